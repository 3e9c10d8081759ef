/*
 * Reports DialogAction.TestNoRestart when the play/pause button of the test control bar is
 * pressed, reaching the dialog's action and listener through the parent TestClickListener; the
 * dialog stays open.
 */
package actiondialog;

import android.view.View;

/** Receives test-no-restart-click events */
public class TestNoRestartClickListener implements View.OnClickListener {
    public final TestClickListener parent;

    public TestNoRestartClickListener(TestClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        ActionDialogFragment.getResultListener(parent.dialog)
                .onActionChosen(parent.dialog.action, DialogAction.TestNoRestart);
    }
}
