/*
 * Tests the home screen and its buttons: gallery, camera, my work, more apps, new apps, and the
 * app grid. Gallery and camera first ask for read-storage permission; a pick or capture then leads
 * to the crop screen through ImageCache.selectedImagePath. My work opens the albums, more apps
 * views a store developer page, and the grid fills from the app-list server. Back opens an ad
 * screen only when online. Helpers such as home, pick, grant and writePng are shared with
 * CropImageActivityTest, and every start is checked through the shadow's queue of started intents.
 */
package elraro.manphotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adview.AdViewActivity;
import adview.PlayStoreResponse;
import adview.Utils;
import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.GridView;

import com.armany.manphotoeditor.manphotosuit.R;
import com.google.gson.Gson;

import elraro.manphotosuit.util.ImageCache;
import elraro.manphotosuit.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectTest {

    @Test
    public void launcherOpensHomeWithItsButtonsAndGrid() throws Exception {
        Activity home = LaunchHome.startLauncher();
        assertTrue(home instanceof PhotoSelect);
        PhotoSelect photoSelect = (PhotoSelect) home;
        assertNotNull(photoSelect.galleryLayout);
        assertNotNull(photoSelect.cameraLayout);
        assertNotNull(photoSelect.myWorkLayout);
        assertNotNull(photoSelect.moreAppsLayout);
        assertNotNull(photoSelect.newAppsLayout);
        assertNotNull(home.findViewById(R.id.lstplaystorelist));
    }

    static PhotoSelect home() throws Exception {
        return (PhotoSelect) LaunchHome.startLauncher();
    }

    /** The one start since the last look (startActivityForResult lists it twice). */
    static IntentForResult nextRequest(Activity home) {
        // Robolectric records a startActivityForResult in both the for-result queue and the plain
        // started queue. Taking it from both and then requiring the plain queue to be empty proves
        // exactly one start happened since the last call. A null request must match a null plain
        // start.
        IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertSame(request == null ? null : request.intent, shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(home).getNextStartedActivity());
        return request;
    }

    static String nextStarted(Activity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /** Home asked only for storage, with this code; the user grants it. */
    static void grant(PhotoSelect home, int code) {
        // Activity.requestPermissions starts the system request for a result, so it shows up as a
        // start with this code.
        assertEquals(code, nextRequest(home).requestCode);
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
        // Granting on the shadow application and then calling the callback mirrors the user
        // accepting; the callback alone would leave the permission check denied.
        shadowOf(home.getApplication()).grantPermissions(asked);
        home.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    static void writePng(OutputStream out, int w, int h) throws Exception {
        // Quality 100 has no effect for PNG, which is lossless.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed here, so the whole image is written before the screen reads it.
        out.close();
    }

    /** Gallery tap (if asks: code 2, granted), picker (102) gives uri; returns home's next request. */
    static IntentForResult pick(PhotoSelect home, Uri uri, boolean asks) {
        home.galleryLayout.performClick();
        // Pass false when storage was granted earlier in the test: the grant stays on the
        // application, and the screen then skips the request.
        if (asks) {
            grant(home, 2);
        }
        IntentForResult picker = nextRequest(home);
        assertEquals(102, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // Delivers the chosen uri as the picker's data; whatever the screen starts next is
        // returned, or null if it starts nothing.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return nextRequest(home);
    }

    static void assertCropOf(IntentForResult crop, File file) {
        assertEquals(15, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), ImageCache.selectedImagePath);
        // A non-empty file shows the image data is at the path the crop screen will read.
        assertTrue(file.length() > 0);
    }

    @Test
    public void galleryPickOpensCropOrToasts() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "picked.png");
        writePng(new FileOutputStream(file), 40, 30);
        PhotoSelect home = home();
        assertCropOf(pick(home, Uri.fromFile(file), true), file);

        // A content uri from the fake media provider; the screen must resolve it to a file path
        // containing /media rather than pass the uri on.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "media.png");
        Uri media = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        writePng(home.getContentResolver().openOutputStream(media), 40, 30);
        IntentForResult crop = pick(home(), media, false);
        assertTrue(ImageCache.selectedImagePath.contains("/media"));
        assertCropOf(crop, new File(ImageCache.selectedImagePath));

        // A file uri that does not exist gives no crop request and a toast.
        assertNull(pick(home(), Uri.fromFile(new File(file + ".none")), false));
        assertEquals("Please Select Proper Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraCapturesIntoNewDcimJpgThenCrops() throws Exception {
        // Storage is new per test; StoragePaths and FileProvider keep the first.
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.fotosuitPath).getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps a static cache of path roots per authority; clearing it makes the
        // provider read the storage set above, and clearing it again at the end gives later tests
        // a fresh cache.
        clearProviderCache();
        PhotoSelect home = home();
        home.cameraLayout.performClick();
        // The camera asks with code 0, the gallery with 2 and my work with 1.
        grant(home, 0);
        IntentForResult capture = nextRequest(home);
        assertEquals(103, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri comes from the app's FileProvider, whose authority is the package name
        // plus ".provider"; its last segment names a new .jpg file in the DCIM folder.
        assertEquals(home.getPackageName() + ".provider", output.getAuthority());
        File photo = new File(StoragePaths.dcimPath, output.getLastPathSegment());
        assertTrue(photo.getName().endsWith(".jpg"));
        // Writes through the content uri as a camera app would, then reports OK with no data
        // intent, so the screen must remember the output file itself.
        writePng(home.getContentResolver().openOutputStream(output), 40, 30);
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertCropOf(nextRequest(home), photo);
        clearProviderCache();
    }

    private static void clearProviderCache() throws Exception {
        // Reflection reaches FileProvider's private static cache, so this code depends on that
        // field's name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void myWorkOpensAlbums() throws Exception {
        PhotoSelect home = home();
        home.myWorkLayout.performClick();
        grant(home, 1);
        assertEquals(AlbumsActivity.class.getName(), nextStarted(home));
        // The second tap starts the albums screen directly, because the permission is already held
        // and no request comes first.
        home.myWorkLayout.performClick();
        assertEquals(AlbumsActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void moreAppsViewsTheDeveloperPage() throws Exception {
        PhotoSelect home = home();
        home.moreAppsLayout.performClick();
        Uri page = Uri.parse("https://play.google.com/store/apps/developer?id=" + home.getString(R.string.account));
        // filterEquals compares action, data, type, class and categories, but not extras.
        assertTrue(new Intent(Intent.ACTION_VIEW, page).filterEquals(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void newAppsShowsServerAppsOrNone() throws Exception {
        // The expected apps are read from playstorelist.json, kept beside the server script.
        List<PlayStoreResponse.PlayStore> apps = new Gson().fromJson(
                new FileReader("stubs/appserver/playstorelist.json"), PlayStoreResponse.class).playstorelist;
        try (AppServer server = new AppServer()) {
            Utils.MAIN_URL = server.url;
            GridView grid = LaunchHome.awaitApps(home(), apps.size());
            assertEquals(apps.size(), grid.getAdapter().getCount());
            List<String> shown = new ArrayList<>(), names = new ArrayList<>();
            for (int i = 0; i < apps.size(); i++) {
                // Each item view is built directly from the adapter and its texts are collected;
                // the comparison expects exactly one text, the app name, per item.
                LaunchHome.collectWords(grid.getAdapter().getView(i, null, grid), shown);
                names.add(apps.get(i).appname);
            }
            assertEquals(names, shown);
        }
        // Binding port 0 and then closing the socket yields a port nothing listens on, so the
        // request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            Utils.MAIN_URL = "http://127.0.0.1:" + closed.getLocalPort();
        }
        Activity home = home();
        // A failed fetch leaves the grid empty once the wait times out, and it does not close
        // home.
        assertEquals(0, LaunchHome.awaitApps(home, 1).getAdapter().getCount());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backOpensAdScreenOnlyWhenOnline() throws Exception {
        PhotoSelect home = home();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(AdViewActivity.class.getName(), nextStarted(home));

        // A null active network counts as offline: back still finishes home but starts nothing.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home = home();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
