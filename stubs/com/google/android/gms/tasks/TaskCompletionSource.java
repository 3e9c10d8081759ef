// Stand-in for com.google.android.gms.tasks.TaskCompletionSource: getTask() is the task it completes
// with setResult / setException (the crash fragments' zzc hands out zzad.getTask()).
package com.google.android.gms.tasks;

public final class TaskCompletionSource<T> {

	private final TaskImpl<T> task = new TaskImpl<>();

	public Task<T> getTask() {
		return task;
	}

	public void setResult(T value) {
		task.setResult(value);
	}

	public void setException(Exception e) {
		task.setException(e);
	}
}
