/*
 * Application entry point that hands itself to HttpConnect's static appCookie field before any
 * activity is created.
 */
package com.sydara.android.strategy.base;

import android.app.Application;

import com.sydara.android.strategy.component.http.HttpConnect;

public class HsApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		HttpConnect.appCookie = this;
	}
}
