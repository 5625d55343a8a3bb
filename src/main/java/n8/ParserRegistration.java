package n8;

public class ParserRegistration {
    public final Object a;
    public final Object b;

    public ParserRegistration(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
