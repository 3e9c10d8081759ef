/*
 * Routes an Ad event to its listener by calling the listener's onAd method.
 */
package app.core.event;

public final class AdEventType extends EventType<Ad.AdState, Ad, Ad.AdListener> {
    public AdEventType(String name) {
        super(name);
    }

    @Override
    public void invoke(Ad event, Ad.AdListener listener) {
        listener.onAd(event);
    }
}
