/*
 * Holds the parsed ad list, and its helpers all go through getFirstAd, so a null list and an empty
 * list are both treated as no ads.
 */
package ad.vast.model;

import java.util.List;

/**
 * The ads of one VAST document, in document order.
 */
public class VastResponse {

    public final List<VastAd> ads;

    public VastResponse(List<VastAd> ads) {
        this.ads = ads;
    }

    public boolean hasAds() {
        return ads != null && !ads.isEmpty();
    }

    /**
     * null when there are no ads.
     */
    public VastAd getFirstAd() {
        return hasAds() ? ads.get(0) : null;
    }

    /**
     * A response is a wrapper when its first ad is one.
     */
    public boolean isWrapper() {
        // instanceof is false for null, so a response with no ads is never a wrapper.
        return getFirstAd() instanceof WrapperAd;
    }
}
