package y9;

import ba.FieldPath;

/** An order-by on a field; kind is the ordering kind (1 ascending, 2 descending). */
public final class OrderBy {
    public final int kind;
    public final FieldPath field;

    public OrderBy(int kind, FieldPath field) {
        this.kind = kind;
        this.field = field;
    }
}
