// Stand-in for the Play services tasks library's internal OnCompleteListener holder: runs the
// listener on its executor when the task completes.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

final class CompleteListenerEntry<T> implements TaskListener<T> {

	private final Executor executor;
	private final OnCompleteListener<T> listener;

	CompleteListenerEntry(Executor executor, OnCompleteListener<T> listener) {
		this.executor = executor;
		this.listener = listener;
	}

	@Override
	public void onComplete(final Task<T> task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(task);
			}
		});
	}
}
