/*
 * A VoiceAction that holds one speech setup: language, country and variant, voice label, sample
 * text, speed, pitch and engine package. Running the action speaks the sample text under this
 * action's id, flushing the queue, and returns 0.
 */
package app.locale;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import actiondialog.VoiceAction;

import app.tts.TtsRequest;

import java.util.UUID;

public class TtsSettings extends VoiceAction {

	// TTS parameters
	public String language;
	public String country;
	public String variant;
	public String voiceName;
	
	public String sampleText;
	public float speed = 1.0f;
	public float pitch = 1.0f;
	
	// TTS engine
	public String enginePackage;
	
	public TtsSettings(String title, UUID id) {
		super(title, id, 0);
	}
	
	@Override
	public int action(Context context, int flags) {

		TtsRequest.speak(context, id, sampleText, TextToSpeech.QUEUE_FLUSH);
		return 0;
		
	}

}
