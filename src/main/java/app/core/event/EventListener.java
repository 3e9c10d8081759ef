package app.core.event;

/**
 * Base of every listener an EventDispatcher holds; each event kind's listener interface extends it
 * with its own callback, which that kind's EventType calls.
 */
public interface EventListener {
}
