package ba;

/** A change on a field: the field path and its kind (1 ascending, 2 descending, 3 array contains). */
public final class d_2 {
    public final m_2 a;
    public final int b;

    public d_2(m_2 field, int kind) {
        this.a = field;
        this.b = kind;
    }
}
