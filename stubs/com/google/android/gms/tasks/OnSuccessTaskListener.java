// Stand-in for the Play services tasks library's onSuccessTask listener: when the source task
// succeeds, runs the continuation on the executor and completes result with the task it gives; a
// failure is passed on to result.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class OnSuccessTaskListener<T, R> implements TaskListener<T> {

	private static final Executor DIRECT = new Executor() {
		@Override
		public void execute(Runnable command) {
			command.run();
		}
	};

	private final Executor executor;
	private final SuccessContinuation<T, R> continuation;
	private final TaskImpl<R> result;

	public OnSuccessTaskListener(Executor executor, SuccessContinuation<T, R> continuation, TaskImpl<R> result) {
		this.executor = executor;
		this.continuation = continuation;
		this.result = result;
	}

	@Override
	public void onComplete(final Task<T> task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (!task.isSuccessful()) {
					result.setException(task.getException());
					return;
				}
				final Task<R> next;
				try {
					next = continuation.then(task.getResult());
				} catch (Exception e) {
					// The library unwraps a RuntimeExecutionException to its cause and passes a
					// CancellationException on as cancellation; this stub sets any exception as it
					// is.
					result.setException(e);
					return;
				}
				if (next == null) {
					result.setException(new NullPointerException("Continuation returned null"));
					return;
				}
				next.addOnCompleteListener(DIRECT, new OnCompleteListener<R>() {
					@Override
					public void onComplete(Task<R> done) {
						if (done.isSuccessful()) {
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
