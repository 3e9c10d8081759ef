/*
 * Base event whose type is fixed at construction; stopped starts false, and a listener that sets
 * it true halts dispatch.
 */
package app.core.event;

public abstract class Event<T extends Enum, L extends EventListener> {

    public final T type;
    public boolean stopped;

    public abstract EventType<T, ?, L> getEventType();

    public Event(T type) {
        this.type = type;
        this.stopped = false;
    }
}
