/*
 * Listener for statistic requests: success needs no handling, and an error only builds a message
 * from its text.
 */
package statistic;

import app.http.ResultListener;

public final class StatisticCallback implements ResultListener<Void> {
    @Override
    public void onSuccess(Void result) {
    }

    @Override
    public void onError(Throwable exception) {
        new StringBuilder("fail: ").append(exception.getMessage()).toString();
    }
}
