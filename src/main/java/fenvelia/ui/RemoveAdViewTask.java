package fenvelia.ui;

public class RemoveAdViewTask implements Runnable {
    public final BaseAdView baseAdView;
    // The layout shown at close(); restoreState inflates a new one before this task runs.
    public final android.view.View contentView;

    public RemoveAdViewTask(BaseAdView baseAdView) {
        this.baseAdView = baseAdView;
        this.contentView = baseAdView.contentView;
    }

    @Override
    public void run() {
        this.baseAdView.getContainer().removeView(this.contentView);
        // Clears the closing flag only after the layout is detached, so UpdateViewTask may attach
        // it again.
        this.baseAdView.closing = false;
        this.contentView.destroyDrawingCache();
    }
}
