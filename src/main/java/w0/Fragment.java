package w0;

/**
 * A screen fragment: id e, added A, retained R, S set when R changed and not yet handled, and its
 * child fragment manager K.
 */
public class Fragment {
    public final String e;
    public boolean A;
    public boolean R;
    public boolean S;
    public final ChildFragmentManager K = new ChildFragmentManager();

    public Fragment(String id) {
        this.e = id;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + e + "}";
    }
}
