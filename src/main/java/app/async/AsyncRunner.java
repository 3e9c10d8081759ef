/*
 * Runs an HttpRequest's load on a new thread and passes the parsed result or the load failure to
 * the request's listener. The finally block calls onFinished on every exit, which resets the
 * request's state.
 */
package app.async;

import app.http.HttpRequest;
import app.http.ResultListener;

public class AsyncRunner<D> extends Thread implements Executable<D> {

	public Callback<D> callback;

	public AsyncRunner(Callback<D> callback) {
		this.callback = callback;
	}

	@Override public void execute() {
		start();
	}

	@Override public void run() {
		boolean loaded = false;
		try {
			// The callback must be an HttpRequest. It loads its own url field, which start sets
			// before execute.
			D result = ((HttpRequest<D>) callback).load(((HttpRequest<D>) callback).url);
			loaded = true;
			ResultListener<D> listener = ((HttpRequest<D>) callback).listener;
			if (listener != null) {
				listener.onSuccess(result);
			}
		} catch (Exception ex) {
			ResultListener<D> listener = ((HttpRequest<D>) callback).listener;
			// A throw from onSuccess is not reported again as an error.
			if (listener != null && !loaded) {
				listener.onError(ex);
			}
		} finally {
			callback.onFinished();
		}
	}
}
