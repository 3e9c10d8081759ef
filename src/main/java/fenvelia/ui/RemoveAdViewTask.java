package fenvelia.ui;

public class RemoveAdViewTask implements Runnable {
    public final BaseAdView baseAdView;

    public RemoveAdViewTask(BaseAdView baseAdView) {
        this.baseAdView = baseAdView;
    }

    @Override
    public void run() {
        this.baseAdView.getContainer().removeView(this.baseAdView.contentView);
        // Clears the closing flag only after the layout is detached, so UpdateViewTask may attach
        // it again.
        this.baseAdView.closing = false;
        this.baseAdView.contentView.destroyDrawingCache();
    }
}
