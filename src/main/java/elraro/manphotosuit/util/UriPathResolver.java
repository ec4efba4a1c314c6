/*
 * Resolves a picked image URI to a path. Content URIs are looked up in the media store's DATA
 * column; any other URI, or a lookup that finds nothing, falls back to the URI's own path.
 */
package elraro.manphotosuit.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image's URI into a file path.
 */
public class UriPathResolver {

    /**
     * The media store's DATA column for a content URI, else the URI's own path. Never null: an
     * empty string when nothing is known, so callers find no file and show their toast.
     */
    public static String resolvePath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        String path = null;
        // Only content URIs are queried; file URIs go straight to getPath.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the provider has no such column; the catch
                    // below turns that into the fallback.
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    // Closed in finally so the cursor is released even when the query or the read
                    // throws.
                    cursor.close();
                }
            }
        }
        if (path == null || path.isEmpty()) {
            path = uri.getPath();
        }
        return path != null ? path : "";
    }
}
