/*
 * Runnable that shows the play button and hides pause; either view may be null, and a null one is
 * skipped.
 */
package fenvelia.ui;

import android.view.View;

public class ShowPlayButtonTask implements Runnable {
    public final BaseAdView baseAdView;

    public ShowPlayButtonTask(BaseAdView baseAdView) {
        this.baseAdView = baseAdView;
    }

    @Override
    public void run() {
        // The reverse of ShowPauseButtonTask: play VISIBLE and pause GONE.
        if (this.baseAdView.playView != null) {
            this.baseAdView.playView.setVisibility(View.VISIBLE);
        }
        if (this.baseAdView.pauseView != null) {
            this.baseAdView.pauseView.setVisibility(View.GONE);
        }
    }
}
