package collect;

import java.util.Comparator;

/** Orders by a first comparator, and by a second one where the first finds a tie. */
public class Comparison implements Comparator<Object> {
    private final Comparator<Object> first;
    private final Comparator<Object> second;

    public Comparison(Comparator<Object> first, Comparator<Object> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int compare(Object a, Object b) {
        int result = first.compare(a, b);
        return result != 0 ? result : second.compare(a, b);
    }
}
