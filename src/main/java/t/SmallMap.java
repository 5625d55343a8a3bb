package t;

import java.util.HashMap;

/**
 * A small map.
 */
public class SmallMap<K, V> extends HashMap<K, V> {
}
