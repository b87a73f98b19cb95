/* Stand-in for the WeChat SDK's API (WeChat is another app on the phone, not rebuilt here). */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);

	int getWXAppSupportAPI();
}
