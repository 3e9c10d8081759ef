/*
 * Plugin contract: a module is attached to a player, declares its event types and has an id.
 */
package module;

import app.core.event.EventType;
import ads.player.PlayerEvents;

public interface Module {
    void onPlayer(PlayerEvents playerEvents);

    EventType<?, ?, ?>[] getEventTypes();

    String getId();
}
