/*
 * Keeps, for each event type, a map from listener to priority, and delivers each dispatched event
 * to that type's listeners in descending priority order. addListener creates the inner map on
 * first use, and registering the same listener again replaces its priority. dispatch calls
 * EventType.invoke for each listener until one marks the event stopped, and does nothing for a
 * type with no listeners.
 */
package app.core.event;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class EventDispatcher {
    public Map<EventType<?, ?, ?>, Map<EventListener, Integer>> listeners = new HashMap();

    public void dispatch(Event event) {
        new StringBuilder("dispatch ").append(event.getEventType().name).append(":").append(event.type.name()).toString();
        EventType type = event.getEventType();
        if (this.listeners.containsKey(type)) {
            Map<EventListener, Integer> listeners = this.listeners.get(type);
            // The sorted copy puts higher priorities first: with A at 1 and B at 5, B runs before
            // A. Equal priorities are all kept, in the HashMap's iteration order.
            Map<EventListener, Integer> sorted = new TreeMap<EventListener, Integer>(new PriorityComparator(listeners));
            sorted.putAll(listeners);
            for (EventListener listener : sorted.keySet()) {
                new StringBuilder("    dispatch ").append(type.name).append(":").append(event.type.name()).append(" in ").append(listener).append(" (").append(listeners.get(listener)).append(")").toString();
                type.invoke(event, listener);
                if (event.stopped) {
                    new StringBuilder("    stopped ").append(event.getEventType().name).append(":").append(event.type.name()).toString();
                    return;
                }
            }
        }
    }

    public <T extends Enum, E extends Event<T, L>, L extends EventListener> void addListener(EventType<T, E, L> type, L listener, int priority) {
        if (!this.listeners.containsKey(type)) {
            this.listeners.put(type, new HashMap());
        }
        this.listeners.get(type).put(listener, Integer.valueOf(priority));
    }
}
