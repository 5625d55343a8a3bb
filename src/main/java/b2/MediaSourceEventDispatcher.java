package b2;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the media-source events of one window and period to every listener in c.
 */
public final class MediaSourceEventDispatcher {
    public final int a;
    public final MediaPeriodId b;
    public final CopyOnWriteArrayList<MediaSourceEventListener> c;

    public MediaSourceEventDispatcher(CopyOnWriteArrayList<MediaSourceEventListener> listeners, int windowIndex, MediaPeriodId mediaPeriodId) {
        this.c = listeners;
        this.a = windowIndex;
        this.b = mediaPeriodId;
    }

    public void d(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        for (MediaSourceEventListener listener : c) {
            listener.E(a, b, loadEventInfo, mediaLoadData);
        }
    }

    public void g(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        for (MediaSourceEventListener listener : c) {
            listener.G(a, b, loadEventInfo, mediaLoadData);
        }
    }

    public void l(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        for (MediaSourceEventListener listener : c) {
            listener.j(a, b, loadEventInfo, mediaLoadData);
        }
    }

    public void j(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        for (MediaSourceEventListener listener : c) {
            listener.x(a, b, loadEventInfo, mediaLoadData, error, wasCanceled);
        }
    }

    public void m(MediaLoadData mediaLoadData) {
        for (MediaSourceEventListener listener : c) {
            listener.N(a, b, mediaLoadData);
        }
    }

    public void b(MediaLoadData mediaLoadData) {
        for (MediaSourceEventListener listener : c) {
            listener.O(a, b, mediaLoadData);
        }
    }
}
