/*
 * Receives a task's result as an untyped object.
 */
package com.sydara.android.strategy.component.task;

public interface TaskCallbackListener {
	public void onTaskDone(Object object);
}
