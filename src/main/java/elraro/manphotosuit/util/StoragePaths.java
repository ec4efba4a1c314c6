/*
 * Holds app-wide static state: four bitmap slots, a temporary file, and two storage paths computed
 * once when the class loads.
 */
package elraro.manphotosuit.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static Bitmap firstBitmap = null;
    public static Bitmap secondBitmap = null;
    public static Bitmap editedBitmap = null;
    public static Bitmap fourthBitmap = null;

    public static File tempFile;

    public static final String dcimPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".fotosuit/DCIM";
    /**
     * Ends in a separator so file names can be appended directly.
     */
    public static final String fotosuitPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FotoSuit" + File.separator;
}
