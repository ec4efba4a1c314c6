/*
 * Sets up a shared image loader and chooses where new photo files are written. initImageLoader
 * builds display options (memory caching, exact scaling, RGB_565 bitmaps, EXIF-aware orientation)
 * and a weakly held memory cache, then initialises the loader's singleton. If anything throws, it
 * repeats the same setup without the cache-directory call. createImageFile uses
 * isExternalStorageMounted to choose between the DCIM path in StoragePaths and a folder under the
 * system root. Both methods swallow exceptions and return null on failure.
 */
package elraro.manphotosuit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Date;

public class ImageCache {

    /**
     * Shared app-wide as static state; nothing in this class reads or writes it.
     */
    public static String selectedImagePath;

    /**
     * Returns the initialised singleton, or null when both setup attempts throw.
     */
    public static ImageLoader initImageLoader(Context context) {
        ImageLoader imageLoader = null;
        try {
            StorageUtils.getOwnCacheDirectory(context, ".fotosuit/Cache");
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(defaultOptions)
                    .memoryCache(new WeakMemoryCache())
                    .build();

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
            // Retry the setup without the cache directory step
            try {
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .considerExifParams(true)
                        .build();

                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                        .defaultDisplayImageOptions(defaultOptions)
                        .memoryCache(new WeakMemoryCache())
                        .build();

                imageLoader = ImageLoader.getInstance();
                imageLoader.init(config);
            } catch (Exception e1) {
            }
        }
        return imageLoader;
    }

    public static boolean isExternalStorageMounted() {
        String extStorageState = Environment.getExternalStorageState();
        // True only when the state equals MEDIA_MOUNTED, so read-only media count as unmounted.
        return extStorageState.equals(Environment.MEDIA_MOUNTED) && !extStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * Returns null when the directory can neither be found nor created, or when creating the file
     * throws.
     */
    public static File createImageFile() {
        File file = null;
        try {
            File dir = null;
            if (isExternalStorageMounted()) {
                dir = new File(StoragePaths.dcimPath);
            } else {
                dir = new File(Environment.getRootDirectory(), ".fotosuit");
            }
            if (dir.exists() || dir.mkdirs()) {
                // The name is the current time in milliseconds, so 1234567890123 yields
                // 1234567890123.jpg. If that file already exists, createNewFile leaves it in place
                // and it is still returned.
                File finalFile = new File(dir.getPath() + File.separator + (new Date().getTime()) + ".jpg");
                finalFile.createNewFile();
                file = finalFile;
            }
        } catch (Exception e) {
        }
        return file;
    }
}
