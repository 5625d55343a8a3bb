package ba;

/** A field path, equal by its dotted form. */
public final class m_2 {
    public final String path;

    public m_2(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof m_2 && path.equals(((m_2) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
