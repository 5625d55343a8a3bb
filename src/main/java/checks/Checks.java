package checks;

public final class Checks {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkNotNull(Object reference) {
        nc.x0_2.h(reference);
    }

    public static void checkNotEmpty(String string) {
        za.d0_2.k(string);
    }
}
