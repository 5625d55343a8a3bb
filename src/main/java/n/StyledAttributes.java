/*
 * Wraps the TypedArray from Context.obtainStyledAttributes and forwards each read to it. Each
 * index is a position in the attrs array given to obtain. Callers obtain, read, then call recycle
 * once, after which TypedArray must not be read.
 */
package n;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Styled attributes read from a view's attribute set.
 */
public final class StyledAttributes {
    private final TypedArray values;

    private StyledAttributes(TypedArray values) {
        this.values = values;
    }

    public static StyledAttributes obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        // The last argument 0 gives no default style resource, so defaults come only from the
        // defStyleAttr theme attribute.
        return new StyledAttributes(context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    public int getResourceId(int index, int defaultValue) {
        return values.getResourceId(index, defaultValue);
    }

    public boolean hasValue(int index) {
        // Tells an unset attribute apart from one that is set but equals the default passed to a
        // getter.
        return values.hasValue(index);
    }

    public ColorStateList getColorStateList(int index) {
        return values.getColorStateList(index);
    }

    public int getInt(int index, int defaultValue) {
        return values.getInt(index, defaultValue);
    }

    public void recycle() {
        values.recycle();
    }
}
