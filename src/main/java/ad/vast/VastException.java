/*
 * Checked exception for a VAST document that cannot be used, optionally carrying its cause.
 */
package ad.vast;

public class VastException extends Exception {

    public VastException(String message) {
        super(message);
    }

    public VastException(String message, Throwable exc) {
        super(message, exc);
    }

}
