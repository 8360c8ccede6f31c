/*
 * Stand-in for the old WeChat SDK (openapi): base of the requests passed to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
