package pelmeto;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import actiondialog.ActionDialogFragment;
import actiondialog.DialogAction;
import actiondialog.ResultListener;
import actiondialog.VoiceAction;

import app.dialogs.AssistantEditor;
import app.dialogs.CallTextEditor;
import app.dialogs.GroupEditor;
import app.dialogs.MediaEditor;
import app.dialogs.MenuFolder;
import app.dialogs.NewItemDialog;
import app.dialogs.NotificationEditor;
import app.dialogs.TaskerEditDialog;
import app.dialogs.TtsTimeEditor;

import modules.AssistantItem;
import modules.CallTextItem;
import modules.MediaItem;
import modules.NotificationItem;
import modules.TTSTimeItem;
import modules.TaskerItem;

import state.GlobalState;

/**
 * Activity to edit a Single module
 */
public class SingleModuleActivity extends FragmentActivity implements
		ResultListener {

	public MenuFolder page = null;

	public GlobalState state;

	public int index;
	public String todo;

	/**
	 * opens an edit dialog and passes it a {@code VoiceAction}
	 * 
	 * @param action
	 *            the {@code VoiceAction} with the contained data
	 */
	public void openEditDialog(VoiceAction action) {

		FragmentManager fm = getFragmentManager();
		ActionDialogFragment editDialog = null;

		if (action instanceof TTSTimeItem) {
			editDialog = new TtsTimeEditor();
		} else if (action instanceof MediaItem) {
			editDialog = new MediaEditor();
		} else if (action instanceof AssistantItem) {
			editDialog = new AssistantEditor();
		} else if (action instanceof TaskerItem) {
			editDialog = new TaskerEditDialog();
		} else if (action instanceof NotificationItem) {
			editDialog = new NotificationEditor();
		} else if (action instanceof CallTextItem) {
			editDialog = new CallTextEditor();
		} else {
			editDialog = new GroupEditor();
		}

		editDialog.setRetainInstance(true);
		editDialog.resultListener = this;
		editDialog.action = action;
		editDialog.show(fm, "edit_dialog");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		state = (GlobalState) getApplicationContext();
		// The single module keeps two fixed slots: 0 for "redial" and 1 for "voicedialer". A slot
		// whose item has a null id is empty. Padding to two placeholders keeps get(index) in range
		// for either slot.
		page = state.getSingleModule();

		// Create as much items as needed
		// this is a fail save for a state when only one item has been added
		while (page.children.size() < 2) {
			page.children.add(new TTSTimeItem("", null));
		}

		// get index of todo which should be edited
		this.todo = getIntent().getStringExtra("todo");
		if (this.todo.equals("redial")) {
			this.index = 0;
		} else if (this.todo.equals("voicedialer")) {
			this.index = 1;
		}
		// An empty slot opens NewItemDialog instead. Its choice comes back as New, which fills the
		// slot and then opens the editor. An editor kept over a rotation is already showing.
		if (page.children.get(this.index).id != null) {
			if (getFragmentManager().findFragmentByTag("edit_dialog") == null)
				openEditDialog(page.children.get(this.index));
		} else {
			FragmentManager fm = getFragmentManager();
			NewItemDialog newItemDialog = new NewItemDialog();

			newItemDialog.setRetainInstance(true);
			newItemDialog.listener = this;
			newItemDialog.show(fm, "new_dialog");
		}
	}

	@Override
	public void onActionChosen(VoiceAction action, DialogAction result) {

		if (result == DialogAction.New) {
			// This replaces the slot rather than appending, so the list keeps at least two
			// entries. Remove puts a placeholder back.
			page.children.set(this.index, action);
			openEditDialog(action);
		} else if (result == DialogAction.Remove) {
			page.children.set(this.index, new TTSTimeItem("", null));
		} else if (result == DialogAction.Test) {
			action.action(this, 5);
		} else if (result == DialogAction.TestNext) {
			action.next(this);
		} else if (result == DialogAction.TestPrev) {
			action.prev(this);
		} else if (result == DialogAction.TestNoRestart) {
			action.action(this, 2);
		}
		// Saved after every result. NoAction, Remove and Dismiss close the activity, while New and
		// the test results keep it open.
		state.saveSingleModule();
		if (result == DialogAction.NoAction || result == DialogAction.Remove
				|| result == DialogAction.Dismiss) {
			finish();
		}

	}
}
