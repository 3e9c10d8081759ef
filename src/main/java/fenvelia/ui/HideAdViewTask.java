package fenvelia.ui;

public class HideAdViewTask implements Runnable {
    public final BaseAdView baseAdView;

    public HideAdViewTask(BaseAdView baseAdView) {
        this.baseAdView = baseAdView;
    }

    @Override
    public void run() {
        // Loading view goes to GONE and controls to VISIBLE, the same first steps as
        // UpdateViewTask.
        if (this.baseAdView.playView != null) {
            this.baseAdView.playView.setVisibility(8);
        }
        if (this.baseAdView.pauseView != null) {
            this.baseAdView.pauseView.setVisibility(0);
        }
    }
}
