/*
 * Stand-in for the QQ SDK's sign-in page (QQ sign-in is an outside service, not rebuilt here).
 * It signs in the QQ account named by TAuthView.account at once: it hands out an access token,
 * sends the com.tencent.auth.BROWSER broadcast that a finished sign-in sends, and closes.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TAuthView extends Activity {
	/** The QQ account that signs in on this phone. */
	public static String account = "10001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent("com.tencent.auth.BROWSER");
		result.putExtra("access_token", TencentOpenAPI.grant(account));
		result.putExtra("expires_in", "7776000");
		sendBroadcast(result);
		finish();
	}
}
