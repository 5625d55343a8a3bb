package s0;

public final class j_2 {
    private j_2() {}

    public static boolean b(int kind, int expected) {
        return kind == expected;
    }
}
