/*
 * Shows one row per entry of GlobalBill.m_listFamily, a ";"-separated string read by field index:
 * 1 user name, 2 date, 3 health goal, 4 device nickname and 7 head-portrait file name. Each field
 * is checked for empty text or the text "null" and replaced by a placeholder when so. Names are
 * shortened according to whether they hold Chinese characters, and the goal number is clamped
 * before display.
 */
package com.selvinex.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.util.AppPath;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.StringUtil;

import java.io.File;

public class FamilyCircleAdapter extends BaseAdapter {

    private int m_intSelecteditem;
    private Context m_context;

    public FamilyCircleAdapter(Context context) {
        m_context = context;
    }

    @Override
    public int getCount() {
        return GlobalBill.m_listFamily.size();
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
    public View getView( int position, View convertView, ViewGroup parent ) {
        // Each call inflates a fresh row and ignores convertView.
        View view = LayoutInflater.from(m_context).inflate(R.layout.list_item_family_circle, null);
        ImageView iViewDeviceUserHeadPortrait = (ImageView) view.findViewById(R.id.iview_family_circle_device_user_head_portrait);			//用户头像
        TextView tViewDeviceUserNickname = (TextView) view.findViewById(R.id.tview_family_circle_device_user_nickname);						//用户姓名
        TextView tViewDate = (TextView) view.findViewById(R.id.tview_family_circle_date);													//日期
        TextView tViewHealthGoal = (TextView) view.findViewById(R.id.tview_family_circle_health_goal);										//健康目标
        TextView tViewDeviceNickname = (TextView) view.findViewById(R.id.tview_family_circle_device_nickname);								//设备昵称
        ImageView iViewHealthRemind = (ImageView) view.findViewById(R.id.iview_family_circle_health_remind);								//健康提醒

        if (GlobalBill.m_listFamily.size()>0&&position<=GlobalBill.m_listFamily.size()-1) {
            String mymsg = GlobalBill.m_listFamily.get(position);
            if (mymsg.contains(";")) {
                // With no limit, split drops trailing empty fields, so an entry whose last fields
                // are empty can fall below 8 parts and its row is left unfilled.
                String[] msgs = mymsg.split(";");
                if (msgs.length>=8){
                    final String headname = msgs[7];
                    // The man1 drawable is the fallback when the name is empty, or is "null" or
                    // "null.jpg" after trimming.
                    if (headname==null || headname.isEmpty() || "null".equals(headname.trim()) || "null.jpg".equals(headname.trim())) {
                        iViewDeviceUserHeadPortrait.setImageResource(R.drawable.man1);
                    }
                    else {
                        File file = new File(AppPath.getDeviceUserHeadPortraitPath(headname));

                        // Files that are missing or at most 1024 bytes also fall back to man1;
                        // larger ones are decoded from the path given by
                        // AppPath.getDeviceUserHeadPortraitPath.
                        if (!file.exists() || file.length() <= 1024)
                            iViewDeviceUserHeadPortrait.setImageResource(R.drawable.man1);
                        else
                            iViewDeviceUserHeadPortrait.setImageBitmap(BitmapFactory.decodeFile(AppPath.getDeviceUserHeadPortraitPath(headname)));
                    }
                    // When StringUtil.isChineseChar reports true, the name is cut to 3 characters,
                    // otherwise to 6, each followed by ".."; e.g. "Alexander" shows as "Alexan..".
                    if (StringUtil.isChineseChar(msgs[1])) {
                        if(msgs[1].length()<=3)
                            tViewDeviceUserNickname.setText(msgs[1]);
                        else
                            tViewDeviceUserNickname.setText(msgs[1].substring(0, 3) + "..");
                    }else{
                        if(msgs[1].length()<=6)
                            tViewDeviceUserNickname.setText(msgs[1]);
                        else
                            tViewDeviceUserNickname.setText(msgs[1].substring(0, 6) + "..");
                    }
                    if (msgs[2]==null || msgs[2].isEmpty() || "null".equals(msgs[2]))
                        tViewDate.setText("--");
                    else
                        tViewDate.setText(msgs[2]);

                    if (msgs[3]==null || msgs[3].isEmpty() || "null".equals(msgs[3])) {
                        tViewHealthGoal.setText("--");
                    } else {
                        try {
                            // Clamping works as follows: "-5" shows "--", "150" shows "100", and
                            // "80" is shown as given.
                            if (Integer.parseInt(msgs[3]) < 0) {
                                tViewHealthGoal.setText("--");
                            } else if (Integer.parseInt(msgs[3]) > 100)
                                tViewHealthGoal.setText("100");
                            else
                                tViewHealthGoal.setText(msgs[3]);
                        } catch (Exception e) {
                            // Text that is not an integer, such as "8.5", makes parseInt throw and
                            // shows "--".
                            tViewHealthGoal.setText("--");
                        }
                    }
                    if (msgs[4]==null || msgs[4].isEmpty() || "null".equals(msgs[4])){
                        tViewDeviceNickname.setText("智能终端");
                    }else {
                        // Device nicknames keep 4 characters in the Chinese case and 6 otherwise;
                        // e.g. "HomeDevice" becomes "HomeDe..".
                        if (StringUtil.isChineseChar(msgs[4])){
                            if (msgs[4].length()<=4)
                                tViewDeviceNickname.setText(msgs[4]);
                            else
                                tViewDeviceNickname.setText(msgs[4].substring(0,4)+"..");
                        }else
                        if (msgs[4].length()<=6)
                            tViewDeviceNickname.setText(msgs[4]);
                        else
                            tViewDeviceNickname.setText(msgs[4].substring(0,6)+"..");
                    }
                }
            }
        }



        return view;
    }

	/**
	 * Kept only for callers; drawing a row does not read it.
	 */
	public int getSelecteditem() {
		return m_intSelecteditem;
	}

	public void setSelecteditem(int selecteditem) {
		this.m_intSelecteditem = selecteditem;
	}
}
