/* Stand-in for the QQ SDK's answer callback (an outside service's type). */
package com.tencent.tauth.http;

public interface Callback {
	void onSuccess(Object obj);

	void onFail(int ret, String msg);
}
