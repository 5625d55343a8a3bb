package t;

import java.util.HashMap;

/**
 * A small map.
 */
public class f_2<K, V> extends HashMap<K, V> {
}
