/*
 * Shows the children of the active menu folder in a drag-sortable list and lets the user add,
 * edit, reorder, test and remove them. The folder in `page` comes from GlobalState in setupViews,
 * and refreshList binds a fresh adapter over `page.children` and `highlightIndex`. Results from
 * the editor dialogs come back through onActionChosen, which changes the child list and then saves
 * the menu root. Local broadcasts on "menuHighlightReceiver" update the highlighted index or
 * rebuild the screen after the active folder changes.
 */
package pelmeto;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.alnevo.btbut.MainHandlerService;
import com.alnevo.sbh2.R;

import actiondialog.ActionDialogFragment;
import actiondialog.DialogAction;
import actiondialog.ResultListener;
import actiondialog.VoiceAction;

import app.dialogs.AssistantEditor;
import app.dialogs.CallTextEditor;
import app.dialogs.FolderOpenListener;
import app.dialogs.GroupEditor;
import app.dialogs.MediaEditor;
import app.dialogs.MenuFolder;
import app.dialogs.MenuListAdapter;
import app.dialogs.NewDialogListener;
import app.dialogs.NotificationEditor;
import app.dialogs.ReorderListener;
import app.dialogs.SbhControlPanel;
import app.dialogs.TaskerEditDialog;
import app.dialogs.TtsTimeEditor;

import modules.AssistantItem;
import modules.CallTextItem;
import modules.MediaItem;
import modules.NotificationItem;
import modules.TTSTimeItem;
import modules.TaskerItem;

import state.GlobalState;

public class MenuActivity extends FragmentActivity implements ResultListener {

	/**
	 * Null until setupViews runs, so onActionChosen and refreshList must not be reached before it;
	 * setupViews and onBackPressed reassign it.
	 */
	public MenuFolder page = null;

	public GlobalState state;

	public DragSortListView listView = null;

	public HighlightReceiver highlightReceiver;

	/**
	 * -1 means nothing is highlighted; the value is handed to each new adapter in refreshList.
	 */
	public int highlightIndex;

	/**
	 * The first matching runtime type picks the editor, and any other type falls back to
	 * GroupEditor. The retained dialog survives configuration changes, and it reports back through
	 * onActionChosen on this activity.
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
		setContentView(R.layout.activity_menu);

		// The cast requires the application object to be a GlobalState; otherwise it throws
		// ClassCastException.
		state = (GlobalState) getApplicationContext();

		listView = findViewById(R.id.menu_listview);

		// enable drag 'n' drop
		DragSortController fvm = new DragSortController(listView, 0, 0, 1, 0, 0);
		// A drag can start only from the drag_text view of a row, and removal is off, so drops
		// only reorder; dropListener handles the drop.
		fvm.setDragHandleId(R.id.drag_text);
		fvm.setRemoveEnabled(false);
		fvm.setSortEnabled(true);
		fvm.setDragInitMode(0);
		listView.setDropListener(dropListener);
		listView.setFloatViewManager(fvm);
		listView.setOnTouchListener(fvm);
		listView.setDragEnabled(true);

		// set receiver for highlighting buttons
		highlightReceiver = new HighlightReceiver();
		// Unregistered in onDestroy, so the receiver lives as long as this activity.
		LocalBroadcastManager.getInstance(this).registerReceiver(highlightReceiver,
				new IntentFilter("menuHighlightReceiver"));
		highlightIndex = -1;

		// Must run before the first-run block, because it sets `page`, which onActionChosen
		// appends to.
		setupViews();

		// The flag is cleared first. Each of the four sample items then goes through the New path,
		// which appends it, refreshes the list, opens its editor and saves the menu root.
		if (state.isMenuFirstRun()) {
			// first add some items for exemplification
			state.setMenuFirstRun(false);
			onActionChosen(new TTSTimeItem(
					getString(R.string.ttstime_item_def_name), state.generateUuid()),
					DialogAction.New);
			onActionChosen(new NotificationItem(
					getString(R.string.notification_item_def_name), state.generateUuid()),
					DialogAction.New);
			onActionChosen(new MediaItem(
					getString(R.string.media_item_def_name), state.generateUuid()),
					DialogAction.New);
			onActionChosen(new AssistantItem(
					getString(R.string.assistant_item_def_name), state.generateUuid()),
					DialogAction.New);
			Toast.makeText(this, getString(R.string.menu_first_item),
					Toast.LENGTH_LONG).show();

		}

	}

	@Override
	public void onDestroy() {
		// Registered in onCreate; a destroyed screen takes no more highlight broadcasts.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(highlightReceiver);
		super.onDestroy();
	}

	/**
	 * Dialog result handler.
	 */
	@Override
	public void onActionChosen(VoiceAction action, DialogAction result) {
		// New appends at the end and opens the item's editor. Remove drops the item from the
		// folder. The test results run the item directly, with 5 for Test and 2 for TestNoRestart.
		// Any result not listed, such as Dismiss, changes nothing here, but every result, tests
		// included, still ends with saveMenuRoot.
		if (result == DialogAction.New) {
			page.children.add(action);
			refreshList();
			openEditDialog(action);
		} else if (result == DialogAction.Remove) {
			page.children.remove(action);
			refreshList();
		} else if (result == DialogAction.Test) {
			action.action(this, 5);
		} else if (result == DialogAction.TestNext) {
			action.next(this);
		} else if (result == DialogAction.TestPrev) {
			action.prev(this);
		} else if (result == DialogAction.NoAction) {
			refreshList();
		} else if (result == DialogAction.TestNoRestart) {
			action.action(this, 2);
		}

		((GlobalState) getApplicationContext()).saveMenuRoot();

	}

	/**
	 * Field initializers run before onCreate, so ReorderListener gets the activity before any view
	 * exists.
	 */
	public DragSortListView.DropListener dropListener = new ReorderListener(this);

	/**
	 * setup views.
	 */
	public void setupViews() {
		// Set folder returnability
		GlobalState context = (GlobalState) getApplicationContext();
		// A null parent marks the root folder: the back icon is hidden and the title is the fixed
		// menu title. Otherwise the icon opens the parent folder and the title shows the folder
		// name.
		page = context.getActiveMenu();
		MenuFolder parentFolder = context.findParent(page);

		ImageView backBtn = findViewById(R.id.icon_back);
		if (parentFolder == null) {
			backBtn.setVisibility(ImageView.GONE);
		} else {
			backBtn.setVisibility(ImageView.VISIBLE);
			backBtn.setOnClickListener(null);
			backBtn.setOnClickListener(new FolderOpenListener(this, context,
					parentFolder));
		}

		// Set the action bar buttons

		Button testBtn = findViewById(R.id.tst_btn);

		Button btPlayPause = findViewById(R.id.btPlayPause);
		// The three media buttons are styled here and handed to SbhControlPanel together with the
		// test button and an intent for MainHandlerService.
		ui.view.style.ViewStyler.style(btPlayPause);
		Button btPrev = findViewById(R.id.btPrev);
		ui.view.style.ViewStyler.style(btPrev);
		Button btNext = findViewById(R.id.btNext);
		ui.view.style.ViewStyler.style(btNext);

		Intent intent = new Intent(this, MainHandlerService.class);

		testBtn.setOnClickListener(new SbhControlPanel(this, testBtn,
				btPlayPause, btPrev, btNext, intent));

		FloatingActionButton addNewBtn = findViewById(R.id.new_menuitem_btn);
		addNewBtn.setOnClickListener(null);
		addNewBtn.setOnClickListener(new NewDialogListener(this));

		TextView folderNameTxt = findViewById(R.id.toolbar_title);
		if (parentFolder == null) {
			folderNameTxt.setText(R.string.pref_menu_title);
		} else {
			folderNameTxt.setText(page.name);
		}

		// load and display menu items
		refreshList();
	}

	/**
	 * setup the menu list adapter and refresh the view.
	 */
	public void refreshList() {
		// A new adapter is built on every call, so both list edits and a changed highlightIndex
		// show up.
		MenuListAdapter adapter = new MenuListAdapter(MenuActivity.this,
				page.children, highlightIndex);
		listView.setAdapter(adapter);

	}

	/**
	 * move back in the menu folders
	 */
	@Override
	public void onBackPressed() {
		// Re-reads the active folder instead of trusting `page`. At the root the default back
		// handling runs; otherwise the parent becomes active and the screen is rebuilt for it.
		GlobalState context = (GlobalState) getApplicationContext();
		page = context.getActiveMenu();
		MenuFolder parentFolder = context.findParent(page);
		if (parentFolder == null)
			super.onBackPressed();
		else {
			context.setActiveMenu(parentFolder);
			setupViews();
		}
	}

	/**
	 * Receives the "highlight" and "navigate" broadcasts for the menu list.
	 */
	class HighlightReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Every broadcast must carry a "type" extra; without it getStringExtra returns null
			// and equals throws.
			String receivedType = intent.getStringExtra("type");

			if (receivedType.equals("highlight")) {
				// The default -1 clears the highlight. An index equal to the number of children
				// points one past the last item, for example 4 with four items, and then the whole
				// list background takes the highlight colour instead of a row.
				highlightIndex = intent.getIntExtra("highlightItem", -1);

				String debug = "highlightItem=";
				StringBuilder sb = new StringBuilder();
				sb.append(debug);
				sb.append(Integer.toString(highlightIndex));
				sb.append(" / ");
				sb.append(Integer.toString(page.children.size()));
				debug = sb.toString();

				LinearLayout listLayout = findViewById(R.id.menu_linlayout);

				/* highlight background */
				if (highlightIndex == page.children.size())

					listView.setBackgroundColor(getResources().getColor(
							R.color.highlight_item_backg));
				else
					listView.setBackgroundColor(getResources().getColor(
							R.color.no_highlight_item_backg));

				// Clearing the highlight also hides the play, previous and next buttons and shows
				// the test button again.
				if (highlightIndex == -1) {
					/* reset top bar status buttons */
					Button testBtn = findViewById(R.id.tst_btn);

					Button btPlayPause = findViewById(R.id.btPlayPause);
					Button btPrev = findViewById(R.id.btPrev);
					Button btNext = findViewById(R.id.btNext);

					btPlayPause.setVisibility(Button.GONE);
					btPrev.setVisibility(Button.GONE);
					btNext.setVisibility(Button.GONE);

					testBtn.setVisibility(Button.VISIBLE);
				}

			}
			// setupViews re-reads the active folder from GlobalState, so the new folder's items,
			// title and back icon appear.
			if (receivedType.equals("navigate")) {
				// rebuild the views from the active menu folder
				setupViews();
			}
			// Runs for every broadcast type, including unknown ones, so the adapter always picks
			// up the current highlightIndex.
			refreshList();
		}

	}

}
