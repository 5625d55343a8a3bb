package g;

/**
 * Styled attributes of the image view helper, in ascending id order: 1 source drawable, 2 tint
 * list, 3 tint mode. Index 0 is not read.
 */
public final class ImageViewAttrs {
    public static final int[] ATTRS = {
            android.R.attr.foreground, android.R.attr.src, android.R.attr.tint, android.R.attr.tintMode};

    private ImageViewAttrs() {}
}
