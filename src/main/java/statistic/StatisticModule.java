/*
 * Reports ad lifecycle statistics. The module listens for Request events at priority 1 and turns
 * each one into a StatisticTask report, and load sends a separate load report.
 */
package statistic;

import app.core.event.EventType;
import app.core.event.Request;
import ads.player.AdPlayer;
import ads.player.PlayerEvents;
import module.AbstractModule;

public class StatisticModule extends AbstractModule implements Request.RequestListener {
    @Override
    public void onPlayer(PlayerEvents player) {
        this.player = player;
        for (EventType eventType : getEventTypes()) {
            ((AdPlayer) this.player).dispatcher.addListener(eventType, this, 1);
        }
    }

    public void load() {
        new StatisticTask().send(this.player, "load");
    }

    @Override
    public void onRequest(Request e) {
        String path = null;
        // LOAD maps to request, FAILED to request_error and SUCCESS to fetched; NONE leaves path
        // null, so no report is sent.
        switch (e.type) {
            case LOAD:
                path = "request";
                break;
            case FAILED:
                path = "request_error";
                break;
            case SUCCESS:
                path = "fetched";
                break;
        }
        if (path != null) {
            // Each report uses a fresh task, because send sets the task's url, listener and
            // method.
            new StatisticTask().send(this.player, path);
        }
    }

    @Override
    public EventType<?, ?, ?>[] getEventTypes() {
        return new EventType[]{Request.TYPE};
    }

    @Override
    public String getId() {
        return "statistic";
    }
}
