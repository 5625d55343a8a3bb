/*
 * Sends media-source events to listeners. Each method walks the listener list and calls the
 * matching MediaSourceEventListener method, passing first the window index and period id fixed at
 * construction. The list is the one passed in, not a copy, so every dispatcher built on it sees
 * the same listeners. Iteration runs over a snapshot, so adding or removing a listener during a
 * dispatch does not change the loop in progress.
 */
package b2;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the media-source events of one window and period to every listener.
 */
public final class MediaSourceEventDispatcher {
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;
    public final CopyOnWriteArrayList<MediaSourceEventListener> listeners;

    /**
     * If one listener throws, the loop stops and the listeners after it miss that event.
     */
    public MediaSourceEventDispatcher(CopyOnWriteArrayList<MediaSourceEventListener> listeners, int windowIndex, MediaPeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    /**
     * Calls E on each listener.
     */
    public void d(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        for (MediaSourceEventListener listener : listeners) {
            listener.E(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
        }
    }

    /**
     * Calls G on each listener.
     */
    public void g(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        for (MediaSourceEventListener listener : listeners) {
            listener.G(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
        }
    }

    /**
     * Calls j on each listener.
     */
    public void l(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        for (MediaSourceEventListener listener : listeners) {
            listener.j(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
        }
    }

    /**
     * Passes the error and the canceled flag through to x unchanged.
     */
    public void loadError(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        for (MediaSourceEventListener listener : listeners) {
            listener.x(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled);
        }
    }

    /**
     * Calls N with the load data alone, without a LoadEventInfo.
     */
    public void m(MediaLoadData mediaLoadData) {
        for (MediaSourceEventListener listener : listeners) {
            listener.N(windowIndex, mediaPeriodId, mediaLoadData);
        }
    }

    /**
     * Calls O with the load data alone, without a LoadEventInfo.
     */
    public void b(MediaLoadData mediaLoadData) {
        for (MediaSourceEventListener listener : listeners) {
            listener.O(windowIndex, mediaPeriodId, mediaLoadData);
        }
    }
}
