/*
 * Opens the edit dialog for one list item when its edit icon is clicked; the adapter's context
 * must be a TTSChooserActivity, or the cast fails.
 */
package app.locale;

import android.view.View;

import actiondialog.VoiceAction;

import albezo.TTSChooserActivity;

public class ItemEditListener implements View.OnClickListener {

	public final ItemAdapter adapter;
	public final VoiceAction item;

	public ItemEditListener(ItemAdapter adapter, VoiceAction item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {		
		((TTSChooserActivity) adapter.context).showEditDialog(item);
	}
}
