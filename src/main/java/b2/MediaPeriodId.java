package b2;

import java.util.Objects;

/**
 * Identifies a media period: the period's uid and the sequence number of its window.
 */
public final class MediaPeriodId {
    public final Object a;
    public final long b;

    public MediaPeriodId(Object periodUid, long windowSequenceNumber) {
        this.a = periodUid;
        this.b = windowSequenceNumber;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaPeriodId && ((MediaPeriodId) o).b == b && Objects.equals(((MediaPeriodId) o).a, a);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }
}
