package ga;

import java.net.URL;

/**
 * A remote call ready to post: endpoint a, data b, options c.
 */
public final class r_2 {
    public final URL a;
    public final Object b;
    public final l_2 c;

    public r_2(URL url, Object data, l_2 options) {
        this.a = url;
        this.b = data;
        this.c = options;
    }
}
