package app.transition;

/**
 * The record of a fragment in the active set.
 */
public final class c1_2 {
    public final w0.d0_2 c;

    public c1_2(w0.d0_2 fragment) {
        this.c = fragment;
    }
}
