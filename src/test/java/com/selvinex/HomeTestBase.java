package com.selvinex;

import android.widget.ListView;

import com.selvinex.ssq.R;
import com.selvinex.view.HomeActivity;

/** Opens the Home tab from the launcher, logged in as PHONE. */
public abstract class HomeTestBase extends AppTestBase {
	protected HomeActivity home;

	/** Waits until the family circle shows its members; the sample's second terminal, 20002, waits for its owner to accept a bind. */
	protected void openHome() {
		synchronized (server) {
			device("20002").put("autoAccept", "false");
		}
		loggedIn(PHONE);
		tab = home = (HomeActivity) main.getLocalActivityManager().getActivity("主页");
		waitUntil(() -> child("FamilyCircle") != null && circle().getChildCount() > 0);
	}

	protected ListView circle() {
		return (ListView) child("FamilyCircle").findViewById(R.id.lview_family_circle);
	}
}
