/*
 * Stand-in for the old WeChat SDK (openapi): base of the answers given to
 * IWXAPIEventHandler.onResp; errCode 0 (ErrCode.ERR_OK) is success.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public interface ErrCode {
		/**
		 * Only the success code is defined here; the SDK's ErrCode also defines failures such as
		 * ERR_USER_CANCEL.
		 */
		int ERR_OK = 0;
	}

	public int errCode;
}
