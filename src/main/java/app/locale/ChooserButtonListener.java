/*
 * Click listener that passes the held activity to TTSChooserActivity.triggerAddEntry on every
 * click.
 */
package app.locale;

import android.view.View;

import albezo.TTSChooserActivity;

public class ChooserButtonListener implements View.OnClickListener {

	public final TTSChooserActivity activity;

	public ChooserButtonListener(TTSChooserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {		
		TTSChooserActivity.triggerAddEntry(activity);
	}
}
