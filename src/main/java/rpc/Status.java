package rpc;

/** An RPC status: its numeric code and a description. */
public final class Status {
    public final int code;
    public final String description;

    public Status(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
