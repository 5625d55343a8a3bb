package app.transition;

import java.util.HashMap;

/**
 * The retained fragments, by id.
 */
public final class RetainedFragments {
    public final HashMap<String, w0.Fragment> a = new HashMap<>();

    public void c(w0.Fragment fragment) {
        a.putIfAbsent(fragment.e, fragment);
    }

    public void g(w0.Fragment fragment) {
        a.remove(fragment.e);
    }
}
