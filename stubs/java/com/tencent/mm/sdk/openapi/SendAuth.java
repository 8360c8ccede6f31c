/*
 * Stand-in for the old WeChat SDK (openapi): the sign-in request (scope, state) and its answer.
 */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
	}
}
