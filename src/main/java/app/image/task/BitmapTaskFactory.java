/*
 * Executor factory that wraps each request callback in a LoadTask instead of a thread.
 */
package app.image.task;

import app.async.Callback;
import app.async.Executable;
import app.http.factory.ExecutorFactory;

public class BitmapTaskFactory<D> implements ExecutorFactory<D> {

	@Override public Executable<D> create(Callback<D> callback) {
		return new LoadTask(this, callback);
	}
}
