// Stand-in for the UI engine's method codec; calls stay objects, so it only names the codec a channel uses.
package ic;

public final class MethodCodec {
    public static final MethodCodec INSTANCE = new MethodCodec();
}
