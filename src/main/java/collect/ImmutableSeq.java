/*
 * A read-only list backed by an array, made from one item, by copying an Iterable, or through a
 * Builder. Inherited add, set and remove throw UnsupportedOperationException.
 */
package collect;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list that can't be changed once built. */
public final class ImmutableSeq extends AbstractList<Object> {
    private final Object[] items;

    /**
     * Keeps the array without copying; of and build each pass a fresh array, so no caller holds
     * it.
     */
    private ImmutableSeq(Object[] items) {
        this.items = items;
    }

    public static ImmutableSeq of(Object item) {
        return new ImmutableSeq(new Object[] {item});
    }

    public static ImmutableSeq copyOf(Iterable<?> items) {
        Builder builder = builder();
        for (Object item : items) {
            builder.add(item);
        }
        return builder.build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Object get(int index) {
        // An out-of-range index throws ArrayIndexOutOfBoundsException from the array.
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    public static final class Builder {
        private final List<Object> items = new ArrayList<>();

        public Builder add(Object item) {
            items.add(item);
            return this;
        }

        public ImmutableSeq build() {
            // toArray makes a new array, so items added to the builder after build don't change
            // lists already built.
            return new ImmutableSeq(items.toArray());
        }
    }
}
