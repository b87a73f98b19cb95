/*
 * Receives the server's response string when a request task finishes.
 */
package com.sydara.android.strategy.component.task;

/**
 * 请求服务器任务结束回调接口
 */
public interface ServerRespondInterface {
	public void onRequstRespond(String response);
}
