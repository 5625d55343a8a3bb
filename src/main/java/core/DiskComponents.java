package core;

import store.StoreSettings;

/** The store's components when the local cache is to persist on disk. */
public class DiskComponents {
    public final StoreSettings settings;

    public DiskComponents(StoreSettings settings) {
        this.settings = settings;
    }
}
