package store;

/** Cache settings that ask for a cache kept on disk. */
public class DiskCacheConfig extends CacheConfig {
}
