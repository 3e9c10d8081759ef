/*
 * Handles the test button: reports DialogAction.Test for the dialog's action and, if the layout
 * has a playback control bar, reveals it and wires its play/pause, previous and next buttons to
 * their own test listeners.
 */
package actiondialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alnevo.sbh2.R;

import ui.view.style.ViewStyler;

/** Receives test-click events */
public class TestClickListener implements View.OnClickListener {
    public final ActionDialogFragment dialog;

    public TestClickListener(ActionDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Each control is looked up first because layouts may omit it; every test click styles the
        // buttons again and replaces their earlier listeners with new ones.
        if (dialog.dialogView.findViewById(R.id.llControlBt) != null) {
            ((LinearLayout)dialog.dialogView.findViewById(R.id.llControlBt)).setVisibility(View.VISIBLE);
            if (dialog.dialogView.findViewById(R.id.btPlayPause) != null) {
                Button btn = (Button)dialog.dialogView.findViewById(R.id.btPlayPause);
                ViewStyler.style(btn);
                btn.setOnClickListener(new TestNoRestartClickListener(this));
            }
            if (dialog.dialogView.findViewById(R.id.btPrev) != null) {
                Button btn = (Button)dialog.dialogView.findViewById(R.id.btPrev);
                ViewStyler.style(btn);
                btn.setOnClickListener(new TestPrevClickListener(this));
            }
            if (dialog.dialogView.findViewById(R.id.btNext) != null) {
                Button btn = (Button)dialog.dialogView.findViewById(R.id.btNext);
                ViewStyler.style(btn);
                btn.setOnClickListener(new TestNextClickListener(this));            }
        }
        // Sent whether or not the control bar exists, and the dialog stays open so the revealed
        // controls can be used.
        ActionDialogFragment.getResultListener(dialog)
                .onActionChosen(dialog.action, DialogAction.Test);
    }
}
