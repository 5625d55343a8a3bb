package core;

import store.StoreSettings;

/** The store's components when the local cache is kept in memory only. */
public class MemoryComponents {
    public final StoreSettings settings;

    public MemoryComponents(StoreSettings settings) {
        this.settings = settings;
    }
}
