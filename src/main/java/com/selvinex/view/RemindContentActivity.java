/*
 * Shows three intent extras in fixed text views and closes on the close button. A missing extra
 * gives null, which the view shows as empty text.
 */
package com.selvinex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvinex.ssq.R;

/**
 * Full text of one sleep reminder (extras remindtime, remindtitle, remindcontent).
 */
public class RemindContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remindcontent);
		// SleepRemindActivity keeps its list when it resumes after this screen
		MainActivity.healthdate5 = 9;

		((TextView) findViewById(R.id.myremindtime)).setText(getIntent().getStringExtra("remindtime"));
		((TextView) findViewById(R.id.myremindtitle)).setText(getIntent().getStringExtra("remindtitle"));
		((TextView) findViewById(R.id.mycontent)).setText(getIntent().getStringExtra("remindcontent"));
		// Only finishes; nothing goes back to the caller.
		findViewById(R.id.remindclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
