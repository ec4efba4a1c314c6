package elraro.manphotosuit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

import java.io.File;
import java.util.Date;

public class ImageCache {

    public static String cacheFolder;

    /**
     * Returns null only when both setup attempts throw, so callers must handle a null result.
     */
    public static d_2 initImageLoader(Context context) {
        d_2 imageLoader = null;
        try {
            // If this step throws, the catch below repeats the same options and config without it.
            com.a.a.c.e.a(context, ".fotosuit/Cache");
            c_2 defaultOptions = new c_2.a_2()
                    .b(true)
                    .a(com.a.a.b.a.d.EXACTLY)
                    .a(Bitmap.Config.RGB_565)
                    .a(true)
                    .a();

            e_2 config = new e_2.a_2(context)
                    .a(defaultOptions)
                    .a(new com.a.a.a.b.a.c())
                    .a();

            imageLoader = d_2.a();
            imageLoader.a(config);
        } catch (Exception e) {
            // Retry the setup without the cache directory step
            try {
                c_2 defaultOptions = new c_2.a_2()
                        .b(true)
                        .a(com.a.a.b.a.d.EXACTLY)
                        .a(Bitmap.Config.RGB_565)
                        .a(true)
                        .a();

                e_2 config = new e_2.a_2(context)
                        .a(defaultOptions)
                        .a(new com.a.a.a.b.a.c())
                        .a();

                imageLoader = d_2.a();
                imageLoader.a(config);
            } catch (Exception e1) {
            }
        }
        return imageLoader;
    }

    public static boolean isExternalStorageMounted() {
        String extStorageState = Environment.getExternalStorageState();
        return extStorageState.equals(Environment.MEDIA_MOUNTED) && !extStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * Returns null when the directory can neither be found nor created, or when any step throws.
     */
    public static File createImageFile() {
        File file = null;
        try {
            File dir = null;
            if (isExternalStorageMounted()) {
                dir = new File(StoragePaths.dcimPath);
            } else {
                // Used when external storage is not mounted for writing.
                dir = new File(Environment.getRootDirectory(), ".fotosuit");
            }
            if (dir.exists() || dir.mkdirs()) {
                // The name is the epoch time in milliseconds, e.g. 1500000000000.jpg. Two calls
                // within the same millisecond yield the same path, and the existing file is
                // returned.
                File finalFile = new File(dir.getPath() + File.separator + (new Date().getTime()) + ".jpg");
                finalFile.createNewFile();
                file = finalFile;
            }
        } catch (Exception e) {
        }
        return file;
    }
}
