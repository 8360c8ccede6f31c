/*
 * Stand-in for the old WeChat SDK (openapi). There is no WeChat app: sendReq(SendAuth.Req)
 * answers as WeChat does once the user agrees, by starting the app's callback activity
 * <packageName>.wxapi.WXEntryActivity with the answer (errCode 0, a new random code, the
 * request's state) in its extras; handleIntent reads such an intent back into a SendAuth.Resp
 * and passes it to the handler's onResp. Other requests are refused (false).
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class WXAPIFactory {
	private static final String EXTRA_ERR_CODE = "wxapi_stand_in.errCode";
	private static final String EXTRA_CODE = "wxapi_stand_in.code";
	private static final String EXTRA_STATE = "wxapi_stand_in.state";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof SendAuth.Req)) {
					return false;
				}
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
				intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					return false;
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				resp.code = intent.getStringExtra(EXTRA_CODE);
				resp.state = intent.getStringExtra(EXTRA_STATE);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
