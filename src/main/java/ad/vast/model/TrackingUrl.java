/*
 * Immutable value for one tracking URL; event stays a plain string, so an event attribute that
 * matches no TrackingEvent name is still kept.
 */
package ad.vast.model;

/**
 * One Tracking element: the event attribute, the URL text and the offset attribute (null when
 * absent, as for every event but progress).
 */
public class TrackingUrl {

    public final String event;
    public final String url;
    public final String offset;

    public TrackingUrl(String event, String url, String offset) {
        this.event = event;
        this.url = url;
        this.offset = offset;
    }
}
