/*
 * Tracks cancellable PriorityAsyncTask instances by integer id: registeTask(task) takes an id from
 * a global counter and stores the task under it, cancelTask cancels and removes one entry, and
 * cancelAllTask cancels every stored task, then clears the map.
 */
package com.ixnotix.controller.base;

import android.util.SparseArray;

import com.thread.PriorityAsyncTask;

public class BaseController implements BaseControllerInterface {

	private static int gTaskId = 1;
	SparseArray<PriorityAsyncTask<?, ?, ?>> taskMap = new SparseArray<>();

	public static synchronized int generateTaskId() {
		// Ids start at 2 on the first call; once the counter reaches Integer.MAX_VALUE - 1, the
		// next call returns 1, so the counter never overflows.
		if (gTaskId == Integer.MAX_VALUE - 1) {
			gTaskId = 1;
		} else {
			gTaskId++;
		}
		return gTaskId;
	}

	private synchronized void registeTask(int taskId,
			PriorityAsyncTask<?, ?, ?> task) {
		PriorityAsyncTask<?, ?, ?> taskTemp = taskMap.get(taskId);
		if (taskTemp == null) {
			taskMap.append(taskId, task);
		} else {
			taskMap.put(taskId, taskTemp);
		}
	}

	public synchronized void cancelTask(int taskId) {
		PriorityAsyncTask<?, ?, ?> task = taskMap.get(taskId);
		if (task != null) {
			task.cancel();
			taskMap.remove(taskId);
		}
	}

	public synchronized int registeTask(PriorityAsyncTask<?, ?, ?> task) {
		int retId = generateTaskId();
		registeTask(retId, task);
		return retId;
	}

	public synchronized void cancelAllTask() {
		int size = taskMap.size();
		for (int i = 0; i < size; i++) {
			PriorityAsyncTask<?, ?, ?> temp = taskMap.valueAt(i);
			temp.cancel();
		}
		taskMap.clear();
	}
}
