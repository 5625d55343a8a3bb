package n;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class DrawableTinter {
    private DrawableTinter() {}

    /**
     * Tints the drawable with the tint's color for the state; an unset mode means SRC_IN, and a
     * tint with neither part set clears the filter.
     */
    public static void apply(Drawable drawable, Tint tint, int[] drawableState) {
        drawable = drawable.mutate();
        if (!tint.hasList && !tint.hasMode) {
            drawable.clearColorFilter();
            return;
        }
        ColorStateList list = tint.hasList ? tint.list : null;
        PorterDuff.Mode mode = tint.hasMode ? tint.mode : PorterDuff.Mode.SRC_IN;
        drawable.setColorFilter(list == null || mode == null
                ? null
                : new PorterDuffColorFilter(list.getColorForState(drawableState, 0), mode));
    }
}
