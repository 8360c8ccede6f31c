/*
 * Splits the push extra on ';'. When the first part matches MainActivity's reply keyword, it
 * stores the second part in GlobalBill.m_stringRenameDeviceID and only then posts the keyword on
 * EventBus, so subscribers find the ID already set. Other messages are ignored.
 */
package com.selvinex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;

import de.greenrobot.event.EventBus;

/**
 * 极光推送的自定义消息："deviceReplyOK;终端序号" 表示终端同意了绑定
 */
public class PushReceiver extends BroadcastReceiver
{
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String[] msgs = intent.getStringExtra(EXTRA_MESSAGE).split(";");
		if (MainActivity.m_stringDeviceReplyOK.equals(msgs[0]))
		{
			GlobalBill.m_stringRenameDeviceID = msgs[1];
			EventBus.getDefault().post(new FirstEvent(MainActivity.m_stringDeviceReplyOK));
		}
	}
}
