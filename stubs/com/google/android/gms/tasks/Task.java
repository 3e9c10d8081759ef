// Stand-in for com.google.android.gms.tasks.Task (Play services tasks): the result of an asynchronous
// operation, with the members the app and the other stand-ins use.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

public abstract class Task<T> {

	public abstract boolean isComplete();

	/** completed with a result, not with an exception */
	public abstract boolean isSuccessful();

	/** the result; throws if not complete, or (wrapped) the exception the task failed with */
	public abstract T getResult();

	public abstract Exception getException();

	public abstract Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener);

	/** the listener is called on the main thread */
	public abstract Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener);
}
