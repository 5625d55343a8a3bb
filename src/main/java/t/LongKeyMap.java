package t;

import android.util.LongSparseArray;

/**
 * Values by long key.
 */
public class LongKeyMap<E> extends LongSparseArray<E> {
}
