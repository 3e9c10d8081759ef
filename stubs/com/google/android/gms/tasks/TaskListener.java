// Stand-in for the Play services tasks library's internal completion listener (what a task's
// listener queue TaskImpl.listenerQueue holds): told once when the task completes.
package com.google.android.gms.tasks;

public interface TaskListener<T> {

	void onComplete(Task<T> task);
}
