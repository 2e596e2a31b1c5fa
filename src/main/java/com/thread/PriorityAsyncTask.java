/*
 * Runs doInBackground on a fixed pool of five threads shared by every task, then hands the result
 * or exception to the main thread through one Handler. The cancelled flag is checked before work
 * starts and again when each callback is delivered, so a cancel during work still suppresses the
 * callback.
 */
package com.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * @description 后台任务：doInBackground在线程池执行，结果和异常回到UI线程
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled = false;
	private Future<?> future;

	protected abstract Result doInBackground(Params... params);

	/**
	 * 执行前，在调用execute的线程
	 */
	protected void onPreExecute() {
	}

	/**
	 * 成功后，UI线程
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * doInBackground抛出异常时，UI线程
	 */
	protected void handleOnException(Exception e) {
	}

	@SafeVarargs
	public final PriorityAsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		future = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				// A task cancelled before its turn in the pool never runs.
				if (cancelled) {
					return;
				}
				// Only Exception is caught; an Error escaping doInBackground ends up in the Future
				// and triggers no callback.
				try {
					final Result result = doInBackground(params);
					post(new Runnable() {
						@Override
						public void run() {
							onPostExecute(result);
						}
					});
				} catch (final Exception e) {
					post(new Runnable() {
						@Override
						public void run() {
							handleOnException(e);
						}
					});
				}
			}
		});
		return this;
	}

	/**
	 * 取消后不再回调
	 */
	public void cancel() {
		cancelled = true;
		if (future != null) {
			// False lets a running doInBackground finish; only its callback is dropped.
			future.cancel(false);
		}
	}

	private void post(final Runnable runnable) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					runnable.run();
				}
			}
		});
	}
}
