/*
 * Default executor factory that wraps each callback in a new AsyncRunner thread.
 */
package app.http.factory;

import app.async.AsyncRunner;
import app.async.Callback;
import app.async.Executable;

public class AsyncRunnerFactory<D> implements ExecutorFactory<D> {

    @Override
    public Executable<D> create(Callback<D> callback) {
        return new AsyncRunner<>(callback);
    }
}
