package n8;

public class LiteSerializerRegistration {
    public final Object a;
    public final Object b;

    public LiteSerializerRegistration(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
