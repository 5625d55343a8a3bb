package s0;

public final class KindCheck {
    private KindCheck() {}

    public static boolean b(int kind, int expected) {
        return kind == expected;
    }
}
