package app.core.event;

import java.util.Comparator;
import java.util.Map;

public final class PriorityComparator implements Comparator {
    public final Map priorities;

    public PriorityComparator(Map priorities) {
        this.priorities = priorities;
    }

    // Higher priority first; never returns 0 so listeners with equal priority are all kept in a sorted map.
    @Override
    public int compare(Object x, Object y) {
        // Every compared listener must have a non-null priority in the map, or compareTo throws
        // NullPointerException.
        int comp = ((Comparable) priorities.get(y)).compareTo(priorities.get(x));
        return comp == 0 ? 1 : comp;
    }
}
