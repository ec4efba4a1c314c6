/*
 * Decodes bitmaps from the app's assets; try-with-resources closes the stream whether decoding
 * succeeds or not.
 */
package elraro.manphotosuit.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtils {

    /** Decodes the asset at assetPath; null if it cannot be read. */
    public static Bitmap loadBitmap(Resources resources, String assetPath) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any failure, such as an asset path that does not exist, gives null, as does
            // BitmapFactory for data it cannot decode.
            return null;
        }
    }
}
