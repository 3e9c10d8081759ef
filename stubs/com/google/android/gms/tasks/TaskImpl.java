// Stand-in for the Play services tasks library's task implementation: listenerQueue holds its
// listeners, flushIfComplete() tells the queued listeners if the task is complete.
// setResult / setException complete it.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

public final class TaskImpl<T> extends Task<T> {

	public final TaskListenerQueue<T> listenerQueue = new TaskListenerQueue<>();

	private final Object lock = new Object();
	private boolean complete;
	private T result;
	private Exception exception;

	public TaskImpl() {
	}

	@Override
	public boolean isComplete() {
		synchronized (lock) {
			return complete;
		}
	}

	@Override
	public boolean isSuccessful() {
		synchronized (lock) {
			return complete && exception == null;
		}
	}

	@Override
	public T getResult() {
		synchronized (lock) {
			if (!complete) {
				throw new IllegalStateException("Task is not yet complete");
			}
			if (exception != null) {
				// The library throws RuntimeExecutionException here, a RuntimeException subclass
				// that wraps the failure. This stub throws a plain RuntimeException, so a catch of
				// RuntimeExecutionException will not see it.
				throw new RuntimeException(exception);
			}
			return result;
		}
	}

	@Override
	public Exception getException() {
		synchronized (lock) {
			return exception;
		}
	}

	@Override
	public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
		listenerQueue.add(new CompleteListenerEntry<>(executor, listener));
		flushIfComplete();
		return this;
	}

	/**
	 * The listener is called on the main thread; unlike the library it is not dropped when the
	 * activity stops.
	 */
	@Override
	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
	}

	public void setResult(T value) {
		synchronized (lock) {
			if (complete) {
				throw new IllegalStateException("Task is already complete");
			}
			complete = true;
			result = value;
		}
		listenerQueue.flush(this);
	}

	public void setException(Exception e) {
		if (e == null) {
			throw new NullPointerException("Exception must not be null");
		}
		synchronized (lock) {
			if (complete) {
				throw new IllegalStateException("Task is already complete");
			}
			complete = true;
			exception = e;
		}
		listenerQueue.flush(this);
	}

	public void flushIfComplete() {
		synchronized (lock) {
			if (!complete) {
				return;
			}
		}
		listenerQueue.flush(this);
	}
}
