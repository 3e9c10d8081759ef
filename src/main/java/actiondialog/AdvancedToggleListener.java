/*
 * Shows or hides the advanced-settings section of an action dialog as its toggle changes; the
 * fragment attaches this listener only when the layout has that toggle.
 */
package actiondialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.alnevo.sbh2.R;

/** Listens to events related to the toggle button that shows/hides advanced settings */
public class AdvancedToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ActionDialogFragment dialog;

    public AdvancedToggleListener(ActionDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        // Layouts without an advanced section make toggling do nothing; GONE rather than INVISIBLE
        // also frees the section's space.
        if (dialog.dialogView.findViewById(R.id.llAdvanced) != null) {
            ((LinearLayout)dialog.dialogView.findViewById(R.id.llAdvanced)).setVisibility(
                    isChecked ? View.VISIBLE : View.GONE );
        }
    }


}
