/*
 * Stand-in for the JPush SDK (old API): the activity base class of the SDK, here a plain Activity
 * (the SDK's usage statistics are not rebuilt).
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
