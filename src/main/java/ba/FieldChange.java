package ba;

/** A change on a field: the field path and its kind (1 ascending, 2 descending, 3 array contains). */
public final class FieldChange {
    public final FieldPath field;
    public final int kind;

    public FieldChange(FieldPath field, int kind) {
        this.field = field;
        this.kind = kind;
    }
}
