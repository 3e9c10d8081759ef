// Stand-in for com.google.android.gms.tasks.SuccessContinuation (Play services tasks): then(result)
// gives the task that continues a successful one.
package com.google.android.gms.tasks;

public interface SuccessContinuation<T, R> {

	Task<R> then(T result) throws Exception;
}
