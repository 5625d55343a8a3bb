/*
 * Reports whether an algorithm level may be used, by deferring to FipsCompatibility.
 */
package channel.reply;

public final class ReplyMode {
    public static boolean isAvailable(int level) {
        return FipsCompatibility.isCompatible(level);
    }
}
