package n;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Styled attributes read from a view's attribute set.
 */
public final class y1_2 {
    private final TypedArray a;

    private y1_2(TypedArray values) {
        this.a = values;
    }

    public static y1_2 G(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new y1_2(context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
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
