/*
 * Wraps a spinner ProgressDialog that shows either the caller's message or a default wait text.
 */
package com.sydara.android.strategy.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 提示等待的dialog
 */
public class LoadingDialogUtil {
	private ProgressDialog dialog;
	private Context context;
	private String info;

	public LoadingDialogUtil(Context context) {
		this.context = context;
	}
	
	public LoadingDialogUtil(Context context,String info) {
		this.context = context;
		this.info=info;
	}

	/**
	 * Creates a fresh dialog on each call, so dissmissDialog closes only the latest one and must
	 * not run before the first showDialog.
	 */
	public void showDialog() {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if(info!=null){
			dialog.setMessage(info);
		}else{
			dialog.setMessage("请稍候...");
		}
		dialog.setIndeterminate(false);
		dialog.show();
	}

	public void dissmissDialog() {
		dialog.dismiss();
	}

}
