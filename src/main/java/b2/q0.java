package b2;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the media-source events of one window and period to every listener in c.
 */
public final class q0 {
    public final int a;
    public final l0_2 b;
    public final CopyOnWriteArrayList<r0_2> c;

    public q0(CopyOnWriteArrayList<r0_2> listeners, int windowIndex, l0_2 mediaPeriodId) {
        this.c = listeners;
        this.a = windowIndex;
        this.b = mediaPeriodId;
    }

    public void d(c0_2 loadEventInfo, h0_2 mediaLoadData) {
        for (r0_2 listener : c) {
            listener.E(a, b, loadEventInfo, mediaLoadData);
        }
    }

    public void g(c0_2 loadEventInfo, h0_2 mediaLoadData) {
        for (r0_2 listener : c) {
            listener.G(a, b, loadEventInfo, mediaLoadData);
        }
    }

    public void l(c0_2 loadEventInfo, h0_2 mediaLoadData) {
        for (r0_2 listener : c) {
            listener.j(a, b, loadEventInfo, mediaLoadData);
        }
    }

    public void j(c0_2 loadEventInfo, h0_2 mediaLoadData, IOException error, boolean wasCanceled) {
        for (r0_2 listener : c) {
            listener.x(a, b, loadEventInfo, mediaLoadData, error, wasCanceled);
        }
    }

    public void m(h0_2 mediaLoadData) {
        for (r0_2 listener : c) {
            listener.N(a, b, mediaLoadData);
        }
    }

    public void b(h0_2 mediaLoadData) {
        for (r0_2 listener : c) {
            listener.O(a, b, mediaLoadData);
        }
    }
}
