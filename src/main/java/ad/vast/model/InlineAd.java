/*
 * Inline ad model that adds the playable media, the companions and the extensions to the tracking
 * data every ad carries in VastAd, all set once in the constructor.
 */
package ad.vast.model;

import java.util.List;
import java.util.Map;

import ad.vast.VastExtension;

/**
 * An InLine ad: the media files of its first Linear, the companions of its first CompanionAds, and
 * its Extensions keyed by their type attribute.
 */
public class InlineAd extends VastAd {

    public final List<MediaFile> mediaFiles;
    public final List<CompanionResource> companions;
    public final Map<String, VastExtension> params;

    public InlineAd(String id, Integer sequence, List<String> impressions, List<String> errors,
                    List<TrackingUrl> trackingUrls, VideoClicks videoClicks, List<MediaFile> mediaFiles,
                    List<CompanionResource> companions, Map<String, VastExtension> params) {
        // The type string is fixed to "inline" and tagUrl to null, since an inline ad names no
        // further document to load.
        super(id, sequence, "inline", impressions, errors, trackingUrls, videoClicks, null);
        this.mediaFiles = mediaFiles;
        this.companions = companions;
        this.params = params;
    }
}
