package fenvelia.ui;

public class ProgressUpdateTask implements Runnable {
    public final BaseAdView baseAdView;
    public final int duration;
    public final int position;

    /**
     * The argument order is duration, then position, both in milliseconds.
     */
    public ProgressUpdateTask(BaseAdView baseAdView, int duration, int position) {
        this.baseAdView = baseAdView;
        this.duration = duration;
        this.position = position;
    }

    @Override
    public void run() {
        // Whole seconds left, truncated: duration 30000 and position 12500 give 17.
        int skipIn = (this.duration - this.position) / 1000;
        if (BaseAdView.getRemainingTimeText(this.baseAdView) != null) {
            BaseAdView.getRemainingTimeText(this.baseAdView).setText(this.baseAdView.formatTime(skipIn));
        }
        if (BaseAdView.getProgressBar(this.baseAdView) != null) {
            BaseAdView.getProgressBar(this.baseAdView).setMax(this.duration);
            BaseAdView.getProgressBar(this.baseAdView).setProgress(this.position);
        }
        if (BaseAdView.getPositionText(this.baseAdView) != null) {
            BaseAdView.getPositionText(this.baseAdView).setText(this.baseAdView.formatTime(this.position / 1000));
        }
        if (BaseAdView.getDurationText(this.baseAdView) != null) {
            BaseAdView.getDurationText(this.baseAdView).setText(this.baseAdView.formatTime(this.duration / 1000));
        }
        // The skip button appears once position passes skipOffset seconds, e.g. offset 5 needs
        // more than 5000 ms; it is never hidden here.
        if (BaseAdView.isCanSkip(this.baseAdView) && this.position > BaseAdView.getSkipOffset(this.baseAdView) * 1000 && BaseAdView.getSkipButton(this.baseAdView) != null && BaseAdView.getSkipButton(this.baseAdView).getVisibility() != 0) {
            BaseAdView.getSkipButton(this.baseAdView).setVisibility(0);
        }
    }
}
