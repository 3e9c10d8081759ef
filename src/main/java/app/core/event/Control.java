/*
 * Control event carrying a PAUSE, RESUME or SKIP request. ControlListener declares no callback;
 * ControlEventType delivers these events by casting the listener, so registered listeners must be
 * AdPlayer instances.
 */
package app.core.event;

public class Control extends Event<Control.ControlAction, Control.ControlListener> {
    public static final EventType<Control.ControlAction, Control, Control.ControlListener> TYPE = new ControlEventType("control");

    @Override
    public EventType<Control.ControlAction, Control, Control.ControlListener> getEventType() {
        return TYPE;
    }

    public Control(ControlAction type) {
        super(type);
    }

    public enum ControlAction {
        PAUSE,
        RESUME,
        SKIP
    }

    public interface ControlListener extends EventListener {
    }
}
