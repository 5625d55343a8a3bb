package h1;

public final class d0_2 {
    private d0_2() {}

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
