/*
 * Sends the login through HttpConnect.loginRequest, parses the reply with LoginXmlHandler, and
 * then notifies the callback. The callback gets no value and reads the outcome from
 * LoginInfoModel's static fields.
 */
package com.sydara.android.strategy.component.task;

import android.os.AsyncTask;

import com.sydara.android.strategy.component.analyze.LoginXmlHandler;
import com.sydara.android.strategy.component.http.HttpConnect;
import com.sydara.android.strategy.model.LoginInfoModel;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 登录任务，结果写入LoginInfoModel
 */
public class LoginTask extends AsyncTask<LoginCallbackInterface, Void, Void> {
	private List<NameValuePair> values;
	private String url;
	private LoginCallbackInterface callback;

	public LoginTask(List<NameValuePair> values, String url) {
		this.values = values;
		this.url = url;
	}

	@Override
	protected Void doInBackground(LoginCallbackInterface... params) {
		callback = params[0];
		// 先清空登录码，请求失败时调用者读到的就是失败
		LoginInfoModel.resultCode = null;
		// When loginRequest gives no reader, parse returns false at once, so resultCode keeps the
		// null set above.
		RequestTask.parse(HttpConnect.loginRequest(url, values), new LoginXmlHandler());
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		callback.onLoginRequestRespond();
	}
}
