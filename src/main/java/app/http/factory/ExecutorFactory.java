/*
 * Creates the Executable that runs a request given as its Callback.
 */
package app.http.factory;

import app.async.Callback;
import app.async.Executable;

public interface ExecutorFactory<D> {

    Executable<D> create(Callback<D> callback);
}
