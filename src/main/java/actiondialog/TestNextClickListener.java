/*
 * Reports DialogAction.TestNext for the dialog's action when the next button of the test control
 * bar is pressed, reaching the dialog through the TestClickListener that created it.
 */
package actiondialog;

import android.view.View;

/** Receives test-next-click events */
public class TestNextClickListener implements View.OnClickListener {
    public final TestClickListener parent;

    public TestNextClickListener(TestClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        ActionDialogFragment.getResultListener(parent.dialog)
                .onActionChosen(parent.dialog.action, DialogAction.TestNext);
    }
}
