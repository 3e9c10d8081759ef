/*
 * Dialog offering one button per kind of item that can be added: a group button in llGroup and six
 * module buttons in llModules. Each button's listener builds its item, sends it to listener as
 * New, sets added and dismisses. onDismiss then reports Dismiss with a null item only when no
 * button did so. The caller must set listener before the dialog is shown, because both paths call
 * it.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alnevo.sbh2.R;

import actiondialog.DialogAction;
import actiondialog.ResultListener;

import state.GlobalState;

public class NewItemDialog extends DialogFragment {
    /**
     * Receives the outcome: a new item from a button, or null with DialogAction.Dismiss when the
     * dialog closes any other way.
     */
    public ResultListener listener;
    /**
     * True once a button has reported a new item; onDismiss reads it so that no second result is
     * sent.
     */
    public boolean added;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_newitem, null);
        builder.setView(dialogView);

        // The application context is the GlobalState that the button listeners use to generate
        // ids.
        GlobalState state = (GlobalState) builder.getContext().getApplicationContext();

        // Reset for each created dialog so that an add from an earlier showing cannot suppress the
        // Dismiss result.
        added = false;

        // Buttons are created in code with the button-bar style and stretch to the width of their
        // container.
        Button buttonGroup = new AppCompatButton(dialogView.getContext(), null, R.attr.buttonBarButtonStyle);
        buttonGroup.setText(getString(R.string.new_menu_group));
        buttonGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonGroup.setOnClickListener(new NewGroupClickListener(this,state));

        ViewGroup scrollGroup = dialogView.findViewById(R.id.llGroup);
        ViewGroup scrollModule = dialogView.findViewById(R.id.llModules);

        Button buttonCallAndText = new AppCompatButton(dialogView.getContext(), null, R.attr.buttonBarButtonStyle);
        buttonCallAndText.setText(getString(R.string.calltext_item_name_add));
        buttonCallAndText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonCallAndText.setOnClickListener(new CallTextAddClickListener(this,state));

        Button buttonTts = new AppCompatButton(dialogView.getContext(), null, R.attr.buttonBarButtonStyle);
        buttonTts.setText(getString(R.string.ttstime_item_name_add));
        buttonTts.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonTts.setOnClickListener(new TtsTimeAddClickListener(this,state));

        Button buttonMedia = new AppCompatButton(dialogView.getContext(), null, R.attr.buttonBarButtonStyle);
        buttonMedia.setText(getString(R.string.media_item_name_add));
        buttonMedia.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonMedia.setOnClickListener(new MediaAddClickListener(this, state));

        Button buttonAssistant = new AppCompatButton(dialogView.getContext(), null, R.attr.buttonBarButtonStyle);
        buttonAssistant.setText(getString(R.string.assistant_item_name_add));
        buttonAssistant.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonAssistant.setOnClickListener(new AssistantAddClickListener(this, state));

        Button buttonTasker = new AppCompatButton(dialogView.getContext(), null, R.attr.buttonBarButtonStyle);
        buttonTasker.setText(getString(R.string.tasker_item_name_add));
        buttonTasker.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonTasker.setOnClickListener(new TaskerAddClickListener(this, state));

        Button buttonNotification = new AppCompatButton(dialogView.getContext(), null, R.attr.buttonBarButtonStyle);
        buttonNotification.setText(getString(R.string.notification_item_name_add));
        buttonNotification.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonNotification.setOnClickListener(new NotificationAddClickListener(this, state));

        // The order of these addView calls sets the on-screen order of the buttons.
        scrollGroup.addView(buttonGroup);
        scrollModule.addView(buttonCallAndText);
        scrollModule.addView(buttonTts);
        scrollModule.addView(buttonMedia);
        scrollModule.addView(buttonAssistant);
        scrollModule.addView(buttonTasker);
        scrollModule.addView(buttonNotification);

        // The dialog holds only the custom view; no positive or negative buttons are set on the
        // builder.
        return builder.create();
    }

    public ResultListener getListener() {
        return listener;
    }

    public boolean setAdded(boolean added) {
        // Returns the new value as well as storing it.
        return this.added = added;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers every close that did not come from an add button, such as back or a tap outside
        // the dialog.
        if (!added) listener.onActionChosen(null, DialogAction.Dismiss);
    }
}
