package app.handler.listeners;

import com.alnevo.btbut.MainHandlerService;

public class ServiceStateResetTask implements Runnable {

	public final MainHandlerService service;

	public ServiceStateResetTask(MainHandlerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Announces item 0 for the service each time this runs.
		MainHandlerService.announceItemFor(service, 0);
	}
}
