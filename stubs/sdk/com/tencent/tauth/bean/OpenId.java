/* Stand-in for the QQ SDK's OpenId answer (an outside service's type). */
package com.tencent.tauth.bean;

public class OpenId {
	private String openId;

	public OpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
