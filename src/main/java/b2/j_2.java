package b2;

import java.util.HashMap;

/**
 * A media source made of child sources. It maps a child's windows, periods and media times into
 * its own: e holds each child's first window, f where each child's time 0 lies (ms), and g the
 * periods created so far with the child that holds each.
 */
public class j_2 {
    public final q0 c;
    public final q1.n_2 d;
    public final HashMap<Object, Integer> e = new HashMap<>();
    public final HashMap<Object, Long> f = new HashMap<>();
    public final HashMap<l0_2, Object> g = new HashMap<>();

    public j_2(q0 eventDispatcher, q1.n_2 drmEventDispatcher) {
        this.c = eventDispatcher;
        this.d = drmEventDispatcher;
    }

    /**
     * Null when the period is not one this source created for that child.
     */
    public l0_2 x(Object childId, l0_2 mediaPeriodId) {
        return childId.equals(g.get(mediaPeriodId)) ? mediaPeriodId : null;
    }

    public int z(int windowIndex, Object childId) {
        return windowIndex + e.getOrDefault(childId, 0);
    }

    /**
     * An unset time (Long.MIN_VALUE + 1) stays unset.
     */
    public long y(Object childId, long mediaTimeMs) {
        return mediaTimeMs == Long.MIN_VALUE + 1 ? mediaTimeMs : mediaTimeMs + f.getOrDefault(childId, 0L);
    }
}
