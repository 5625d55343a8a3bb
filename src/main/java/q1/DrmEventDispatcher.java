package q1;

import b2.MediaPeriodId;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the DRM session events of one window and period to every listener in c.
 */
public final class DrmEventDispatcher {
    public final int a;
    public final MediaPeriodId b;
    public final CopyOnWriteArrayList<DrmEventListener> c;

    public DrmEventDispatcher(CopyOnWriteArrayList<DrmEventListener> listeners, int windowIndex, MediaPeriodId mediaPeriodId) {
        this.c = listeners;
        this.a = windowIndex;
        this.b = mediaPeriodId;
    }

    public void a() {
        for (DrmEventListener listener : c) {
            listener.y(a, b);
        }
    }

    public void b() {
        for (DrmEventListener listener : c) {
            listener.r(a, b);
        }
    }

    public void c() {
        for (DrmEventListener listener : c) {
            listener.Q(a, b);
        }
    }

    public void d(int state) {
        for (DrmEventListener listener : c) {
            listener.d(a, b, state);
        }
    }

    public void e(Exception error) {
        for (DrmEventListener listener : c) {
            listener.h(a, b, error);
        }
    }

    public void f() {
        for (DrmEventListener listener : c) {
            listener.m(a, b);
        }
    }
}
