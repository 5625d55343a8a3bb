/*
 * Keeps retained fragments by id. Adding keeps the first fragment stored under an id and ignores
 * later ones. Removing drops whatever is stored under that fragment's id.
 */
package app.transition;

import java.util.HashMap;

/**
 * The retained fragments, by id.
 */
public final class RetainedFragments {
    public final HashMap<String, w0.Fragment> byId = new HashMap<>();

    public void add(w0.Fragment fragment) {
        byId.putIfAbsent(fragment.id, fragment);
    }

    public void remove(w0.Fragment fragment) {
        byId.remove(fragment.id);
    }
}
