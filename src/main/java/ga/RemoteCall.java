package ga;

import java.net.URL;

/**
 * A remote call ready to post: endpoint a, data b, options c.
 */
public final class RemoteCall {
    public final URL a;
    public final Object b;
    public final CallOptions c;

    public RemoteCall(URL url, Object data, CallOptions options) {
        this.a = url;
        this.b = data;
        this.c = options;
    }
}
