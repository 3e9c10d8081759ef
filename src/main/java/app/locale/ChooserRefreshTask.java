/*
 * Runnable that, when run, passes the held activity to TTSChooserActivity.loadEngines.
 */
package app.locale;

import albezo.TTSChooserActivity;

public class ChooserRefreshTask implements Runnable {

	public final TTSChooserActivity activity;

	public ChooserRefreshTask(TTSChooserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		TTSChooserActivity.loadEngines(activity);
	}
}
