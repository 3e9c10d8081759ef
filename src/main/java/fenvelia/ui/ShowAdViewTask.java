package fenvelia.ui;

public class ShowAdViewTask implements Runnable {
    public final BaseAdView baseAdView;

    public ShowAdViewTask(BaseAdView baseAdView) {
        this.baseAdView = baseAdView;
    }

    @Override
    public void run() {
        // The reverse of HideAdViewTask: loading view VISIBLE and controls GONE.
        if (this.baseAdView.playView != null) {
            this.baseAdView.playView.setVisibility(0);
        }
        if (this.baseAdView.pauseView != null) {
            this.baseAdView.pauseView.setVisibility(8);
        }
    }
}
