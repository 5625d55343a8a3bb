/*
 * An IOException subtype carrying only a message; BitmapDecoder throws it for undecodable data.
 */
package media;

import java.io.IOException;

public class ParseFailure extends IOException {
    public ParseFailure(String message) {
        super(message);
    }
}
