// Stand-in for the Play services tasks library's onSuccessTask listener (obfuscated name e.d.b.a.l.y):
// when the source task succeeds, runs the continuation on the executor and completes result with the
// task it gives; a failure is passed on to result.
package e.d.b.a.l;

import java.util.concurrent.Executor;

public final class y<T, R> implements TaskListener<T> {

	private static final Executor DIRECT = new Executor() {
		@Override
		public void execute(Runnable command) {
			command.run();
		}
	};

	private final Executor executor;
	private final g_2<T, R> continuation;
	private final D<R> result;

	public y(Executor executor, g_2<T, R> continuation, D<R> result) {
		this.executor = executor;
		this.continuation = continuation;
		this.result = result;
	}

	@Override
	public void onComplete(final h_2<T> task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (!task.d()) {
					result.setException(task.getException());
					return;
				}
				final h_2<R> next;
				try {
					next = continuation.a(task.getResult());
				} catch (Exception e) {
					result.setException(e);
					return;
				}
				if (next == null) {
					result.setException(new NullPointerException("Continuation returned null"));
					return;
				}
				next.a(DIRECT, new c_2<R>() {
					@Override
					public void a(h_2<R> done) {
						if (done.d()) {
							result.setResult(done.getResult());
						} else {
							result.setException(done.getException());
						}
					}
				});
			}
		});
	}
}
