/*
 * Ad playback event: an Ad carries one AdState, and the shared AdEventType instance TYPE hands it
 * to each registered AdListener by calling onAd.
 */
package app.core.event;

public class Ad extends Event<Ad.AdState, Ad.AdListener> {
    public static final EventType<Ad.AdState, Ad, Ad.AdListener> TYPE = new AdEventType("fenvelia");

    @Override
    public EventType<Ad.AdState, Ad, Ad.AdListener> getEventType() {
        return TYPE;
    }

    public Ad(AdState state) {
        super(state);
    }

    public enum AdState {
        PREPARE,
        NONE,
        FAILED,
        STARTED,
        COMPLETED,
        SKIPPED;
    }

    public interface AdListener extends EventListener {
        void onAd(Ad event);
    }
}
