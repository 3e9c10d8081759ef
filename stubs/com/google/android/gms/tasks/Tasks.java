// Stand-in for com.google.android.gms.tasks.Tasks: forResult(value) gives a task already completed
// with the value.
package com.google.android.gms.tasks;

public final class Tasks {

	private Tasks() {
	}

	public static <T> Task<T> forResult(T value) {
		TaskImpl<T> task = new TaskImpl<>();
		task.setResult(value);
		return task;
	}
}
