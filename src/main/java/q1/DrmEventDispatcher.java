/*
 * Sends DRM session events to listeners, passing each one the window index and media period id
 * fixed at construction. The listener list is stored as given, so listeners the caller adds later
 * also receive events. Iterating a CopyOnWriteArrayList uses a snapshot, so listeners added or
 * removed during dispatch do not break the loop. Each method calls one listener method for every
 * listener in that snapshot, in list order.
 */
package q1;

import b2.MediaPeriodId;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the DRM session events of one window and period to every listener.
 */
public final class DrmEventDispatcher {
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;
    public final CopyOnWriteArrayList<DrmEventListener> listeners;

    public DrmEventDispatcher(CopyOnWriteArrayList<DrmEventListener> listeners, int windowIndex, MediaPeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    /**
     * Calls y on each listener.
     */
    public void a() {
        for (DrmEventListener listener : listeners) {
            listener.y(windowIndex, mediaPeriodId);
        }
    }

    /**
     * Calls r on each listener.
     */
    public void b() {
        for (DrmEventListener listener : listeners) {
            listener.r(windowIndex, mediaPeriodId);
        }
    }

    /**
     * Calls Q on each listener.
     */
    public void c() {
        for (DrmEventListener listener : listeners) {
            listener.Q(windowIndex, mediaPeriodId);
        }
    }

    /**
     * Calls d on each listener, passing state through unchanged.
     */
    public void d(int state) {
        for (DrmEventListener listener : listeners) {
            listener.d(windowIndex, mediaPeriodId, state);
        }
    }

    /**
     * Calls h on each listener with the same exception.
     */
    public void sessionError(Exception error) {
        for (DrmEventListener listener : listeners) {
            listener.h(windowIndex, mediaPeriodId, error);
        }
    }

    /**
     * Calls m on each listener.
     */
    public void f() {
        for (DrmEventListener listener : listeners) {
            listener.m(windowIndex, mediaPeriodId);
        }
    }
}
