/*
 * Tests the in-app gallery. It lists MediaStore images newest first and adds an empty-path camera
 * tile in front only when the device reports a camera. Tapping a photo stores its path in
 * ImageCache.selectedImagePath and finishes with OK. It then opens the editor, unless the screen
 * was started with the getPhoto extra. A small SQLite-backed provider registered under the
 * MediaStore authority answers the screen's media queries.
 */
package elraro.manphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import elraro.manphotosuit.util.ImageCache;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewTest {

    /** Two images, the older stored first; sorted as the query asks. */
    public static class Images extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database that lives as long as the
         * provider instance.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        /**
         * Rows get date_modified 1 and 2 and are inserted oldest first, so results come back
         * newest first only if the query's sort order is honoured.
         */
        public Images() {
            db.execSQL("CREATE TABLE images (_data TEXT, date_modified INTEGER)");
            for (int i = 1; i <= 2; i++) {
                ContentValues row = new ContentValues();
                row.put("_data", "/photos/" + i + ".jpg");
                row.put("date_modified", i);
                db.insert("images", null, row);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Passes the columns, selection and sort order straight to SQLite, so the screen's own
            // order clause decides the order.
            return db.query("images", columns, where, args, null, null, order);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    static GalleryView open(boolean camera, Intent intent) {
        // Registers the provider under the MediaStore authority, so the activity's query reaches
        // it.
        Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Both camera features are set together, since the activity may check either one.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, camera);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, camera);
        return Robolectric.buildActivity(GalleryView.class, intent).setup().get();
    }

    static void tap(GalleryView g, int pos) throws InterruptedException {
        g.gridView.performItemClick(g.gridView.getChildAt(pos), pos, pos);
        // Finishing follows background work, so the test steps until the screen finishes, then
        // requires RESULT_OK.
        for (int i = 0; i < 200 && !g.isFinishing(); i++) BaseActivityTest.step();
        assertTrue(g.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
    }

    @Test
    public void newestFirstAfterCameraTileAndTapOpensEditor() throws Exception {
        GalleryView g = open(true, null);
        // The empty string is the camera tile at position 0, so tapping position 1 selects the
        // newest photo.
        assertEquals(Arrays.asList("", "/photos/2.jpg", "/photos/1.jpg"), g.photoPaths);
        BaseActivityTest.step();
        assertEquals(3, g.gridView.getChildCount());
        tap(g, 1);
        assertEquals("/photos/2.jpg", ImageCache.selectedImagePath);
        assertEquals(Editor_Activity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noCameraTileAndGetPhotoOnlyReturns() throws Exception {
        GalleryView g = open(false, new Intent().putExtra("getPhoto", true));
        assertEquals(Arrays.asList("/photos/2.jpg", "/photos/1.jpg"), g.photoPaths);
        tap(g, 1);
        assertEquals("/photos/1.jpg", ImageCache.selectedImagePath);
        // With getPhoto set, the screen only returns the path and starts nothing.
        assertNull(shadowOf(g).getNextStartedActivity());
    }
}
