/*
 * Plays the phone for a manual run. It builds MainActivity, then for 100 rounds idles the main
 * looper, sleeps 50 ms and builds the next activity the app asked to start. Each screen's visible
 * non-empty texts are printed before the run leaves it and once more at the end, by a depth-first
 * walk of the decor view.
 */
package com.selvinex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvinex.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app's launcher under Robolectric, which plays the phone: it starts each activity the app asks for and
 * prints the texts each screen shows. Not a test; run it as the README says, with -Dselvinex.server set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestBase.RealTabHost.class, AppTestBase.RealTabSpec.class, AppTestBase.RealTabActivity.class,
		AppTestBase.RealActivityGroup.class, AppTestBase.NoSandbox.class})
public class StartApp {
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			Intent next = shadowOf(app).getNextStartedActivity();
			// Only one started intent is taken per round, and only an intent that names a
			// component is followed.
			if (next != null && next.getComponent() != null) {
				print(activity);
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				// The earlier activity is neither finished nor destroyed; it just stops being the
				// one printed.
				activity = Robolectric.buildActivity(type, next).setup().get();
			}
		}
		print(activity);
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Returning here hides a whole subtree when its parent is GONE or INVISIBLE.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
