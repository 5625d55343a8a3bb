/*
 * Decodes the first length bytes of an array into a bitmap and throws an IOException subtype when
 * nothing can be decoded.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.IOException;

public final class BitmapDecoder {
    public static Bitmap decode(byte[] data, int length) throws IOException {
        // A length past the array's end skips the decoder and takes the same failure path as
        // undecodable data.
        Bitmap bitmap = length <= data.length ? BitmapFactory.decodeByteArray(data, 0, length) : null;
        if (bitmap == null) {
            throw new media.ParseFailure("Could not decode image data");
        }
        return bitmap;
    }
}
