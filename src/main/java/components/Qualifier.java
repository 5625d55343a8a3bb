/*
 * Identifies a dependency by its Class: two qualifiers are equal when they wrap the identical
 * Class object, and hash by it.
 */
package components;

public final class Qualifier {
    public final Class<?> type;

    private Qualifier(Class<?> type) {
        this.type = type;
    }

    public static Qualifier of(Class<?> type) {
        return new Qualifier(type);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Qualifier && ((Qualifier) other).type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
