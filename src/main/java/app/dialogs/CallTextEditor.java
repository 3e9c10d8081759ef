/*
 * Edits a call-or-text item. Bind shows the stored text and contact, resets call_text to 0, and
 * requests the phone-call permission if it is missing. The contact button launches the system
 * phone picker, and onActivityResult copies the picked name and number into the item and shows
 * them. It also rewrites the name field as the option label followed by the contact name.
 */
package app.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevo.sbh2.R;

import modules.CallTextItem;

import state.GlobalState;

import actiondialog.ActionDialogFragment;
import actiondialog.VoiceAction;

public class CallTextEditor extends ActionDialogFragment {
    public CallTextItem item;
    /**
     * Option labels from the calltext spinner entries array, indexed by item.call_text.
     */
    public String[] contactOptions;
    public EditText textEdit;

    /**
     * Tags the picker request so onActivityResult can recognize its answer; other codes and
     * canceled results are ignored.
     */
    private final static int PICK_CONTACT_REQUEST = 78290;

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && reqCode == PICK_CONTACT_REQUEST) {
            Cursor c = null;
            try {
                Uri contactData = data.getData();
                String number;
                String name;
                // The picked URI points at a single phone data row, so its first row carries both
                // the number and the display name.
                c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                c.moveToFirst();

                int numberColumn = c.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER);
                int nameColumn = c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
                number  = c.getString(numberColumn);
                name = c.getString(nameColumn);
                String parameter = "name: " + name;
                String value = "phone: " + number;

                item.contact_name = name;
                item.contact_number = number;

                TextView txtNameNumber = dialogView.findViewById(R.id.txtNameNumber);
                txtNameNumber.setText(name+" ("+number+")");
                txtNameNumber.setVisibility(View.VISIBLE);

                EditText tvName = dialogView.findViewById(R.id.name_edit_text);
                // Because bind resets call_text to 0, this takes the first option label, so the
                // name becomes that label, a space and the contact name.
                String desc = contactOptions[item.call_text];
                tvName.setText(desc + " " + item.contact_name);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_calltextitem;
    }

    @Override
    public void onCancelAction(VoiceAction chosen, View dialogView) {

    }

    @Override
    public void onBindAction(VoiceAction chosen, View dialogView) {
        item = (CallTextItem) chosen;
        GlobalState state = (GlobalState) getActivity().getApplicationContext();

        contactOptions = getResources().getStringArray(R.array.calltext_item_spinner_entries);

        // Every bind resets the choice to the first option, whatever value the item held before.
        item.call_text = 0;
        textEdit = this.dialogView.findViewById(R.id.tvTextContent);
        textEdit.setText(item.text_content);
        textEdit.addTextChangedListener(new TextContentWatcher(this));
        Button btnPick = dialogView.findViewById(R.id.btChooseContact);
        btnPick.setOnClickListener(new ContactPickClickListener(this));
        // The name-and-number line is shown only for an item that already has a contact; otherwise
        // it keeps the visibility the layout gives it.
        if (item.contact_name != null && !item.contact_number.equals("")){
            TextView txtNameNumber = this.dialogView.findViewById(R.id.txtNameNumber);
            txtNameNumber.setText(item.contact_name+" ("+item.contact_number+")");
            txtNameNumber.setVisibility(View.VISIBLE);
        }

        // This only asks for the permission; binding continues without waiting for the answer.
        int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        if (permission != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.CALL_PHONE}, 213);
    }

    /**
     * Opens the contacts picker limited to phone-number entries; the chosen row comes back through
     * onActivityResult under PICK_CONTACT_REQUEST.
     */
    public void pickContact() {
        Intent contactIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactIntent, PICK_CONTACT_REQUEST);
    }
}
