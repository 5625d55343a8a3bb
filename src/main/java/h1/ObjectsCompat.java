package h1;

public final class ObjectsCompat {
    private ObjectsCompat() {}

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
