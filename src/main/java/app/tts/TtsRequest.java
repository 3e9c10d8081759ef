/*
 * Sends speech requests to TTSService as local broadcasts and queues them while the service
 * starts. speak checks GlobalState.isTtsInited: when the service is ready and nothing is waiting,
 * it broadcasts at once. Otherwise the request joins pending, the service is started, and one
 * main-thread task polls until the service is ready, then sends the queue in order.
 */
package app.tts;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;

import state.GlobalState;

import tts.TTSService;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Speech requests to TTSService.
 */
public class TtsRequest {

	/** Requests waiting for TTSService to finish onCreate, oldest first. */
	private static final ArrayList<Intent> pending = new ArrayList<Intent>();

	/** How often, and how many times, the pending requests are checked before they are dropped. */
	private static final long RETRY_DELAY_MS = 100;
	private static final int MAX_TRIES = 100;

	/** The mode that drops the engine of the TTS entry instead of speaking; read by TTSService.RequestReceiver. */
	public static final int DROP_ENGINE = 100;

	/**
	 * Sends text to TTSService to be spoken with the TTS entry ttsId ({@link UuidRecord#SENTINEL_UUID}
	 * picks the entry by the detected language). mode: TextToSpeech.QUEUE_FLUSH, TextToSpeech.QUEUE_ADD,
	 * or DROP_ENGINE to drop the engine of ttsId. When the service is not running yet it is started, and the request is sent
	 * once it has registered its receiver.
	 */
	public static void speak(Context context, UUID ttsId, String text, int mode) {
		final Context app = context.getApplicationContext();
		final Intent request = new Intent("TTS_request");
		// The request travels as the JSON of a UuidRecord in the "data" extra, so the receiver has
		// to decode the same field names.
		request.putExtra("data", new Gson().toJson(new UuidRecord(ttsId, text, mode)));

		final GlobalState state = (GlobalState) app;
		synchronized (pending) {
			// A request is sent directly only when pending is empty, so a new request can never
			// overtake ones still waiting.
			if (state.isTtsInited() && pending.isEmpty()) {
				LocalBroadcastManager.getInstance(app).sendBroadcast(request);
				return;
			}
			// A service that is not running holds no engine, so there is nothing to drop.
			if (mode == DROP_ENGINE && !state.isTtsInited()) {
				return;
			}
			pending.add(request);
			if (pending.size() > 1) {
				// a delivery is already scheduled
				return;
			}
		}
		if (!state.isTtsInited()) {
			try {
				app.startService(new Intent(app, TTSService.class));
			} catch (Exception e) {
				// A failed start drops every waiting request, since no receiver will come to take
				// them.
				synchronized (pending) {
					pending.clear();
				}
				return;
			}
		}
		// The first check runs as soon as the main thread takes this task. With MAX_TRIES 100 and
		// RETRY_DELAY_MS 100, the last check comes 99 delays later, about 9.9 seconds, and then
		// the queue is dropped.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			int tries = 0;

			@Override
			public void run() {
				synchronized (pending) {
					if (state.isTtsInited()) {
						for (Intent waiting : pending) {
							LocalBroadcastManager.getInstance(app).sendBroadcast(waiting);
						}
						pending.clear();
					} else if (++tries < MAX_TRIES) {
						new Handler(Looper.getMainLooper()).postDelayed(this, RETRY_DELAY_MS);
					} else {
						// the service did not come up
						pending.clear();
					}
				}
			}
		});
	}
}
