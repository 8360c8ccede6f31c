/*
 * Stand-in for the JPush SDK (old API): no push service. init() registers this install at once
 * with a random registration id, kept in SharedPreferences, so getRegistrationID() returns the
 * same id from then on ("" before the first init). onResume/onPause (usage statistics) do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains(KEY_REGISTRATION_ID)) {
			String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
	}

	public static String getRegistrationID(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
