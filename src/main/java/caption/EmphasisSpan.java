/*
 * Holds an emphasis mark's shape, fill and position as three ints, with keys "0", "1" and "2" for
 * them.
 */
package caption;

public final class EmphasisSpan {
    public static final String FIELD_MARK_SHAPE = "0";
    public static final String FIELD_MARK_FILL = "1";
    public static final String FIELD_POSITION = "2";

    public final int markShape;
    public final int markFill;
    public final int position;

    public EmphasisSpan(int markShape, int markFill, int position) {
        this.markShape = markShape;
        this.markFill = markFill;
        this.position = position;
    }
}
