// Stand-in for the Play services tasks library's internal OnCompleteListener holder: runs the
// listener on its executor when the task completes.
package e.d.b.a.l;

import java.util.concurrent.Executor;

final class CompleteListenerEntry<T> implements TaskListener<T> {

	private final Executor executor;
	private final c_2<T> listener;

	CompleteListenerEntry(Executor executor, c_2<T> listener) {
		this.executor = executor;
		this.listener = listener;
	}

	@Override
	public void onComplete(final h_2<T> task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				listener.a(task);
			}
		});
	}
}
