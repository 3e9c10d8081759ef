/*
 * Wrapper ad model that carries only trackers and the next tag URL, with no media or companions,
 * and fixes VastAd's type to "wrapper".
 */
package ad.vast.model;

import java.util.List;

/**
 * A Wrapper ad: its trackers, and in tagUrl the VASTAdTagURI of the document it wraps.
 */
public class WrapperAd extends VastAd {

    public WrapperAd(String id, Integer sequence, List<String> impressions, List<String> errors,
                     List<TrackingUrl> trackingUrls, VideoClicks videoClicks, String tagUrl) {
        super(id, sequence, "wrapper", impressions, errors, trackingUrls, videoClicks, tagUrl);
    }
}
