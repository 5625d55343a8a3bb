package caption;

/** Marks text laid out horizontally inside vertical text. */
public final class HorizontalSpan {
}
