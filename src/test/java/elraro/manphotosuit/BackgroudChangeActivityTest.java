/*
 * Tests the background-change screen end to end. The colour panel and the pattern panel each mark
 * the tapped tile white and apply it to the back image. Save then writes the composed frame as a
 * single image in the save folder and opens the share screen, or toasts if the folder cannot be
 * made. The activity reads its source picture from StoragePaths.editedBitmap, so each test sets
 * that field first. Assets load in the background, so the tests poll with BaseActivityTest.step.
 */
package elraro.manphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import elraro.manphotosuit.util.BitmapUtils;
import elraro.manphotosuit.util.StoragePaths;
import elraro.manphotosuit.view.HorizontalListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroudChangeActivityTest {

    /** Taps tile pos; returns the index of the one white-marked tile. */
    static int tapAndFindMark(HorizontalListView list, int pos) throws InterruptedException {
        // Passes the child view, its position, and the position again as the id.
        list.performItemClick(list.getChildAt(pos), pos, pos);
        BaseActivityTest.step();
        int m = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every tile background is expected to be a ColorDrawable; the inner assert fails if
            // two tiles are white, so the result is the single marked index, or -1 if no tile is
            // marked.
            if (((ColorDrawable) list.getChildAt(i).getBackground()).getColor() == Color.WHITE) {
                assertEquals(-1, m);
                m = i;
            }
        }
        return m;
    }

    @Test
    public void colourAndPatternPanelsThenSaveOpensShare() throws Exception {
        StoragePaths.editedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        BackgroudChange_Activity a = Robolectric.buildActivity(BackgroudChange_Activity.class).setup().get();
        // Waits up to 200 steps for the pattern assets to load; the assertions below expect
        // exactly three patterns.
        for (int i = 0; i < 200 && a.patternList.size() < 3; i++) BaseActivityTest.step();

        a.colorButton.performClick();
        BaseActivityTest.step();
        assertEquals(View.VISIBLE, a.colorListView.getVisibility());
        assertEquals(136, a.backgroundListView.getChildCount());
        assertEquals(5, tapAndFindMark(a.backgroundListView, 5));
        // The back image's background must equal the parsed colour text of entry 5, which shows
        // the tap applied the colour and did more than mark the tile.
        assertEquals(Color.parseColor(a.colorList.get(5).text), ((ColorDrawable) a.backImageView.getBackground()).getColor());
        a.colorDoneButton.performClick();
        assertEquals(View.GONE, a.colorListView.getVisibility());

        a.patternButton.performClick();
        BaseActivityTest.step();
        assertEquals(View.VISIBLE, a.backListView.getVisibility());
        assertEquals(3, a.patternListView.getChildCount());
        // The third pattern is backgroud/10.png, the same asset the pixel comparison below loads.
        assertEquals("backgroud/10.png", a.patternList.get(2).name);
        assertEquals(2, tapAndFindMark(a.patternListView, 2));
        Bitmap shown = ((BitmapDrawable) a.backImageView.getDrawable()).getBitmap();
        // sameAs compares size, config and pixels, so the shown bitmap must match the loaded asset
        // exactly.
        assertTrue(shown.sameAs(BitmapUtils.loadBitmap(a.getResources(), "backgroud/10.png")));
        a.patternDoneButton.performClick();
        assertEquals(View.GONE, a.backListView.getVisibility());
        BaseActivityTest.step();

        File dir = new File(StoragePaths.fotosuitPath);
        // The folder is removed so that after saving it holds exactly the one new file.
        BaseActivity.deleteRecursively(dir);
        a.saveButton.performClick();
        // Saving runs off the main thread and finishes the activity when done, so the test steps
        // until then, up to 200 times.
        for (int i = 0; i < 200 && !a.isFinishing(); i++) BaseActivityTest.step();
        assertEquals(1, dir.list().length);
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
        // The saved image has the frame layout's size, so the whole composed frame was captured.
        assertEquals(a.frameLayout.getWidth(), saved.getWidth());
        assertEquals(a.frameLayout.getHeight(), saved.getHeight());
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void saveThatCannotMakeTheFileSaysError() throws Exception {
        StoragePaths.editedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        File dir = new File(StoragePaths.fotosuitPath);
        BaseActivity.deleteRecursively(dir);
        // A plain file at the folder's path means the folder cannot be created, which forces the
        // error toast.
        assertTrue(dir.createNewFile());
        BackgroudChange_Activity a = Robolectric.buildActivity(BackgroudChange_Activity.class).setup().get();
        a.saveButton.performClick();
        for (int i = 0; i < 200 && !a.isFinishing(); i++) BaseActivityTest.step();
        assertEquals("Error while saving", ShadowToast.getTextOfLatestToast());
        // Removes the blocking file so that later tests can create the folder.
        assertTrue(dir.delete());
    }
}
