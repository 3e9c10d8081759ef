/*
 * Runnable that shows the pause button and hides the play button; because it is a Runnable it can
 * be posted to the view's thread, where visibility changes must run.
 */
package fenvelia.ui;

import android.view.View;

public class ShowPauseButtonTask implements Runnable {
    public final BaseAdView baseAdView;

    public ShowPauseButtonTask(BaseAdView baseAdView) {
        this.baseAdView = baseAdView;
    }

    @Override
    public void run() {
        // Play goes to GONE and pause to VISIBLE, the same first steps as UpdateViewTask.
        if (this.baseAdView.playView != null) {
            this.baseAdView.playView.setVisibility(View.GONE);
        }
        if (this.baseAdView.pauseView != null) {
            this.baseAdView.pauseView.setVisibility(View.VISIBLE);
        }
    }
}
