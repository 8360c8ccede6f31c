/*
 * Backs a checkbox list whose rows hold strings such as "user;name", with the first field used as
 * the user id. Checking a row adds that id to PhotoActivity1.sendusers once, and unchecking
 * removes it. Each getView inflates a new row and restores the checkbox from sendusers. Because
 * setChecked runs after the listener is attached, a one-item list is always checked and its user
 * selected automatically.
 */
package com.selvinex.ssq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

public class PictureAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List list;
	private Context context;
	private int selecteditem;
	CheckBox pic_box;
	TextView pic_title;
	TextView pic_title2;

	String msgcontent = "";

	public PictureAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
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
	 * A linear equality scan over the shared list; the listener uses it to avoid adding a
	 * duplicate.
	 */
	public boolean checkIsInUsers(String passuser) {
		boolean isInUsers = false;
		int sendlength = PhotoActivity1.sendusers.size();
		if (sendlength > 0) {
			for (int i = 0; i < sendlength; i++) {
				if (passuser.equals(PhotoActivity1.sendusers.get(i).toString())) {
					isInUsers = true;
					break;
				}
			}
		}
		return isInUsers;
	}

	/**
	 * Compares every entry with the given id; the loop bound is the size before any removal, and
	 * any exception is swallowed.
	 */
	public void removeInUser(String passuser) {
		try {
			int sendlength = PhotoActivity1.sendusers.size();
			if (sendlength > 0) {
				for (int i = 0; i < sendlength; i++) {
					if (passuser.equals(PhotoActivity1.sendusers.get(i)
							.toString())) {
						if (i < PhotoActivity1.sendusers.size()) {
							PhotoActivity1.sendusers.remove(i);
						}
					}
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = mInflater.inflate(R.layout.pic_listitem, null);
		pic_box = (CheckBox) convertView.findViewById(R.id.pic_box);
		pic_title = (TextView) convertView.findViewById(R.id.pic_title);
		pic_title2 = (TextView) convertView.findViewById(R.id.pic_title2);

		String mymsg = (String) list.get(position);

		// split with limit -1 keeps trailing empty fields, so "u1;" yields an empty name rather
		// than a missing index. A literal "null" name shows as "智能终端"; for example, "u1;null"
		// gives that title and "u1" as the second label.
		if (mymsg.contains(";")) {
			String[] msgs = mymsg.split(";", -1);
			if ("null".equals(msgs[1])) {
				pic_title.setText("智能终端");
			} else {
				pic_title.setText(msgs[1]);
			}
			pic_title2.setText(msgs[0]);
		}

		// The text before the first ';', or the whole string when there is none; an empty id is
		// never added or removed.
		final String myuser = mymsg.split(";")[0];

		pic_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				System.out.println("photoerror---" + isChecked + "--" + myuser);
				if (isChecked) {
					if (!(myuser == null) && !"".equals(myuser)) {
						System.out.println(myuser + ":"
								+ !checkIsInUsers(myuser));
						if (!checkIsInUsers(myuser)) {
							PhotoActivity1.sendusers.add(myuser);
						}
					}
				} else {
					if (!(myuser == null) && !"".equals(myuser)) {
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
		return convertView;
	}

	public int getSelecteditem() {
		return selecteditem;
	}

	public void setSelecteditem(int selecteditem) {
		this.selecteditem = selecteditem;
	}

}
