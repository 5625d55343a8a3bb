package w0;

/**
 * A screen fragment: its id, whether added and retained, retainChanged set when retained changed
 * and not yet handled, and its child fragment manager.
 */
public class Fragment {
    public final String id;
    public boolean added;
    public boolean retained;
    public boolean retainChanged;
    public final ChildFragmentManager childManager = new ChildFragmentManager();

    public Fragment(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + id + "}";
    }
}
