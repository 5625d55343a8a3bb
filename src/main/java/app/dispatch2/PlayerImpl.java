package app.dispatch2;

public class PlayerImpl {
    public static int instanceCount;

    /** What is known of the media now playing. */
    public player.MetadataInfo metadata = new player.MetadataInfo(null);

    public PlayerImpl() {
        instanceCount++;
    }
}
