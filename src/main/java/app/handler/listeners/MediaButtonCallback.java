package app.handler.listeners;

import android.content.Intent;
import android.media.session.MediaSession;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.alnevo.btbut.MainHandlerService;

public class MediaButtonCallback extends MediaSession.Callback {

	public final MainHandlerService service;

	public MediaButtonCallback(MainHandlerService service) {
		super();
		this.service = service;
	}

	@Override
	public boolean onMediaButtonEvent(Intent intent) {
		String message = "onMediaButtonEvent called: " + intent + " contains: "
				+ intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		Intent i = new Intent(service.getApplicationContext(), MainHandlerService.class);
		// Key-down events skip every branch and reach the return untouched, so an action runs on
		// release only.
		if (event.getAction()==KeyEvent.ACTION_UP) {
			if (KeyEvent.KEYCODE_MEDIA_PLAY == event.getKeyCode()) {
				if (MainHandlerService.isTestMode(service)) {
					LocalBroadcastManager.getInstance(MainHandlerService.getAppContextOf(service)).sendBroadcast(new Intent("welcomeInitData").putExtra("type", "button").putExtra("data", "play"));
				} else {
					// With sbhPosition 1, this press cancels autoplay and resets the position to
					// 0, so the next play or pause press sends choose_sbh instead; any other value
					// sends choose_sbh and leaves the field unchanged.
					if (service.sbhPosition == 1) {
						i.putExtra("todo", "cancel_autoplay");
						service.sbhPosition = 0;
					} else i.putExtra("todo", "choose_sbh");
					service.getApplicationContext().startService(i);
				}
			}
			// Pause follows exactly the same rules as play; only the test-mode broadcast data
			// differs.
			if (KeyEvent.KEYCODE_MEDIA_PAUSE == event.getKeyCode()) {
				if (MainHandlerService.isTestMode(service)) {
					LocalBroadcastManager.getInstance(MainHandlerService.getAppContextOf(service)).sendBroadcast(new Intent("welcomeInitData").putExtra("type", "button").putExtra("data", "pause"));
				} else {
					if (service.sbhPosition == 1) {
						i.putExtra("todo", "cancel_autoplay");
						service.sbhPosition = 0;
					} else i.putExtra("todo", "choose_sbh");
					service.getApplicationContext().startService(i);
				}
			}
			if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == event.getKeyCode()) {
				if (MainHandlerService.isTestMode(service)) {
					LocalBroadcastManager.getInstance(MainHandlerService.getAppContextOf(service)).sendBroadcast(new Intent("welcomeInitData").putExtra("type", "button").putExtra("data", "prev"));
				} else {
					// previous/next are swapped unless the normal button order is set
					if (service.globalState.isNormalButtonOrder()) i.putExtra("todo", "prev_sbh");
					else i.putExtra("todo", "next_sbh");
					service.getApplicationContext().startService(i);
				}
			}
			// Mirror of the previous branch: normal order sends next_sbh, otherwise prev_sbh.
			if (KeyEvent.KEYCODE_MEDIA_NEXT == event.getKeyCode()) {
				if (MainHandlerService.isTestMode(service)) {
					LocalBroadcastManager.getInstance(MainHandlerService.getAppContextOf(service)).sendBroadcast(new Intent("welcomeInitData").putExtra("type", "button").putExtra("data", "next"));
				} else {
					if (service.globalState.isNormalButtonOrder()) i.putExtra("todo", "next_sbh");
					else i.putExtra("todo", "prev_sbh");
					service.getApplicationContext().startService(i);
				}
			}
			// the headset's call button runs the single module's call slot
			if (KeyEvent.KEYCODE_HEADSETHOOK == event.getKeyCode()) {
				// Unlike the other keys, this branch has no test-mode check, so it starts the
				// service in test mode too.
				i.putExtra("todo", "start_mod");
				i.putExtra("caller", "CallHandler");
				service.getApplicationContext().startService(i);
			}
		}
		// The event is reported as not handled, even when an action was started above.
		return false;
	}
}
