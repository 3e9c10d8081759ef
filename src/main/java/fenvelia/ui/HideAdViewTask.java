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
        if (BaseAdView.getLoadingView(this.baseAdView) != null) {
            BaseAdView.getLoadingView(this.baseAdView).setVisibility(8);
        }
        if (BaseAdView.getControlsView(this.baseAdView) != null) {
            BaseAdView.getControlsView(this.baseAdView).setVisibility(0);
        }
    }
}
