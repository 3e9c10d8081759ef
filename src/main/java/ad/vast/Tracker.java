/*
 * Sends VAST tracking beacons for one parsed ad by mapping each event to the URLs the VastAd lists
 * for it and firing each URL as a GET whose response body is discarded. Impression, error and
 * click use their own URL lists. Every other event, and playback progress by time or by percent,
 * is matched against the ad's Tracking entries by event name and offset. It also opens the ad's
 * click-through URL with a view intent.
 */
package ad.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.http.HttpMethod;
import app.http.HttpRequest;
import ad.vast.model.TrackingEvent;
import ad.vast.model.TrackingUrl;
import ad.vast.model.VastAd;
import util.helpers.CompatHelpers;

import okhttp3.Response;

public class Tracker {

    public static final String TAG = "f";

    public final VastAd config;

    public Tracker(VastAd config) {
        this.config = config;
    }

    public void dispatch(TrackingEvent event) {
        CompatHelpers.newBuilderFrom("dispatch: ").append(event.name()).toString();
        switch (event) {
            case impression:
                for (String url : this.config.impressions) {
                    fireUrl(url);
                }
                return;
            case error:
                for (String url : this.config.errors) {
                    fireUrl(url);
                }
                return;
            case click:
                for (String url : this.config.videoClicks.clickTrackings) {
                    fireUrl(url);
                }
                return;
            // Events without a list of their own are looked up by enum name among the Tracking
            // entries, so a name must equal the event attribute text exactly, case included.
            default:
                fireEvent(event);
                return;
        }
    }

    public void fireEvent(TrackingEvent event) {
        String name = event.name();
        for (TrackingUrl trackingUrl : this.config.trackingUrls) {
            // Every entry with a matching name fires, so two Tracking tags for the same event send
            // two requests.
            if (trackingUrl.event.equals(name)) {
                fireUrl(trackingUrl.url);
            }
        }
    }

    /**
     * Matches progress offsets in HH:MM:SS, with or without ".000". For example, 3725 seconds gives
     * "01:02:05" and "01:02:05.000".
     */
    @SuppressLint({"DefaultLocale"})
    public void fireProgress(int sec) {
        int hour = sec / 3600;
        int min = (sec % 3600) / 60;
        int secOfMin = sec % 60;

        String currentText = String.format("%02d:%02d:%02d", Integer.valueOf(hour), Integer.valueOf(min), Integer.valueOf(secOfMin));
        String currentTextAlt = CompatHelpers.concatTwo(currentText, ".000");
        for (TrackingUrl trackingUrl : this.config.trackingUrls) {
            // Offsets are compared as exact strings, so an entry like "1:02:05" without the
            // leading zero never fires.
            if (trackingUrl.event.equals(TrackingEvent.progress.name()) && (currentText.equals(trackingUrl.offset) || currentTextAlt.equals(trackingUrl.offset))) {
                fireUrl(trackingUrl.url);
            }
        }
    }

    /**
     * Fires progress entries whose offset is this percent written as text, for example 25 gives
     * "25%". The quartile events fire only when the argument is exactly 25, 50 or 75, so a caller
     * that jumps from 24 to 26 never sends firstQuartile.
     */
    public void fireProgressPercent(int percent) {
        String currentText = percent + "%";
        for (TrackingUrl trackingUrl : this.config.trackingUrls) {
            if (trackingUrl.event.equals(TrackingEvent.progress.name()) && currentText.equals(trackingUrl.offset)) {
                fireUrl(trackingUrl.url);
            }
        }
        if (percent == 25) {
            fireEvent(TrackingEvent.firstQuartile);
        }
        if (percent == 50) {
            fireEvent(TrackingEvent.midpoint);
        }
        if (percent == 75) {
            fireEvent(TrackingEvent.thirdQuartile);
        }
    }

    public void openClickThrough(Context context) {
        String url = this.config.videoClicks.clickThrough;
        // An ad without a ClickThrough still sends its click beacons, but no activity is opened.
        if (url != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public void fireUrl(String urlGet) {
        new TrackingRequest().start(urlGet, HttpMethod.GET, null);
    }


    /**
     * Exists only so that parse returns nothing.
     */
    private final class TrackingRequest extends HttpRequest {

        // Tracking requests ignore the response
        @Override
        public Object parse(Response httpResponse) {
            return null;
        }
    }
}
