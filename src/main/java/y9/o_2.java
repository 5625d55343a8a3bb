package y9;

import ba.m_2;

/** A field filter: operator and field path. */
public final class o_2 {
    public final n_2 a;
    public final m_2 c;

    public o_2(n_2 operator, m_2 field) {
        this.a = operator;
        this.c = field;
    }
}
