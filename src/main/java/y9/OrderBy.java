package y9;

import ba.FieldPath;

/** An order-by on a field; a is the ordering kind (1 ascending, 2 descending). */
public final class OrderBy {
    public final int a;
    public final FieldPath b;

    public OrderBy(int kind, FieldPath field) {
        this.a = kind;
        this.b = field;
    }
}
