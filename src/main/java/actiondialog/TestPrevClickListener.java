/*
 * Reports DialogAction.TestPrev for the dialog's action when the previous button of the test
 * control bar is pressed; the dialog stays open for further presses.
 */
package actiondialog;

import android.view.View;

/** Test-prev-click listener */
public class TestPrevClickListener implements View.OnClickListener {
    public final TestClickListener parent;

    public TestPrevClickListener(TestClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        ActionDialogFragment.getResultListener(parent.dialog)
                .onActionChosen(parent.dialog.action, DialogAction.TestPrev);
    }
}
