package ba;

/** A field path, equal by its dotted form. */
public final class FieldPath {
    public final String path;

    public FieldPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldPath && path.equals(((FieldPath) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
