package com.valbelix.lib.task;

import android.os.AsyncTask;

/** AsyncTask that runs {@link #runTask} in the background and reports start and result to a {@link Callback}. */
public class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/** Told when a task starts and given its result. */
	public interface Callback {
		void onLoadStart();

		void onLoadResult(Object result);
	}

	private Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** True from execute() until the result has been handled. */
	public boolean isRunning() {
		return getStatus() == Status.RUNNING;
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onLoadStart();
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		return runTask(params);
	}

	/** The background work; tasks that override doInBackground themselves leave this one, which has no result. */
	protected Result runTask(Params... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		handleResult(result);
	}

	/** Gives the result to the callback. */
	protected void handleResult(Result result) {
		if (callback != null) {
			callback.onLoadResult(result);
		}
	}
}
