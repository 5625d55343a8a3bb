package collect;

import java.util.Comparator;

/** Orders values by the comparable key that a mapper gives each of them. */
public class SortOrder implements Comparator<Object> {
    private final transform.Mapper key;

    public SortOrder(transform.Mapper key) {
        this.key = key;
    }

    @Override
    public int compare(Object a, Object b) {
        return ((Comparable) key.apply(a)).compareTo(key.apply(b));
    }
}
