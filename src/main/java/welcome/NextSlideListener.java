package welcome;

import android.view.View;

import init.WelcomeActivity;

/**
 * Listener that moves to the next slide. When current slide is last slide then WelcomeActivity exits
 */
public class NextSlideListener implements View.OnClickListener {
    public final WelcomeActivity activity;

    public NextSlideListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int current = WelcomeActivity.offsetCurrentItem(activity, 1);
        // Once the new index reaches the slide count, Next disables and finishes the welcome flow
        // instead of paging.
        if (current < WelcomeActivity.getSlideLayouts(activity).length) {
            WelcomeActivity.getViewPager(activity).setCurrentItem(current);
        } else {
            WelcomeActivity.disableAndFinish(activity);
        }
    }
}
