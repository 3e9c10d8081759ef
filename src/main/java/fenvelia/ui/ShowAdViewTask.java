package fenvelia.ui;

public class ShowAdViewTask implements Runnable {
    public final BaseAdView baseAdView;

    public ShowAdViewTask(BaseAdView baseAdView) {
        this.baseAdView = baseAdView;
    }

    @Override
    public void run() {
        // The reverse of HideAdViewTask: loading view VISIBLE and controls GONE.
        if (BaseAdView.getLoadingView(this.baseAdView) != null) {
            BaseAdView.getLoadingView(this.baseAdView).setVisibility(0);
        }
        if (BaseAdView.getControlsView(this.baseAdView) != null) {
            BaseAdView.getControlsView(this.baseAdView).setVisibility(8);
        }
    }
}
