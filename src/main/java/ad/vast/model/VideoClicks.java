/*
 * Immutable holder for one VideoClicks element; after construction only the contents of the
 * clickTrackings list can change.
 */
package ad.vast.model;

import java.util.List;

/**
 * The VideoClicks element. clickTrackings is mutable so that a wrapper's trackers can be merged in;
 * clickThrough is null when the element has none.
 */
public class VideoClicks {

    public final List<String> clickTrackings;
    public final String clickThrough;

    public VideoClicks(List<String> clickTrackings, String clickThrough) {
        this.clickTrackings = clickTrackings;
        this.clickThrough = clickThrough;
    }
}
