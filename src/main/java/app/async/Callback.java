/*
 * Hook that a runner calls when background work ends, on success or failure.
 */
package app.async;

public interface Callback<D> {

	void onFinished();
}
