package q1;

import b2.MediaPeriodId;

/**
 * Listens to the DRM session events of a media source.
 */
public interface DrmEventListener {
    void Q(int windowIndex, MediaPeriodId mediaPeriodId);

    void m(int windowIndex, MediaPeriodId mediaPeriodId);

    void r(int windowIndex, MediaPeriodId mediaPeriodId);

    void y(int windowIndex, MediaPeriodId mediaPeriodId);

    void d(int windowIndex, MediaPeriodId mediaPeriodId, int state);

    void h(int windowIndex, MediaPeriodId mediaPeriodId, Exception error);
}
