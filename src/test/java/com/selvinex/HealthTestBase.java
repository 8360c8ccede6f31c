package com.selvinex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.view.CalendarActivity;
import com.selvinex.view.HealthActivity;
import com.selvinex.view.MainActivity;

import org.robolectric.shadows.ShadowInstrumentation;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Opens the Health tab as the user does: a tap on the first member of the family circle. */
@Config(shadows = {HealthTestBase.RealTabHost.class, HealthTestBase.RealTabSpec.class, HealthTestBase.RealTabActivity.class,
		HealthTestBase.RealActivityGroup.class, HealthTestBase.NoSandbox.class})
public abstract class HealthTestBase extends AppTestBase {
	// the real tab host and child activities instead of Robolectric's stand-ins (see notes-for-lead.md)
	@Implements(android.widget.TabHost.class) public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {}
	@Implements(android.widget.TabHost.TabSpec.class) public static class RealTabSpec {}
	@Implements(android.app.TabActivity.class) public static class RealTabActivity extends org.robolectric.shadows.ShadowActivity {}
	@Implements(android.app.ActivityGroup.class) public static class RealActivityGroup extends org.robolectric.shadows.ShadowActivity {}
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation protected static boolean isSdkSandboxActivityIntent(android.content.Context c, Intent i) { return false; }
	}

	protected MainActivity main;
	protected HealthActivity health;

	protected void openHealth() {
		main = loggedIn(PHONE);
		ActivityGroup home = (ActivityGroup) main.getLocalActivityManager().getActivity("主页");
		waitUntil(() -> home.getLocalActivityManager().getActivity("FamilyCircle") != null);
		ListView list = (ListView) home.getLocalActivityManager().getActivity("FamilyCircle").findViewById(R.id.lview_family_circle);
		waitUntil(() -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil(() -> main.getTabHost().getCurrentTab() == 1 && !MainActivity.proDialog.isShowing());
		health = (HealthActivity) main.getLocalActivityManager().getActivity("健康");
	}

	/** The Health tab's child screen of that id, null when not shown. */
	protected Activity child(String id) {
		return health.getLocalActivityManager().getActivity(id);
	}

	/** Taps a view of screen a and waits until screen next is shown and loaded. */
	protected Activity tap(Activity a, int viewId, String next) {
		a.findViewById(viewId).performClick();
		waitUntil(() -> child(next) != null && !MainActivity.proDialog.isShowing());
		return child(next);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Starts the screen the app asked for over the app, which pauses. */
	protected <T extends Activity> ActivityController<T> startAsked(Class<T> type) {
		waitUntil(() -> shadowOf((Activity) main).peekNextStartedActivity() != null);
		Intent intent = shadowOf((Activity) main).getNextStartedActivity();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Waits until the screen started over the app finishes, then the app resumes. */
	protected void closed(ActivityController<? extends Activity> top) {
		waitUntil(() -> top.get().isFinishing());
		top.pause().stop().destroy();
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
	}

	/** Taps the calendar icon of the Health tab. */
	protected ActivityController<CalendarActivity> openCalendar() {
		health.findViewById(R.id.hcalendar1).performClick();
		return startAsked(CalendarActivity.class);
	}

	/** The day cell of the month shown (yyyy-MM-dd). */
	protected static View cell(CalendarActivity calendar, String day) {
		return cell(calendar.findViewById(R.id.pager), day);
	}

	private static View cell(View v, String day) {
		if (v.getTag() instanceof GregorianCalendar && v.getBackground() == null
				&& day.equals(new SimpleDateFormat("yyyy-MM-dd").format(((GregorianCalendar) v.getTag()).getTime()))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = cell(((ViewGroup) v).getChildAt(i), day);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
