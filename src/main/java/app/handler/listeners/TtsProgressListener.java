/*
 * Ties text-to-speech playback to the service's audio focus, acting only on the utterance id
 * SmartBluetoothHeadsetTTS. Starting speech requests music-stream focus, finishing hands control
 * to handleTodo, and an error abandons focus.
 */
package app.handler.listeners;

import android.media.AudioManager;
import android.speech.tts.UtteranceProgressListener;

import com.alnevo.btbut.MainHandlerService;

public class TtsProgressListener extends UtteranceProgressListener {

	public final MainHandlerService service;

	public TtsProgressListener(MainHandlerService service) {
		super();
		this.service = service;
	}

	@Override
	public void onStart(String utteranceId) {
		// Other utterance ids are ignored, so only speech queued with this id drives focus.
		if ("SmartBluetoothHeadsetTTS".equals(utteranceId)) {
			MainHandlerService.requestFocusFor(service, AudioManager.STREAM_MUSIC);
		}
	}

	@Override
	public void onDone(String utteranceId) {
		if ("SmartBluetoothHeadsetTTS".equals(utteranceId)) {
			// Focus is not abandoned here; handleTodo runs with the focus taken in onStart.
			MainHandlerService.handleTodo(service);
		}
	}

	@Override
	public void onError(String utteranceId) {
		if ("SmartBluetoothHeadsetTTS".equals(utteranceId)) {
			MainHandlerService.abandonFocusFor(service);
		}
	}
}
