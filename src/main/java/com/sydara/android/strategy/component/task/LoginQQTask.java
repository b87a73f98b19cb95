/*
 * Sends the values to the url through SendRequestTask.request on a background thread and passes
 * the trimmed reply, or null when there is none, to onLoginRequestRespondDone on the main thread.
 * The constructor takes values before url.
 */
package com.sydara.android.strategy.component.task;

import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * QQ账号登录请求，回调服务器返回的userID
 */
public class LoginQQTask extends AsyncTask<LoginQQCallbackInterface, Void, String> {
	private List<NameValuePair> values;
	private String url;
	private LoginQQCallbackInterface callback;

	public LoginQQTask(List<NameValuePair> values, String url) {
		this.values = values;
		this.url = url;
	}

	@Override
	protected String doInBackground(LoginQQCallbackInterface... params) {
		callback = params[0];
		return SendRequestTask.request(url, values);
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onLoginRequestRespondDone(result);
	}
}
