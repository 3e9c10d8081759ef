package welcome;

import android.view.View;

import init.WelcomeActivity;

/**
 * Listener that moves to the previous slide. When current slide is first slide then WelcomeActivity exits
 */
public class PreviousSlideListener implements View.OnClickListener {
    public final WelcomeActivity activity;

    public PreviousSlideListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The new index must lie in [0, slide count); outside it the welcome flow is disabled and
        // finished, e.g. Prev on slide 0.
        int current = WelcomeActivity.offsetCurrentItem(activity, -1);
        if (current >= 0 && current < WelcomeActivity.getSlideLayouts(activity).length) {
            WelcomeActivity.getViewPager(activity).setCurrentItem(current);
        } else {
            WelcomeActivity.disableAndFinish(activity);
        }
    }
}
