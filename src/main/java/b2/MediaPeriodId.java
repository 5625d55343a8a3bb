package b2;

import java.util.Objects;

/**
 * Identifies a media period: the period's uid and the sequence number of its window.
 */
public final class MediaPeriodId {
    public final Object periodUid;
    public final long windowSequenceNumber;

    public MediaPeriodId(Object periodUid, long windowSequenceNumber) {
        this.periodUid = periodUid;
        this.windowSequenceNumber = windowSequenceNumber;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaPeriodId && ((MediaPeriodId) o).windowSequenceNumber == windowSequenceNumber && Objects.equals(((MediaPeriodId) o).periodUid, periodUid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(periodUid, windowSequenceNumber);
    }
}
