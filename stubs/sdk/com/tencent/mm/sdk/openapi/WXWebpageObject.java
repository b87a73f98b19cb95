/* Stand-in for the WeChat SDK's web page object (an outside app's type). */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
