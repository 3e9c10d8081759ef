/*
 * Starts work that a factory built around a Callback.
 */
package app.async;

public interface Executable<D> {

	void execute();
}
