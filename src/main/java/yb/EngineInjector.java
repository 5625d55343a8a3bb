package yb;

/**
 * The engine's shared injector, created on first use.
 */
public final class EngineInjector {
    private static EngineInjector instance;

    private EngineInjector() {}

    public static synchronized EngineInjector instance() {
        if (instance == null) {
            instance = new EngineInjector();
        }
        return instance;
    }
}
