package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.selvinex.ssq.FamilyActivity;
import com.selvinex.ssq.HomeActivity;
import com.selvinex.util.GlobalBill;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The previous version's screens (com.selvinex.ssq), started from their root FamilyActivity, through RequestFollows. */
@Config(shadows = {OldScreensTest.RealTabHost.class, OldScreensTest.RealTabSpec.class, OldScreensTest.RealTabActivity.class,
		OldScreensTest.RealActivityGroup.class, OldScreensTest.NoSandbox.class})
public class OldScreensTest extends AppTestBase {
	@Implements(android.widget.TabHost.class) public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {}
	@Implements(android.widget.TabHost.TabSpec.class) public static class RealTabSpec {}
	@Implements(android.app.TabActivity.class) public static class RealTabActivity extends org.robolectric.shadows.ShadowActivity {}
	@Implements(android.app.ActivityGroup.class) public static class RealActivityGroup extends org.robolectric.shadows.ShadowActivity {}
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox { @Implementation protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) { return false; } }

	FamilyActivity start() {
		RuntimeEnvironment.getApplication().getSharedPreferences("myloginstate", Context.MODE_PRIVATE).edit()
				.putString("loginstate", "1").putString("phonenumber", PHONE).commit();
		GlobalBill.m_listFamily.clear();
		return Robolectric.buildActivity(FamilyActivity.class).setup().get();
	}

	static String dbg() { try { java.lang.reflect.Field f = com.selvinex.util.RequestFollows.class.getDeclaredField("runflag"); f.setAccessible(true); for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof com.selvinex.util.RequestFollows) { StringBuilder b = new StringBuilder(); for (StackTraceElement e : t.getStackTrace()) b.append(e).append(" | "); System.out.println("STK " + b); } return "" + f.get(null); } catch (Exception e) { return e.toString(); } }
	@Test
	public void loginFillsFamilyList() {
		FamilyActivity root = start();
		HomeActivity home = (HomeActivity) root.getLocalActivityManager().getActivity("主页");
		ListView list = (ListView) home.getLocalActivityManager().getActivity("FirstActivity").findViewById(com.selvinex.ssq.R.id.familylist);
		waitUntil(() -> { System.out.println("DBG " + dbg() + " fam=" + GlobalBill.m_listFamily.size() + " ad=" + list.getAdapter()); return list.getAdapter() != null && list.getAdapter().getCount() > 0; });
		assertEquals("李大山", GlobalBill.m_listFamily.get(0).split(";")[1]);
	}
}
