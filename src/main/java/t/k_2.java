package t;

import android.util.LongSparseArray;

/**
 * Values by long key.
 */
public class k_2<E> extends LongSparseArray<E> {
}
