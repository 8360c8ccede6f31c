/*
 * Lists device entries stored as "id;name" strings, each row with a checkbox that mirrors whether
 * the id is in GlobalBill.m_listSelectedDevice. Checking a box adds the id, and unchecking it
 * removes the id, so the shared list holds the selection across rows and rebinds.
 */
package com.selvinex.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.util.GlobalBill;

import java.util.List;

public class SelectedUsersAdapter extends BaseAdapter {
	private Context context;
	private List list;
	private int selecteditem;

	public SelectedUsersAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Compares the toString of each entry, so entries of any type match by their text.
	 */
	public boolean checkIsInUsers(String passuser) {
		boolean returnboo = false;
		int sendlength = GlobalBill.m_listSelectedDevice.size();
		if (sendlength > 0) {
			for (int i = 0; i < sendlength; i++) {
				if (passuser.equals(GlobalBill.m_listSelectedDevice.get(i)
						.toString())) {
					returnboo = true;
					break;
				}
			}
		}
		return returnboo;
	}

	/**
	 * Keeps scanning after a match, and the index is checked against the current size because each
	 * removal shrinks the list while the loop bound stays fixed. Exceptions are swallowed.
	 */
	public void removeInUser(String passuser) {
		try {
			int sendlength = GlobalBill.m_listSelectedDevice.size();
			if (sendlength > 0) {
				for (int i = 0; i < sendlength; i++) {
					if (passuser.equals(GlobalBill.m_listSelectedDevice.get(i)
							.toString())) {
						if (i < GlobalBill.m_listSelectedDevice.size()) {
							GlobalBill.m_listSelectedDevice.remove(i);
						}
					}
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so a fresh listener is attached each time.
		View view = LayoutInflater.from(context).inflate(
				R.layout.pic_listitem, null);
		CheckBox pic_box = (CheckBox) view.findViewById(R.id.pic_box);
		TextView pic_title = (TextView) view.findViewById(R.id.pic_title);
		TextView pic_title2 = (TextView) view.findViewById(R.id.pic_title2);
		String mymsg = (String) list.get(position);

		if (mymsg.contains(";")) {
			// The -1 limit keeps trailing empty parts, so "abc;" still has msgs[1] as an empty
			// string; the literal "null" shows a default label.
			String[] msgs = mymsg.split(";", -1);
			if ("null".equals(msgs[1])) {
				pic_title.setText("智能终端");
			} else {
				pic_title.setText(msgs[1]);
			}

			pic_title2.setText(msgs[0]);
		}
		// The id is the text before the first ';', or the whole entry when there is none.
		final String myuser = mymsg.split(";")[0];
		// The listener is attached before the setChecked calls below, so the initial state also
		// runs it; with a single row, its id is added to the selection automatically.
		pic_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				/* 点击时触发选择 */
				if (isChecked) {
					if (myuser != null && !myuser.isEmpty()) {
						System.out.println(myuser + ":"
								+ !checkIsInUsers(myuser));
						if (!checkIsInUsers(myuser)) {
							GlobalBill.m_listSelectedDevice.add(myuser);
						}
					}
				} else {

					if (myuser != null && !myuser.isEmpty()) {
						if (checkIsInUsers(myuser)) {
							removeInUser(myuser);
						}
					}
				}

			}
		});

		if (list.size() == 1) {
			pic_box.setChecked(true);
		} else {
			if (checkIsInUsers(myuser)) {
				pic_box.setChecked(true);
			} else {
				pic_box.setChecked(false);
			}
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
