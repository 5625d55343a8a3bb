package s7;

/**
 * A value in the role its creator's kind names. Kind 10: secret key material, the value a
 * bytes.ByteSequence. Kind 27: the message handler of the accessibility channel, the value the
 * ComponentHolder that holds the channel.
 */
public class KindValue implements m8.BinaryMessenger.Handler {
    public final Object value;

    public KindValue(Object value, int kind) {
        this.value = value;
    }

    /**
     * The size of the key material in bytes.
     */
    public int size() {
        return ((bytes.ByteSequence) value).size();
    }

    /**
     * The holder keeps no accessibility bridge to hand the message to, so the reply is empty.
     */
    @Override
    public void onMessage(Object message, ic.MessageReply reply) {
        reply.j(null);
    }
}
