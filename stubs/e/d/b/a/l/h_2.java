// Stand-in for com.google.android.gms.tasks.Task (Play services tasks; obfuscated name e.d.b.a.l.h_2):
// the result of an asynchronous operation. d() = isSuccessful, a(Executor, c_2) and a(Activity, c_2) =
// addOnCompleteListener; the other members keep their library names.
package e.d.b.a.l;

import android.app.Activity;

import java.util.concurrent.Executor;

public abstract class h_2<T> {

	public abstract boolean isComplete();

	/** isSuccessful(): completed with a result, not with an exception */
	public abstract boolean d();

	/** the result; throws if not complete, or (wrapped) the exception the task failed with */
	public abstract T getResult();

	public abstract Exception getException();

	/** addOnCompleteListener(executor, listener) */
	public abstract h_2<T> a(Executor executor, c_2<T> listener);

	/** addOnCompleteListener(activity, listener): called on the main thread */
	public abstract h_2<T> a(Activity activity, c_2<T> listener);
}
