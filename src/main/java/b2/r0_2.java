package b2;

import java.io.IOException;

/**
 * Listens to the load and format events of a media source.
 */
public interface r0_2 {
    void E(int windowIndex, l0_2 mediaPeriodId, c0_2 loadEventInfo, h0_2 mediaLoadData);

    void G(int windowIndex, l0_2 mediaPeriodId, c0_2 loadEventInfo, h0_2 mediaLoadData);

    void j(int windowIndex, l0_2 mediaPeriodId, c0_2 loadEventInfo, h0_2 mediaLoadData);

    void x(int windowIndex, l0_2 mediaPeriodId, c0_2 loadEventInfo, h0_2 mediaLoadData,
           IOException error, boolean wasCanceled);

    void N(int windowIndex, l0_2 mediaPeriodId, h0_2 mediaLoadData);

    void O(int windowIndex, l0_2 mediaPeriodId, h0_2 mediaLoadData);
}
