package n8;

import java.util.Map;

/**
 * A key-format registry: serializers, parsers, lite serializers and lite parsers by index.
 */
public final class SerializationRegistry {
    public final Map serializers;
    public final Map parsers;
    public final Map liteSerializers;
    public final Map liteParsers;

    public SerializationRegistry(Map serializers, Map parsers, Map liteSerializers, Map liteParsers) {
        this.serializers = serializers;
        this.parsers = parsers;
        this.liteSerializers = liteSerializers;
        this.liteParsers = liteParsers;
    }
}
