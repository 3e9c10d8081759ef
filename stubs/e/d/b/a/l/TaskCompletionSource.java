// Stand-in for com.google.android.gms.tasks.TaskCompletionSource: a is the task it completes with
// setResult / setException (the crash fragments' zzc hands out zzad.a).
package e.d.b.a.l;

public final class TaskCompletionSource<T> {

	public final D<T> a = new D<>();

	public void setResult(T value) {
		a.setResult(value);
	}

	public void setException(Exception e) {
		a.setException(e);
	}
}
