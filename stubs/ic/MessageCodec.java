// Stand-in for the UI engine's message codec; messages stay objects, so it only names the codec a channel uses.
package ic;

public final class MessageCodec {
    public static final MessageCodec INSTANCE = new MessageCodec();
}
