package b2;

import java.util.HashMap;

/**
 * A media source made of child sources. It maps a child's windows, periods and media times into
 * its own: e holds each child's first window, f where each child's time 0 lies (ms), and g the
 * periods created so far with the child that holds each.
 */
public class CompositeMediaSource {
    public final MediaSourceEventDispatcher c;
    public final q1.DrmEventDispatcher d;
    public final HashMap<Object, Integer> e = new HashMap<>();
    public final HashMap<Object, Long> f = new HashMap<>();
    public final HashMap<MediaPeriodId, Object> g = new HashMap<>();

    public CompositeMediaSource(MediaSourceEventDispatcher eventDispatcher, q1.DrmEventDispatcher drmEventDispatcher) {
        this.c = eventDispatcher;
        this.d = drmEventDispatcher;
    }

    /**
     * Null when the period is not one this source created for that child.
     */
    public MediaPeriodId x(Object childId, MediaPeriodId mediaPeriodId) {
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
