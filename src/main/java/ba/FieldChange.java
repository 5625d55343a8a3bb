package ba;

/** A change on a field: the field path and its kind (1 ascending, 2 descending, 3 array contains). */
public final class FieldChange {
    public final FieldPath a;
    public final int b;

    public FieldChange(FieldPath field, int kind) {
        this.a = field;
        this.b = kind;
    }
}
