package app.transition;

/**
 * The record of a fragment in the active set.
 */
public final class FragmentRecord {
    public final w0.Fragment fragment;

    public FragmentRecord(w0.Fragment fragment) {
        this.fragment = fragment;
    }
}
