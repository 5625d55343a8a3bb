// Stand-in for the UI engine's method codec; calls stay objects, so it only names the codec a channel uses.
package ic;

public final class w_2 {
    public static final w_2 b = new w_2();
}
