/*
 * Holds a back reference to its TTSService; all three callbacks return at once.
 */
package app.tts;

import android.speech.tts.UtteranceProgressListener;

import tts.TTSService;

/**
 * Progress listener that TTSService puts on each engine once it is initialised. TTSService
 * speaks without an utterance id and keeps no per-utterance state, so there is nothing to update
 * when an utterance starts or ends; the listener only keeps the service it belongs to.
 */
public class TtsProgressListener extends UtteranceProgressListener {

	public final TTSService service;

	public TtsProgressListener(TTSService service) {
		super();
		this.service = service;
	}

	/**
	 * The engine calls these callbacks on its own synthesis thread, not the main thread, so any
	 * code added here must not touch views directly.
	 */
	@Override
	public void onStart(String utteranceId) {
	}

	@Override
	public void onDone(String utteranceId) {
	}

	@Override
	public void onError(String utteranceId) {
	}
}
