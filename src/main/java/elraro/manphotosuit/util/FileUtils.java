/*
 * Helpers for saving and sharing. createImageFile reserves a unique JPEG name in
 * StoragePaths.fotosuitPath. The three public share methods differ only in the file and the target
 * app, and all go through share, which wraps the file in a FileProvider content URI. The last two
 * methods check for a network connection and for camera hardware.
 */
package elraro.manphotosuit.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * File creation, sharing and device checks used across the screens.
 */
public class FileUtils {

    /**
     * Creates a new, empty, uniquely named .jpg file in StoragePaths.fotosuitPath, making the
     * folders first. Returns null when the file cannot be created.
     */
    public static File createImageFile() {
        try {
            File dir = new File(StoragePaths.fotosuitPath);
            // The result is ignored; if the folder still does not exist, createNewFile throws and
            // the method returns null.
            dir.mkdirs();
            long name = System.currentTimeMillis();
            File file = new File(dir, name + ".jpg");
            // createNewFile returns false when the name is taken, so the loop counts up: if
            // 1000.jpg exists, it tries 1001.jpg. Creating the file reserves the name, so a second
            // call in the same millisecond gets the next number.
            while (!file.createNewFile()) {
                file = new File(dir, (++name) + ".jpg");
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends StoragePaths.tempFile to the app with the given package; a toast if it is missing. */
    public static void shareToPackage(Activity activity, String pkg) {
        share(activity, StoragePaths.tempFile, pkg);
    }

    /** Sends the file to WhatsApp; a toast if it is missing. */
    public static void shareFile(Activity activity, File file) {
        share(activity, file, "com.whatsapp");
    }

    /** Sends the file to an app picked from the system chooser. */
    public static void shareMore(Activity activity, File file) {
        share(activity, file, null);
    }

    /**
     * Sends the file as an image through the app's FileProvider, to pkg or, when pkg is null,
     * through a chooser.
     */
    private static void share(Activity activity, File file, String pkg) {
        // The authority is the package name plus ".provider", which must match the provider
        // declared for the app, and the file must lie within that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (pkg != null) {
                // Restricting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is absent, which is turned into the
                // toast.
                intent.setPackage(pkg);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, "Share via"));
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "App is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /** True when the device is online. */
    public static boolean shouldShowAd(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the device has a camera. */
    public static boolean shouldAddCameraTile(Context context) {
        PackageManager pm = context.getPackageManager();
        // Either feature counts, so a device that has only a front camera also gets the tile.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
