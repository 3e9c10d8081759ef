/*
 * Group editor dialog that supplies only its layout; everything else is inherited from
 * ActionDialogFragment.
 */
package app.dialogs;

import com.alnevo.sbh2.R;

import actiondialog.ActionDialogFragment;

public class GroupEditor extends ActionDialogFragment {
    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_group;
    }

}
