package b2;

import java.util.Objects;

/**
 * Identifies a media period: the period's uid and the sequence number of its window.
 */
public final class l0_2 {
    public final Object a;
    public final long b;

    public l0_2(Object periodUid, long windowSequenceNumber) {
        this.a = periodUid;
        this.b = windowSequenceNumber;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof l0_2 && ((l0_2) o).b == b && Objects.equals(((l0_2) o).a, a);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }
}
