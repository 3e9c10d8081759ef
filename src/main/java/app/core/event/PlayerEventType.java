/*
 * Routes a Player event to its listener by calling the listener's onPlayer method.
 */
package app.core.event;

public final class PlayerEventType extends EventType<Player.PlayerState, Player, Player.PlayerListener> {
    public PlayerEventType(String name) {
        super(name);
    }

    @Override
    public void invoke(Player event, Player.PlayerListener listener) {
        listener.onPlayer(event);
    }
}
