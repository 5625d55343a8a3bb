/*
 * Holds a ruby text and its int position, with keys "0" and "1" for the two fields.
 */
package caption;

public final class RubyTextSpan {
    public static final String FIELD_TEXT = "0";
    public static final String FIELD_POSITION = "1";

    public final String text;
    public final int position;

    public RubyTextSpan(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
