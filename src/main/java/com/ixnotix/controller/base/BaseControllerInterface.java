/*
 * Contract for controllers that register PriorityAsyncTasks by id and cancel them.
 */
package com.ixnotix.controller.base;

import com.thread.PriorityAsyncTask;

public interface BaseControllerInterface {
	public void cancelTask(int taskId);

	public int registeTask(PriorityAsyncTask<?, ?, ?> task);

	public void cancelAllTask();
}
