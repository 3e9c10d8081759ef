/*
 * Reorders the activity's settings items when a row is dropped, then refreshes the shown list and
 * saves the TTS config; a drop onto the same position changes and saves nothing.
 */
package app.locale;

import com.mobeta.android.dslv.DragSortListView;

import actiondialog.VoiceAction;

import java.util.ArrayList;

import albezo.TTSChooserActivity;

public class ItemMoveListener implements DragSortListView.DropListener {

	public final TTSChooserActivity activity;

	public ItemMoveListener(TTSChooserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void drop(int from, int to) {
		if (from != to) {

			ArrayList<VoiceAction> items = activity.settings.items;

			VoiceAction mover = items.get(from);
			// Removing first shifts later items down, so drop(0, 2) on A, B, C gives B, C, A.
			items.remove(from);
			items.add(to, mover);
			
			activity.refreshList();
			activity.appState.saveTtsConfig();
		}
	}

}
