/*
 * Base for modules: onPlayer stores the player and registers this module at priority 1 for each
 * type returned by getEventTypes, so subclasses must implement those listener interfaces.
 */
package module;

import app.core.event.EventListener;
import app.core.event.EventType;
import ads.player.AdPlayer;
import ads.player.PlayerEvents;

public abstract class AbstractModule implements Module {
    public PlayerEvents player;

    @Override
    public void onPlayer(PlayerEvents player) {
        this.player = player;
        for (EventType eventType : getEventTypes()) {
            ((AdPlayer) this.player).dispatcher.addListener(eventType, (EventListener) this, 1);
        }
    }
}
