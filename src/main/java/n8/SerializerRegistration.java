package n8;

public class SerializerRegistration {
    public final Object a;
    public final Object b;

    public SerializerRegistration(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
