/*
 * Holds the cache configuration, memory or disk depending on its subclass, and the persistence
 * flag, both fixed at construction.
 */
package store;

public class StoreSettings {
    public final CacheConfig cacheSettings;
    public final boolean persistenceEnabled;

    public StoreSettings(CacheConfig cacheSettings, boolean persistenceEnabled) {
        this.cacheSettings = cacheSettings;
        this.persistenceEnabled = persistenceEnabled;
    }
}
