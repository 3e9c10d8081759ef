/*
 * Refreshes an ad view's progress widgets from a duration and a position in milliseconds, and
 * reveals the skip control once the skip offset has passed.
 */
package fenvelia.ui;

import android.view.View;

public class ProgressUpdateTask implements Runnable {
    public final BaseAdView baseAdView;
    public final int duration;
    public final int position;

    public ProgressUpdateTask(BaseAdView baseAdView, int duration, int position) {
        this.baseAdView = baseAdView;
        this.duration = duration;
        this.position = position;
    }

    @Override
    public void run() {
        // Integer division truncates: a duration of 30500 and a position of 12000 leave 18500 ms,
        // which shows as 18 seconds.
        int secondsLeft = (this.duration - this.position) / 1000;
        // Each widget is optional and is updated only when it is present.
        if (this.baseAdView.leftTextView != null) {
            this.baseAdView.leftTextView.setText(this.baseAdView.formatTime(secondsLeft));
        }
        if (this.baseAdView.seekBar != null) {
            this.baseAdView.seekBar.setMax(this.duration);
            this.baseAdView.seekBar.setProgress(this.position);
        }
        if (this.baseAdView.elapsedText != null) {
            this.baseAdView.elapsedText.setText(this.baseAdView.formatTime(this.position / 1000));
        }
        if (this.baseAdView.durationText != null) {
            this.baseAdView.durationText.setText(this.baseAdView.formatTime(this.duration / 1000));
        }
        // The offset is in seconds and the comparison is strict, so with skipOffset 5 the close
        // view appears from position 5001 ms onward.
        if (this.baseAdView.canSkip && this.position > this.baseAdView.skipOffset * 1000 && this.baseAdView.closeView != null && this.baseAdView.closeView.getVisibility() != View.VISIBLE) {
            this.baseAdView.closeView.setVisibility(View.VISIBLE);
        }
    }
}
