/*
 * Orders endpoints by their priority field, lowest first.
 */
package d0;

import java.util.Comparator;

/**
 * Orders endpoints by priority, lowest first.
 */
public final class PriorityComparator implements Comparator<p1.Endpoint> {
    /**
     * The kind argument is not stored, so every instance orders the same way.
     */
    public PriorityComparator(int kind) {
    }

    @Override
    public int compare(p1.Endpoint first, p1.Endpoint second) {
        // Integer.compare gives the sign without subtracting, so priorities of opposite sign
        // cannot overflow.
        return Integer.compare(first.priority, second.priority);
    }
}
