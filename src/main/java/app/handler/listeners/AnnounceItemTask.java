/*
 * Runnable that asks MainHandlerService to announce the current item of the service it was built
 * with, so the announcement can be posted and run later.
 */
package app.handler.listeners;

import android.speech.tts.TextToSpeech;

import com.alnevo.btbut.MainHandlerService;

public class AnnounceItemTask implements Runnable {

	public final MainHandlerService service;

	public AnnounceItemTask(MainHandlerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Announces the service's current item; if it is spoken, QUEUE_FLUSH cuts off any speech still
		// queued.
		MainHandlerService.announceItemFor(service, TextToSpeech.QUEUE_FLUSH);
	}
}
