/*
 * Delivers a Control event by casting the listener to AdPlayer and calling onControl, so only
 * AdPlayer listeners can receive it.
 */
package app.core.event;

import ads.player.AdPlayer;

public final class ControlEventType extends EventType<Control.ControlAction, Control, Control.ControlListener> {
    public ControlEventType(String name) {
        super(name);
    }

    @Override
    public void invoke(Control event, Control.ControlListener listener) {
        ((AdPlayer) listener).onControl(event);
    }
}
