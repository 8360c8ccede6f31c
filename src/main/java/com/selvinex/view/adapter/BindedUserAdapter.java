/*
 * Shows one row per entry of GlobalBill.m_listDevice, each a ";"-separated string with the device
 * ID first and its nickname second. For each row it shortens the nickname and collects the family
 * entries whose sixth field matches the device ID into a head-portrait grid. It also wires the
 * delete icon to post an unbind event, carrying the ID, on the EventBus.
 */
package com.selvinex.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.GridViewForListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindedUserAdapter extends BaseAdapter {

    /**
     * Only stored and returned; nothing in this adapter reads it when drawing rows.
     */
    private int m_intSelecteditem;
    private Context m_context;

    public BindedUserAdapter(Context context) {
        m_context = context;
    }

    @Override
    public int getCount() {
        return GlobalBill.m_listDevice.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from the global list by position, so no item object is returned.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * True when any character of str falls in the CJK range U+4E00 to U+9FA5; e.g. "ab张" gives
     * true, while "abc" and "" give false.
     */
    public static boolean isChineseChar(String str) {
        boolean temp = false;
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            temp = true;
        }
        return temp;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        // A new row is inflated on every call and convertView is ignored, so no state carries over
        // from a recycled row.
        View view = LayoutInflater.from(m_context).inflate(R.layout.list_item_binded_user, null);
        TextView tViewBindedUserDeviceNickname = (TextView) view.findViewById(R.id.tview_binded_user_device_nickname);					//用户昵称
        TextView tViewBindedUserDeviceId = (TextView) view.findViewById(R.id.tview_binded_user_device_id);									//设备ID
        ImageView iViewBindedUserDelete = (ImageView) view.findViewById(R.id.iview_binded_user_delete);									//解绑
        GridViewForListView gViewBindedUserHeadPortrait = (GridViewForListView) view.findViewById(R.id.gview_binded_user_head_portrait);			//家人头像
        List<String> mytuList = new ArrayList<String>();
        // Guards against a position past the end if the global list shrank after the view asked
        // for its count.
        if (GlobalBill.m_listDevice.size()>0&&position<=GlobalBill.m_listDevice.size()-1) {
            String mymsg = GlobalBill.m_listDevice.get(position);
            if (mymsg.contains(";")) {
                // The -1 limit keeps trailing empty fields, so "id;" still yields an empty
                // nickname at index 1 rather than an out-of-range index.
                String[] msgs = mymsg.split(";", -1);
                final String deviceNickName = msgs[1];
                final String deviceID = msgs[0];
                if (deviceNickName==null || deviceNickName.isEmpty() || "null".equals(deviceNickName)){
                    tViewBindedUserDeviceNickname.setText("智能终端");
                }else {

                    // Names containing CJK characters are cut to 4 characters and others to 8,
                    // each followed by ".."; e.g. "ABCDEFGHIJ" shows as "ABCDEFGH..".
                    if (isChineseChar(deviceNickName)){
                        if (deviceNickName.length()<=4){
                            tViewBindedUserDeviceNickname.setText(msgs[1]);
                        }else
                            tViewBindedUserDeviceNickname.setText(msgs[1].substring(0,4) + "..");
                    }else{
                        if (deviceNickName.length()<=8){
                            tViewBindedUserDeviceNickname.setText(msgs[1]);
                        }else
                            tViewBindedUserDeviceNickname.setText(msgs[1].substring(0,8) + "..");
                    }
                }

                tViewBindedUserDeviceId.setText(deviceID);



                int length = GlobalBill.m_listFamily.size();
                for (int i=0;i<length;i++){
                    // Field index 5 of each family entry is compared with the device ID to pick
                    // the portraits shown for this device.
                    if (deviceID.equals(GlobalBill.m_listFamily.get(i).split(";")[5]))
                        mytuList.add(GlobalBill.m_listFamily.get(i));

                }

                BindedUsersHeadPortraitAdapter adapter = new BindedUsersHeadPortraitAdapter(m_context, gViewBindedUserHeadPortrait, mytuList);
                gViewBindedUserHeadPortrait.setAdapter(adapter);
                iViewBindedUserDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The payload is "gotoUnbandDevice;" followed by the device ID; what
                        // happens next is up to EventBus subscribers.
                        EventBus.getDefault().post(new FirstEvent("gotoUnbandDevice;" + deviceID));
                    }
                });
            }
        }
        return view;
    }

	public int getSelecteditem() {
		return m_intSelecteditem;
	}

	public void setSelecteditem(int selecteditem) {
		this.m_intSelecteditem = selecteditem;
	}
}
