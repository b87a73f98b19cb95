/*
 * Fetches update information from HttpIpAddress.IP_HOST plus UPDATE_VERSION through
 * HttpConnect.sendDataResourceAddHostByGet, parses it with UpdateInfoXmlHandler through
 * RequestTask.parse, and delivers the UpdateInfoModel to onGetInfoDone. The task has no
 * constructor arguments, and the callback comes from execute.
 */
package com.sydara.android.strategy.component.task;

import android.os.AsyncTask;

import com.sydara.android.strategy.component.analyze.UpdateInfoXmlHandler;
import com.sydara.android.strategy.component.http.HttpConnect;
import com.sydara.android.strategy.component.http.HttpIpAddress;
import com.sydara.android.strategy.model.UpdateInfoModel;
import com.sydara.android.strategy.ui.MainActivity.GetUpdateInfoCallback;

/**
 * 获取版本更新信息，无响应时回调null
 */
public class UpdateTask extends AsyncTask<GetUpdateInfoCallback, Void, UpdateInfoModel> {
	private GetUpdateInfoCallback callback;

	@Override
	protected UpdateInfoModel doInBackground(GetUpdateInfoCallback... params) {
		callback = params[0];
		UpdateInfoXmlHandler handler = new UpdateInfoXmlHandler();
		if (RequestTask.parse(HttpConnect.sendDataResourceAddHostByGet(
				HttpIpAddress.IP_HOST + HttpIpAddress.UPDATE_VERSION), handler)) {
			return handler.getUpdateInfo();
		}
		// A missing reply and a parse failure both end here, so the callback cannot tell them
		// apart.
		return null;
	}

	@Override
	protected void onPostExecute(UpdateInfoModel result) {
		callback.onGetInfoDone(result);
	}
}
