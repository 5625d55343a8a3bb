package app.transition;

import java.util.HashMap;

/**
 * The retained fragments, by id.
 */
public final class z0_2 {
    public final HashMap<String, w0.d0_2> a = new HashMap<>();

    public void c(w0.d0_2 fragment) {
        a.putIfAbsent(fragment.e, fragment);
    }

    public void g(w0.d0_2 fragment) {
        a.remove(fragment.e);
    }
}
