/*
 * Base for Home-tab tests. openHome sets terminal 20002 not to accept binds on its own on the test
 * server, logs in as PHONE, keeps the Home tab in both tab and home, and waits until the family
 * circle list has rows. circle() reads that list. failingCallAndNoNetworkEndTheProgress checks one
 * screen button twice: first against an unreadable server, then with the network off.
 */
package com.selvinex;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import com.selvinex.ssq.R;
import com.selvinex.view.HomeActivity;
import com.selvinex.view.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/** Opens the Home tab from the launcher, logged in as PHONE. */
public abstract class HomeTestBase extends AppTestBase {
	protected HomeActivity home;

	/** Waits until the family circle shows its members; the sample's second terminal, 20002, waits for its owner to accept a bind. */
	protected void openHome() {
		// The server's maps are changed under the server's lock, as every test in this package
		// does.
		synchronized (server) {
			device("20002").put("autoAccept", "false");
		}
		loggedIn(PHONE);
		tab = home = (HomeActivity) main.getLocalActivityManager().getActivity("主页");
		// Both checks are needed because the FamilyCircle screen can exist before any of its list
		// rows are laid out.
		waitUntil(() -> child("FamilyCircle") != null && circle().getChildCount() > 0);
	}

	protected ListView circle() {
		return (ListView) child("FamilyCircle").findViewById(R.id.lview_family_circle);
	}

	/** A failing call shows the screen's failure toast; a phone without network gets the prompt and the progress ends. */
	protected void failingCallAndNoNetworkEndTheProgress(Activity screen, int button, String failure) throws IOException {
		HttpServer broken = garbageServer();
		clickForToast(screen, button, failure);
		// The unreadable server is replaced before the no-network half, so that half fails only
		// for lack of network.
		backToStandIn(broken);
		online(false);
		clickForToast(screen, button, "请打开网络连接");
		// proDialog is a static on MainActivity, so this checks the progress dialog that every
		// screen shares.
		assertFalse(MainActivity.proDialog.isShowing());
		online(true);
	}
}
