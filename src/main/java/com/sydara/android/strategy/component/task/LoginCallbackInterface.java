/*
 * Signals that a login request got its response, without passing any data.
 */
package com.sydara.android.strategy.component.task;

public interface LoginCallbackInterface {
	public void onLoginRequestRespond();
}
