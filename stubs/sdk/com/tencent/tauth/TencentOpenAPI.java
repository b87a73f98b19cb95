/*
 * Stand-in for the QQ SDK's open API (an outside service): it keeps the tokens that TAuthView
 * hands out and answers openid and userInfo for them on a background thread, as the real calls do.
 * The avatar addresses point at the backend stand-in, which serves a small PNG for them.
 */
package com.tencent.tauth;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TencentOpenAPI {
	private static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

	static String grant(String account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		accounts.put(token, account);
		return token;
	}

	private static String openIdOf(String account) {
		return UUID.nameUUIDFromBytes(account.getBytes()).toString().replace("-", "").toUpperCase();
	}

	public static void openid(final String accessToken, final Callback callback) {
		new Thread() {
			@Override
			public void run() {
				String account = accessToken == null ? null : accounts.get(accessToken);
				if (account == null) {
					callback.onFail(100014, "access token is invalid");
				} else {
					callback.onSuccess(new OpenId(openIdOf(account)));
				}
			}
		}.start();
	}

	public static void userInfo(final String accessToken, String appId, final String openId,
			final Callback callback) {
		new Thread() {
			@Override
			public void run() {
				String account = accessToken == null ? null : accounts.get(accessToken);
				if (account == null || !openIdOf(account).equals(openId)) {
					callback.onFail(100014, "access token is invalid");
					return;
				}
				String figure = "http://res.strategy.example/qq/" + openId;
				callback.onSuccess("nickname:QQ" + account + "\ngender:男\nfigureurl_50:"
						+ figure + "/50.png\nfigureurl_100:" + figure + "/100.png");
			}
		}.start();
	}
}
