package n8;

import java.util.Map;

/**
 * A key-format registry: serializers, parsers, lite serializers and lite parsers by index.
 */
public final class SerializationRegistry {
    public final Map a;
    public final Map b;
    public final Map c;
    public final Map d;

    public SerializationRegistry(Map serializers, Map parsers, Map liteSerializers, Map liteParsers) {
        this.a = serializers;
        this.b = parsers;
        this.c = liteSerializers;
        this.d = liteParsers;
    }
}
