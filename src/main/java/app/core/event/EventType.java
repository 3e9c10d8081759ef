/*
 * Names an event family and, through invoke, calls the matching callback on a listener; the
 * dispatcher uses instances as map keys.
 */
package app.core.event;

public abstract class EventType<T extends Enum, E extends Event<T, L>, L extends EventListener> {
    public final String name;

    public EventType(String name) {
        this.name = name;
    }

    public abstract void invoke(E event, L listener);
}
