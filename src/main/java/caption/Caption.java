/*
 * Holds one immutable caption, set once by the constructor: its content, alignment, line and
 * position placement, size, window colour, vertical layout and shear. The FIELD_ constants give
 * each stored property a distinct one-character key, "0" to "9" and then "a" to "i".
 */
package caption;

import android.graphics.Bitmap;
import android.text.Layout;

/** One caption: text or a bitmap, and where and how it is laid out. Unset values are -Float.MAX_VALUE and Integer.MIN_VALUE. */
public final class Caption {
    /**
     * Keys and fields don't match one to one: FIELD_CUSTOM_SPANS has no field, and the single
     * bitmap field has two keys, FIELD_BITMAP_PARCELABLE and FIELD_BITMAP_BYTES.
     */
    public static final String FIELD_TEXT = "0";
    public static final String FIELD_CUSTOM_SPANS = "1";
    public static final String FIELD_TEXT_ALIGNMENT = "2";
    public static final String FIELD_MULTI_ROW_ALIGNMENT = "3";
    public static final String FIELD_BITMAP_PARCELABLE = "4";
    public static final String FIELD_BITMAP_BYTES = "5";
    public static final String FIELD_LINE = "6";
    public static final String FIELD_LINE_TYPE = "7";
    public static final String FIELD_LINE_ANCHOR = "8";
    public static final String FIELD_POSITION = "9";
    public static final String FIELD_POSITION_ANCHOR = "a";
    /**
     * Text size comes before its type here, the reverse of the field and constructor order, so
     * match keys to fields by name, not by position.
     */
    public static final String FIELD_TEXT_SIZE = "b";
    public static final String FIELD_TEXT_SIZE_TYPE = "c";
    public static final String FIELD_SIZE = "d";
    public static final String FIELD_BITMAP_HEIGHT = "e";
    public static final String FIELD_WINDOW_COLOR = "f";
    public static final String FIELD_WINDOW_COLOR_SET = "g";
    public static final String FIELD_VERTICAL_TYPE = "h";
    public static final String FIELD_SHEAR_DEGREES = "i";

    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    public final Bitmap bitmap;
    /**
     * Because unset floats are -Float.MAX_VALUE and unset ints Integer.MIN_VALUE, a line or
     * position of 0 is a real placement, not a missing one.
     */
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    public final float shearDegrees;

    /**
     * Stores every argument as given, with no range checks and no copies. The CharSequence and
     * Bitmap stay shared with the caller, so changing a mutable one later also changes this
     * caption.
     */
    public Caption(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
            float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType, float textSize,
            float size, float bitmapHeight, boolean windowColorSet, int windowColor, int verticalType, float shearDegrees) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
    }
}
