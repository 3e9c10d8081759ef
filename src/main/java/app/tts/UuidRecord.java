/*
 * Plain data class serialised by Gson; the field names are the JSON keys, so renaming a field
 * changes the message TTSService receives.
 */
package app.tts;

import java.util.UUID;

/**
 * One speech request as sent to TTSService with the "TTS_request" broadcast: the id of the TTS
 * entry to speak with, the text, and the queue mode (0 flush, 1 add, 100 drop the engine).
 */
public class UuidRecord {

	/**
	 * Stands for no particular entry: TTSService picks the entry whose language matches the
	 * language detected in the text.
	 */
	public static final UUID SENTINEL_UUID = new UUID(0L, 0L);

	public UUID uuid;
	/**
	 * label holds the text to speak and type holds the mode, as TtsRequest.speak fills them.
	 */
	public String label;
	public int type;

	public UuidRecord(UUID uuid, String label, int type) {
		this.uuid = uuid;
		this.label = label;
		this.type = type;
	}
}
