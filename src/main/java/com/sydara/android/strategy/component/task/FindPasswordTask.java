/*
 * Sends the values to the url through HttpConnect.sendDataResourceAddHost on a background thread
 * and passes the reply text to onRespondDone on the main thread. doInBackground keeps the callback
 * given to execute and reads the reply line by line. It returns null when no reader comes back or
 * reading fails, and otherwise returns the text trimmed.
 */
package com.sydara.android.strategy.component.task;

import android.os.AsyncTask;

import com.sydara.android.strategy.component.http.HttpConnect;
import com.sydara.android.strategy.util.FindPasswordDialog.FindPasswordCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 找回密码请求(完整地址)，回调服务器返回的文本
 */
public class FindPasswordTask extends AsyncTask<FindPasswordCallback, Void, String> {
	private String url;
	private List<NameValuePair> values;
	private FindPasswordCallback callback;

	public FindPasswordTask(String url, List<NameValuePair> values) {
		this.url = url;
		this.values = values;
	}

	@Override
	protected String doInBackground(FindPasswordCallback... params) {
		callback = params[0];
		BufferedReader reader = HttpConnect.sendDataResourceAddHost(url, values);
		if (reader == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line ends, so they are added back to keep inner breaks, and the
				// final trim removes the last one. For example, lines "a" and "b" become "a\nb".
				result.append(line).append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result.toString().trim();
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onRespondDone(result);
	}
}
