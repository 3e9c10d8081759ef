/*
 * Plays an ad media file through AudioPlayer and turns playback callbacks into VAST beacons via
 * the Tracker. Each progress callback fires every whole second and percent passed since the
 * previous one. State changes fire impression, start, pause, resume and error, and completion
 * fires complete. The tracking flag gates every beacon, while lastSecond and lastPercent keep
 * following playback either way.
 */
package ad.vast;

import android.content.Context;
import android.media.MediaPlayer;

import app.audio.AudioPlayer;
import ads.player.AdPlayer;
import app.core.event.Player;
import ad.vast.model.MediaFile;
import ad.vast.model.TrackingEvent;

public class VideoTracker extends AudioPlayer {

    public final Tracker tracker;
    /**
     * Starting at 0 means second 0 and 0% are never fired, because the catch-up loops begin one
     * step above the stored value.
     */
    public int lastSecond;
    public int lastPercent;
    public boolean tracking;

    public VideoTracker(Context context, MediaFile video, Tracker vastTracker, boolean autoPlay) {
        super(context, video.url, autoPlay);
        this.tracker = vastTracker;
        this.lastSecond = 0;
        this.lastPercent = 0;
        this.tracking = true;
    }

    @Override
    public void onProgress(int position, int duration) {
        // Position and duration are read from the player itself, not from the callback's
        // arguments.
        int second = Math.round(this.player.getCurrentPosition() / 1000);
        int percentage = Math.round((((float) this.player.getCurrentPosition()) / ((float) this.player.getDuration())) * 100.0f);

        if (this.tracking) {
            // Catch-up loop. With lastSecond 3 and second 6, seconds 4, 5 and 6 each fire once, so
            // offsets between two callbacks are still hit.
            int i = this.lastSecond;
            while (true) {
                i++;
                if (i > second) {
                    break;
                }
                this.tracker.fireProgress(i);
            }
            // The same catch-up for percent, stepping by one so that 25, 50 and 75 are each passed
            // to the tracker and the quartile events fire.
            i = this.lastPercent;
            while (true) {
                int next = i + 1;
                if (next > percentage) {
                    break;
                }
                this.tracker.fireProgressPercent(next);
                i = next;
            }
        }
        // Updated even when tracking is off, so turning tracking on later fires no backlog.
        // Seeking backwards lowers these values, so offsets that were already passed fire again.
        this.lastSecond = second;
        this.lastPercent = percentage;
    }

    @Override
    public void onStateChanged(PlayerState oldState, PlayerState newState) {
        switch (newState) {
            case PLAYING:
                reportProgress();
                break;
        }
        if (this.tracking) {
            // Only READY to PLAYING sends impression and start, impression first. PAUSED to
            // PLAYING counts as a resume instead.
            if (oldState == PlayerState.READY && newState == PlayerState.PLAYING) {
                this.tracker.dispatch(TrackingEvent.impression);
                this.tracker.dispatch(TrackingEvent.start);
            }
            if (oldState == PlayerState.PLAYING && newState == PlayerState.PAUSED) {
                this.tracker.dispatch(TrackingEvent.pause);
            }
            if (oldState == PlayerState.PAUSED && newState == PlayerState.PLAYING) {
                this.tracker.dispatch(TrackingEvent.resume);
            }
            if (newState == PlayerState.ERROR) {
                this.tracker.dispatch(TrackingEvent.error);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        setState(PlayerState.STOPPED);
        AudioPlayer.CompletionListener currentListener = this.completionListener;
        if (currentListener != null) {
            ((AdPlayer) currentListener).dispatcher.dispatch(new Player(Player.PlayerState.COMPLETE));
        }
        if (this.tracking) {
            this.tracker.dispatch(TrackingEvent.complete);
        }
    }

}
