/*
 * Sends the values to the url through HttpConnect.GetResponseWithHttpClient on a background thread
 * and gives onRequstRespond the trimmed reply on the main thread. The package-private static
 * request holds this logic so that LoginQQTask can reuse it. A null reply stays null and is never
 * trimmed.
 */
package com.sydara.android.strategy.component.task;

import android.os.AsyncTask;

import com.sydara.android.strategy.component.http.HttpConnect;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 向服务器发送请求，回调服务器返回的文本
 */
public class SendRequestTask extends AsyncTask<ServerRespondInterface, Void, String> {
	private String url;
	private List<NameValuePair> values;
	private ServerRespondInterface callback;

	public SendRequestTask(String url, List<NameValuePair> values) {
		this.url = url;
		this.values = values;
	}

	@Override
	protected String doInBackground(ServerRespondInterface... params) {
		callback = params[0];
		return request(url, values);
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onRequstRespond(result);
	}

	/**
	 * @return 服务器返回的文本(去掉首尾空白)，无响应时为null
	 */
	static String request(String url, List<NameValuePair> values) {
		String result = HttpConnect.GetResponseWithHttpClient(url, values);
		return result == null ? null : result.trim();
	}
}
