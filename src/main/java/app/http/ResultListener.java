/*
 * Receives either the loaded result or the error raised while loading.
 */
package app.http;

public interface ResultListener<D> {

    void onSuccess(D result);

    void onError(Throwable thw);
}
