package app.locale;

import android.view.View;

import actiondialog.VoiceAction;

import albezo.TTSChooserActivity;

public class ItemEditListener implements View.OnClickListener {

	public final ItemAdapter dialog;
	public final VoiceAction item;

	public ItemEditListener(ItemAdapter dialog, VoiceAction item) {
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public void onClick(View v) {		
		((TTSChooserActivity) dialog.context).showEditDialog(item);
	}
}
