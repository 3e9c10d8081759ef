// Stand-in for com.google.android.gms.tasks.Tasks: forResult(value) gives a task already completed
// with the value.
package e.d.b.a.l;

public final class Tasks {

	private Tasks() {
	}

	public static <T> h_2<T> forResult(T value) {
		D<T> task = new D<>();
		task.setResult(value);
		return task;
	}
}
