// Stand-in for the Play services tasks library's task implementation (obfuscated name
// e.d.b.a.l.D): b_4 is its listener queue, f() tells the queued listeners if the task is complete.
// setResult / setException complete it.
package e.d.b.a.l;

import android.app.Activity;

import java.util.concurrent.Executor;

public final class D<T> extends h_2<T> {

	public final TaskListenerQueue<T> b_4 = new TaskListenerQueue<>();

	private final Object lock = new Object();
	private boolean complete;
	private T result;
	private Exception exception;

	public D() {
	}

	@Override
	public boolean isComplete() {
		synchronized (lock) {
			return complete;
		}
	}

	@Override
	public boolean d() {
		synchronized (lock) {
			return complete && exception == null;
		}
	}

	@Override
	public T getResult() {
		synchronized (lock) {
			if (!complete) {
				throw new IllegalStateException("Task is not yet complete");
			}
			if (exception != null) {
				throw new RuntimeException(exception);
			}
			return result;
		}
	}

	@Override
	public Exception getException() {
		synchronized (lock) {
			return exception;
		}
	}

	@Override
	public h_2<T> a(Executor executor, c_2<T> listener) {
		b_4.a(new CompleteListenerEntry<>(executor, listener));
		f();
		return this;
	}

	/**
	 * The listener is called on the main thread; unlike the library it is not dropped when the
	 * activity stops.
	 */
	@Override
	public h_2<T> a(Activity activity, c_2<T> listener) {
		return a(j_2.a, listener);
	}

	public void setResult(T value) {
		synchronized (lock) {
			if (complete) {
				throw new IllegalStateException("Task is already complete");
			}
			complete = true;
			result = value;
		}
		b_4.flush(this);
	}

	public void setException(Exception e) {
		if (e == null) {
			throw new NullPointerException("Exception must not be null");
		}
		synchronized (lock) {
			if (complete) {
				throw new IllegalStateException("Task is already complete");
			}
			complete = true;
			exception = e;
		}
		b_4.flush(this);
	}

	/** flushIfComplete() */
	public void f() {
		synchronized (lock) {
			if (!complete) {
				return;
			}
		}
		b_4.flush(this);
	}
}
