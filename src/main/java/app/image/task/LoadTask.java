/*
 * Task whose call loads the request's own url, so the callback must be an HttpRequest.
 */
package app.image.task;

import app.async.Callback;
import app.http.HttpRequest;
import app.task.AsyncTask;

import java.io.IOException;

public class LoadTask extends AsyncTask {

    public final Callback callback;

    public LoadTask(BitmapTaskFactory creator, Callback callback) {
        this.callback = callback;
    }

    @Override
    public Object call() throws IOException {
        // Any IOException from load propagates to whoever invokes call.
        return ((HttpRequest) callback).load(((HttpRequest) callback).url);
    }
}
