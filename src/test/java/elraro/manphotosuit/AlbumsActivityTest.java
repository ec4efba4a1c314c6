/*
 * Robolectric tests for the saved-photo album screen. Each test rebuilds the save folder on disk,
 * starts AlbumsActivity, and calls BaseActivityTest.step so the background loading can post its
 * results to the main looper. The tests then drive the grid and the dialog that a tile opens. The
 * activity and the assertions share state through the static StoragePaths fields, so each test
 * clears the folder before it starts.
 */
package elraro.manphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;

import com.armany.manphotoeditor.manphotosuit.R;

import elraro.manphotosuit.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumsActivityTest {

    /**
     * Clicks grid position 0 and returns the dialog Robolectric recorded last, failing unless that
     * dialog is showing; callers use it only when an image tile is first.
     */
    static Dialog tapFirst(AlbumsActivity a) {
        a.gridView.performItemClick(a.gridView.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void tilesOpenDialogThatDeletesAndShares() throws Exception {
        File dir = new File(StoragePaths.fotosuitPath);
        BaseActivity.deleteRecursively(dir);
        dir.mkdirs();
        // Two real 30x20 JPEG files, so the screen counts both as images and lays out two tiles.
        for (String name : new String[] {"1.jpg", "2.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        AlbumsActivity a = Robolectric.buildActivity(AlbumsActivity.class).setup().get();
        // The list loads off the main thread, so without a step the grid would still be empty.
        BaseActivityTest.step();
        assertEquals(2, a.gridView.getChildCount());

        // Both paths are captured before the delete, because afterwards index 0 refers to the file
        // that remains.
        File first = new File(a.photoPaths.get(0));
        File second = new File(a.photoPaths.get(1));
        Dialog dialog = tapFirst(a);
        dialog.findViewById(R.id.lydelete).performClick();
        assertFalse(first.exists());
        assertFalse(dialog.isShowing());
        // The grid refresh after the delete is posted, so one more step is needed before it shows
        // one tile.
        BaseActivityTest.step();
        assertEquals(1, a.gridView.getChildCount());

        tapFirst(a).findViewById(R.id.lyshare).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Share hands its file over through the static StoragePaths.tempFile; after the delete,
        // tile 0 is the former second photo.
        assertEquals(second, StoragePaths.tempFile);
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapOnEntryThatIsNoImageOpensNothing() throws Exception {
        File dir = new File(StoragePaths.fotosuitPath);
        BaseActivity.deleteRecursively(dir);
        // A subdirectory gives the grid an entry that is not an image.
        assertTrue(new File(dir, "sub").mkdirs());
        AlbumsActivity a = Robolectric.buildActivity(AlbumsActivity.class).setup().get();
        BaseActivityTest.step();
        a.gridView.performItemClick(a.gridView.getChildAt(0), 0, 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noFolderSaysNotPhotoYet() throws Exception {
        // Removing the folder itself, not just emptying it, is the case asserted to toast and show
        // no tiles.
        BaseActivity.deleteRecursively(new File(StoragePaths.fotosuitPath));
        AlbumsActivity a = Robolectric.buildActivity(AlbumsActivity.class).setup().get();
        BaseActivityTest.step();
        assertEquals("Not photo yet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.gridView.getChildCount());
    }
}
