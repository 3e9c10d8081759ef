/*
 * Base for both ad kinds, holding the impression, error, tracking and click data they share; each
 * subclass fixes type and tagUrl through this constructor.
 */
package ad.vast.model;

import java.util.List;

/**
 * What an InLine and a Wrapper ad share. type is "inline" or "wrapper". The lists are mutable,
 * because VastParser.mergeWrapper adds a wrapper's trackers to the inline ad.
 */
public abstract class VastAd {

    public final String id;
    /** null when the Ad has no sequence attribute */
    public final Integer sequence;
    /**
     * Always "inline" or "wrapper", set by the subclass constructor, so it agrees with the
     * concrete class.
     */
    public final String type;
    public final List<String> impressions;
    public final List<String> errors;
    public final List<TrackingUrl> trackingUrls;
    public final VideoClicks videoClicks;
    /** The wrapper's VASTAdTagURI, the next document to load; null for an inline ad. */
    public final String tagUrl;

    /**
     * The lists are stored by reference, not copied, so anything added later to the same list
     * object is seen by every holder of this ad.
     */
    public VastAd(String id, Integer sequence, String type, List<String> impressions, List<String> errors,
                  List<TrackingUrl> trackingUrls, VideoClicks videoClicks, String tagUrl) {
        this.id = id;
        this.sequence = sequence;
        this.type = type;
        this.impressions = impressions;
        this.errors = errors;
        this.trackingUrls = trackingUrls;
        this.videoClicks = videoClicks;
        this.tagUrl = tagUrl;
    }
}
