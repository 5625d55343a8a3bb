package b2;

import java.util.HashMap;

/**
 * A media source made of child sources. It maps a child's windows, periods and media times into
 * its own: windowOffsets holds each child's first window, timeOffsets where each child's time 0
 * lies (ms), and periods maps each period created so far to the child that holds it.
 */
public class CompositeMediaSource {
    public final MediaSourceEventDispatcher eventDispatcher;
    public final q1.DrmEventDispatcher drmEventDispatcher;
    public final HashMap<Object, Integer> windowOffsets = new HashMap<>();
    public final HashMap<Object, Long> timeOffsets = new HashMap<>();
    public final HashMap<MediaPeriodId, Object> periods = new HashMap<>();

    public CompositeMediaSource(MediaSourceEventDispatcher eventDispatcher, q1.DrmEventDispatcher drmEventDispatcher) {
        this.eventDispatcher = eventDispatcher;
        this.drmEventDispatcher = drmEventDispatcher;
    }

    /**
     * Null when the period is not one this source created for that child.
     */
    public MediaPeriodId mapPeriodId(Object childId, MediaPeriodId mediaPeriodId) {
        return childId.equals(periods.get(mediaPeriodId)) ? mediaPeriodId : null;
    }

    public int mapWindowIndex(int windowIndex, Object childId) {
        return windowIndex + windowOffsets.getOrDefault(childId, 0);
    }

    /**
     * An unset time (Long.MIN_VALUE + 1) stays unset.
     */
    public long mapMediaTime(Object childId, long mediaTimeMs) {
        return mediaTimeMs == Long.MIN_VALUE + 1 ? mediaTimeMs : mediaTimeMs + timeOffsets.getOrDefault(childId, 0L);
    }
}
