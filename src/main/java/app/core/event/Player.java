/*
 * Player state event: a Player carries one PlayerState, such as READY, PLAYING, PROGRESS or
 * FAILED, and the shared TYPE instance hands it to each registered PlayerListener by calling
 * onPlayer.
 */
package app.core.event;

public class Player extends Event<Player.PlayerState, Player.PlayerListener> {
    public static final EventType<Player.PlayerState, Player, Player.PlayerListener> TYPE = new PlayerEventType("player");

    @Override
    public EventType<Player.PlayerState, Player, Player.PlayerListener> getEventType() {
        return TYPE;
    }

    public Player(PlayerState state) {
        super(state);
    }

    public enum PlayerState {
        PREPARE,
        READY,
        FAILED,
        PLAYING,
        PLAY,
        PAUSE,
        PROGRESS,
        COMPLETE
    }

    public interface PlayerListener extends EventListener {
        void onPlayer(Player event);
    }
}
