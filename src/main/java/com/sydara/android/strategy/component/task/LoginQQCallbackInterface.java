/*
 * Receives the response string of a login request.
 */
package com.sydara.android.strategy.component.task;

public interface LoginQQCallbackInterface {
	public void onLoginRequestRespondDone(String s);
}
