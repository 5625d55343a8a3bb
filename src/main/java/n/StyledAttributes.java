package n;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Styled attributes read from a view's attribute set.
 */
public final class StyledAttributes {
    private final TypedArray a;

    private StyledAttributes(TypedArray values) {
        this.a = values;
    }

    public static StyledAttributes G(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new StyledAttributes(context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    public int z(int index, int defaultValue) {
        return a.getResourceId(index, defaultValue);
    }

    public boolean D(int index) {
        return a.hasValue(index);
    }

    public ColorStateList q(int index) {
        return a.getColorStateList(index);
    }

    public int x(int index, int defaultValue) {
        return a.getInt(index, defaultValue);
    }

    public void J() {
        a.recycle();
    }
}
