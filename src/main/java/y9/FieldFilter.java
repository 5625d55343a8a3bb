package y9;

import ba.FieldPath;

/** A field filter: operator and field path. */
public final class FieldFilter {
    public final FilterOperator operator;
    public final FieldPath field;

    public FieldFilter(FilterOperator operator, FieldPath field) {
        this.operator = operator;
        this.field = field;
    }
}
