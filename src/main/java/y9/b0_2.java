package y9;

import ba.m_2;

/** An order-by on a field; a is the ordering kind (1 ascending, 2 descending). */
public final class b0_2 {
    public final int a;
    public final m_2 b;

    public b0_2(int kind, m_2 field) {
        this.a = kind;
        this.b = field;
    }
}
