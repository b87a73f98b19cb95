/*
 * Stand-in for the WeChat SDK's factory (WeChat is another app on the phone, not rebuilt here).
 * The API it makes stands for an installed WeChat that supports the timeline; what is sent to
 * WeChat is kept in sentReq, the last request WeChat got.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static SendMessageToWX.Req sentReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredId;

			@Override
			public boolean registerApp(String id) {
				registeredId = id;
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (registeredId == null) {
					return false;
				}
				sentReq = req;
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0x21020001;
			}
		};
	}
}
