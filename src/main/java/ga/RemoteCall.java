package ga;

import java.net.URL;

/**
 * A remote call ready to post: endpoint, data, options.
 */
public final class RemoteCall {
    public final URL url;
    public final Object data;
    public final CallOptions options;

    public RemoteCall(URL url, Object data, CallOptions options) {
        this.url = url;
        this.data = data;
        this.options = options;
    }
}
