package q1;

import b2.l0_2;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the DRM session events of one window and period to every listener in c.
 */
public final class n_2 {
    public final int a;
    public final l0_2 b;
    public final CopyOnWriteArrayList<o_2> c;

    public n_2(CopyOnWriteArrayList<o_2> listeners, int windowIndex, l0_2 mediaPeriodId) {
        this.c = listeners;
        this.a = windowIndex;
        this.b = mediaPeriodId;
    }

    public void a() {
        for (o_2 listener : c) {
            listener.y(a, b);
        }
    }

    public void b() {
        for (o_2 listener : c) {
            listener.r(a, b);
        }
    }

    public void c() {
        for (o_2 listener : c) {
            listener.Q(a, b);
        }
    }

    public void d(int state) {
        for (o_2 listener : c) {
            listener.d(a, b, state);
        }
    }

    public void e(Exception error) {
        for (o_2 listener : c) {
            listener.h(a, b, error);
        }
    }

    public void f() {
        for (o_2 listener : c) {
            listener.m(a, b);
        }
    }
}
