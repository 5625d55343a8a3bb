package n8;

public class LiteParserRegistration {
    public final Object a;
    public final Object b;

    public LiteParserRegistration(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
