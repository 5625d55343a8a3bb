package d0;

import java.util.Comparator;

/**
 * Orders endpoints by priority, lowest first.
 */
public final class a_2 implements Comparator<p1.b_2> {
    public a_2(int kind) {
    }

    @Override
    public int compare(p1.b_2 first, p1.b_2 second) {
        return Integer.compare(first.c, second.c);
    }
}
