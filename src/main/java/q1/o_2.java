package q1;

import b2.l0_2;

/**
 * Listens to the DRM session events of a media source.
 */
public interface o_2 {
    void Q(int windowIndex, l0_2 mediaPeriodId);

    void m(int windowIndex, l0_2 mediaPeriodId);

    void r(int windowIndex, l0_2 mediaPeriodId);

    void y(int windowIndex, l0_2 mediaPeriodId);

    void d(int windowIndex, l0_2 mediaPeriodId, int state);

    void h(int windowIndex, l0_2 mediaPeriodId, Exception error);
}
