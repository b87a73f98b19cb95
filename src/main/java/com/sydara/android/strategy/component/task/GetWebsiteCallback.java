/*
 * Receives the fetched body string, or null when the request failed.
 */
package com.sydara.android.strategy.component.task;

public interface GetWebsiteCallback {
	public void onGetWebsiteDone(String s);
}
