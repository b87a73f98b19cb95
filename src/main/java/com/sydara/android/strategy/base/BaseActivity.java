/*
 * Closes the activity when a shutdown_activity broadcast arrives: onCreate registers a receiver
 * owned by this instance, whose onReceive calls finish, and onDestroy unregisters it. One
 * broadcast therefore closes every subclass instance that has been created and not yet destroyed.
 */
package com.sydara.android.strategy.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 列表界面基类：收到退出广播(shutdown_activity)时关闭本界面
 */
public class BaseActivity extends Activity {
	private static final String SHUT_DOWN_ACTION = "shutdown_activity";
	private BroadcastReceiver shutDownReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(shutDownReceiver, new IntentFilter(SHUT_DOWN_ACTION));
	}

	@Override
	protected void onDestroy() {
		// This must pair with the registration in onCreate, because Android throws
		// IllegalArgumentException when asked to unregister a receiver that is not registered.
		unregisterReceiver(shutDownReceiver);
		super.onDestroy();
	}
}
