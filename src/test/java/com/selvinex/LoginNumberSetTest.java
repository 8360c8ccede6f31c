/*
 * Launches with state "1" and no number, then builds the NumberSetActivity it starts. A ten-digit
 * number and an empty field are each refused with a toast while the screen stays open. PHONE is
 * then saved under phonenumber, the MainActivity started next is built, and the family list fills
 * to two entries.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.selvinex.ssq.R;
import com.selvinex.util.GlobalBill;
import com.selvinex.view.MainActivity;
import com.selvinex.view.NumberSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Signed in but no number saved: the number screen refuses a wrong number, saves a right one and logs in. */
public class LoginNumberSetTest extends AppTestBase {
	@Test
	public void wrongNumberRefusedRightOneLogsIn() {
		launch("1", "");
		Intent i = nextStarted();
		NumberSetActivity set = Robolectric.buildActivity(NumberSetActivity.class, i).setup().get();
		EditText number = set.findViewById(R.id.etext_login_phone_number);
		// A number one digit short and an empty field both get the same refusal.
		for (String wrong : new String[] {"1380000000", ""}) {
			ShadowToast.reset();
			number.setText(wrong);
			set.findViewById(R.id.button_phone_number_confirm).performClick();
			assertEquals("请输入合法的手机号码", ShadowToast.getTextOfLatestToast());
			assertFalse(set.isFinishing());
		}
		number.setText(PHONE);
		set.findViewById(R.id.button_phone_number_confirm).performClick();
		assertEquals(PHONE, set.getSharedPreferences("myloginstate", 0).getString("phonenumber", ""));
		Intent back = nextStarted();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// m_listFamily is static and may still hold entries from earlier tests; clearing it means
		// the wait for two entries shows that this login filled it.
		GlobalBill.m_listFamily.clear();
		Robolectric.buildActivity(MainActivity.class, back).setup();
		waitUntil(() -> GlobalBill.m_listFamily.size() == 2);
	}
}
