package store;

/** Cache settings; this base type asks for a memory cache. */
public class CacheConfig {
}
