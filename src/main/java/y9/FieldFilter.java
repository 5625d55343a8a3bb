package y9;

import ba.FieldPath;

/** A field filter: operator and field path. */
public final class FieldFilter {
    public final FilterOperator a;
    public final FieldPath c;

    public FieldFilter(FilterOperator operator, FieldPath field) {
        this.a = operator;
        this.c = field;
    }
}
