/*
 * Runs the page-selected logic for slide 0 directly. The activity's pageChangeListener must be a
 * WelcomePageChangeListener, or the cast throws.
 */
package welcome;

import init.WelcomeActivity;

public class FirstPageRunnable implements Runnable {
    public final WelcomeActivity activity;

    public FirstPageRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((WelcomePageChangeListener) activity.pageChangeListener).onPageSelected(0);
    }
}
