package yb;

/**
 * The engine's shared injector, created on first use.
 */
public final class a_2 {
    private static a_2 instance;

    private a_2() {}

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }
}
