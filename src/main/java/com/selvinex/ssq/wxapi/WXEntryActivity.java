/*
 * Login screen that also receives WeChat's callbacks. onCreate creates the static api and lets the
 * login button send an auth request only while the agreement radio is checked. It then passes the
 * launching intent to handleIntent, so a response delivered by starting this activity reaches
 * onResp. A successful response stores the login flag and broadcasts; any other result is ignored.
 * Two close paths, an EventBus event and a broadcast, both just finish, and onDestroy undoes both
 * registrations.
 */
package com.selvinex.ssq.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat answers the sign-in request here. A granted sign-in is kept as "loginstate" in the
 * "myloginstate" preferences and announced with the com.jhbs.zhuguan broadcast MainActivity waits
 * for; the screen closes on MainActivity's "loginClose" or on the old version's com.jhbs.loginclose
 * broadcast (ssq.FamilyActivity).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Static so other code can reach the instance created in onCreate; every new instance of this
	 * activity replaces it.
	 */
	public static IWXAPI api;

	private final BroadcastReceiver loginClose = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		EventBus.getDefault().register(this);
		registerReceiver(loginClose, new IntentFilter("com.jhbs.loginclose"));
		api = WXAPIFactory.createWXAPI(this, GlobalBill.APP_ID, false);
		findViewById(R.id.loginbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((RadioButton)findViewById(R.id.agreeRadio)).isChecked()){
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "none";
					api.sendReq(req);
				}
			}
		});
		// Must come after api is created; when WeChat starts this activity with its result, this
		// call dispatches it to onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp.errCode == BaseResp.ErrCode.ERR_OK){
			SharedPreferences.Editor editor = getSharedPreferences("myloginstate", Context.MODE_PRIVATE).edit();
			editor.putString("loginstate", "1");
			// commit writes synchronously, so the flag is stored before the broadcast that
			// announces it goes out.
			editor.commit();
			sendBroadcast(new Intent("com.jhbs.zhuguan"));
		}
	}

	public void onEventMainThread(FirstEvent event){
		if("loginClose".equals(event.getMsg())){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(loginClose);
	}
}
