/*
 * Shows sleep reminders from a SleepRemindDataArray, one row per element, with the date and a
 * title cut to six characters. Tapping a row's text view opens RemindContentActivity with the
 * date, title and full content passed as intent extras.
 */
package com.selvinex.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinex.sleepcheck.SleepRemindData;
import com.selvinex.sleepcheck.SleepRemindDataArray;
import com.selvinex.ssq.R;
import com.selvinex.view.RemindContentActivity;

public class SleepRemindAdapter extends BaseAdapter {
	private Context context;
	private int selecteditem;
	private LayoutInflater mInflater;
	private SleepRemindDataArray sleepData;

	public SleepRemindAdapter(Context context, SleepRemindDataArray sleepData) {
		this.context = context;
		this.sleepData = sleepData;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sleepData.getElemCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView.
		View view = mInflater.inflate(R.layout.remind_listitem, null);
		TextView remind_time = (TextView) view.findViewById(R.id.remind_time);
		TextView remind_title = (TextView) view.findViewById(R.id.remind_title);
		TextView remind_view = (TextView) view.findViewById(R.id.remind_view);
		// Out-of-range positions return the row unfilled and without a click listener.
		if (sleepData.getElemCount() > 0
				&& position <= sleepData.getElemCount() - 1) {
			SleepRemindData sleepRemindData = sleepData
					.getSleepRemindDataAt(position);
			final String remindtime = sleepRemindData.getFieldValue("date");
			final String remindtitle = sleepRemindData.getFieldValue("title");
			final String remindcontent = sleepRemindData
					.getFieldValue("content");
			remind_time.setText(remindtime);
			// The length test uses the trimmed title but the cut uses the untrimmed one, so
			// "Morning walk" shows as "Mornin.." while "  abc  " is shown whole.
			if (remindtitle.trim().length() > 6) {
				remind_title.setText(remindtitle.substring(0, 6) + "..");
			} else {
				remind_title.setText(remindtitle);
			}
			remind_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// RemindContentActivity reads the extras under the keys remindtime,
					// remindtitle and remindcontent.
					Intent intent = new Intent(context,
							RemindContentActivity.class);
					intent.putExtra("remindtime", remindtime);
					intent.putExtra("remindtitle", remindtitle);
					intent.putExtra("remindcontent", remindcontent);
					context.startActivity(intent);
				}
			});
		}

		return view;
	}

	public int getSelecteditem() {
		return selecteditem;
	}

	public void setSelecteditem(int selecteditem) {
		this.selecteditem = selecteditem;
	}

}
