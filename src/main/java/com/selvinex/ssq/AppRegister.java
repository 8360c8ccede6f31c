/*
 * On each received broadcast, creates a WeChat SDK API handle with a null app ID and registers the
 * app under GlobalBill.APP_ID.
 */
package com.selvinex.ssq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvinex.util.GlobalBill;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	int i = 0;
	@Override
	public void onReceive(Context context, Intent intent) {
		 IWXAPI api = WXAPIFactory.createWXAPI(context, null);
	        // 将该app注册到微信
	        api.registerApp(GlobalBill.APP_ID);
	}

}
