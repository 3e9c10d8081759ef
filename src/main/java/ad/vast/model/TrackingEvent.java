/*
 * Closed set of event kinds, one constant per kind; matching goes by constant name, so renaming a
 * constant changes which Tracking elements it picks up.
 */
package ad.vast.model;

/**
 * Events the tracker fires. Except impression, error and click, which have their own URL lists,
 * each constant's name is matched against the event attribute of a VAST Tracking element, so the
 * names keep VAST's spelling.
 */
public enum TrackingEvent {
    impression,
    error,
    click,
    start,
    firstQuartile,
    midpoint,
    thirdQuartile,
    complete,
    pause,
    resume,
    progress
}
