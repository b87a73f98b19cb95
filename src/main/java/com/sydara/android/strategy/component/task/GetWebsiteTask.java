/*
 * Runs HttpConnect.GetResponseWithHttpClient off the main thread and hands the body string, or
 * null on failure, to the callback given to execute.
 */
package com.sydara.android.strategy.component.task;

import android.os.AsyncTask;

import com.sydara.android.strategy.component.http.HttpConnect;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetWebsiteTask extends AsyncTask<GetWebsiteCallback, Void, String>{
	private String url;
	private List<NameValuePair> values;
	private GetWebsiteCallback callback;
	public GetWebsiteTask(String url, List<NameValuePair> values){
		this.url = url;
		this.values = values;
	}
	@Override
	protected String doInBackground(GetWebsiteCallback... params) {
		// Only the first callback passed to execute is used, and at least one is required.
		callback = params[0];
		return HttpConnect.GetResponseWithHttpClient(url, values);
	}
	@Override
	protected void onPostExecute(String result) {
		callback.onGetWebsiteDone(result);
	}
	
}
