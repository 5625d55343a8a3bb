package cloud;

/** Where app events are forwarded on the server side, as the settings server last gave it. */
public final class CloudBridgeSettings {
    public static volatile String endpoint;
    public static volatile String datasetId;
    public static volatile String accessKey;
}
