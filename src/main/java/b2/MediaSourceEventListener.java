/*
 * Declares six callbacks, each given the window index and media period id first. E, G and j also
 * take LoadEventInfo and MediaLoadData. x adds the IOException and whether the load was canceled,
 * and N and O take only MediaLoadData.
 */
package b2;

import java.io.IOException;

/**
 * Listens to the load and format events of a media source.
 */
public interface MediaSourceEventListener {
    void E(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void G(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void j(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void x(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
           IOException error, boolean wasCanceled);

    void N(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);

    void O(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);
}
