/*
 * Static wrappers that read or set an ImageView's image tint list and tint mode by calling the
 * view's own methods.
 */
package k0;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * The image view's own image tint.
 */
public final class ImageViewTint {
    private ImageViewTint() {}

    public static ColorStateList getTintList(ImageView view) {
        return view.getImageTintList();
    }

    public static PorterDuff.Mode getTintMode(ImageView view) {
        return view.getImageTintMode();
    }

    /**
     * Passing null clears the view's tint list.
     */
    public static void setTintList(ImageView view, ColorStateList tint) {
        view.setImageTintList(tint);
    }

    public static void setTintMode(ImageView view, PorterDuff.Mode mode) {
        view.setImageTintMode(mode);
    }
}
