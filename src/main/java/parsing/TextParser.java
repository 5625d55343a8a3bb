/*
 * Compiles once a pattern for text such as 1:02:03,456 or 1:02:03.456.
 */
package parsing;

import java.util.regex.Pattern;

public final class TextParser {
    public static final Pattern PATTERN = Pattern.compile("(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");
}
