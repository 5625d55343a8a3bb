// Stand-in for the UI engine's message codec; messages stay objects, so it only names the codec a channel uses.
package ic;

public final class v_2 {
    public static final v_2 a = new v_2();
}
