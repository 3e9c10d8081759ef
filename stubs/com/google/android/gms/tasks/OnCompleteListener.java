// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Play services tasks): told when the
// task it is added to completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {

	void onComplete(Task<T> task);
}
