/*
 * Drives the crop screen as the home screen launches it after a gallery pick. It checks that the
 * screen shows the 160x120 picture, crops to the chosen ratio on Done, and stores the result in
 * StoragePaths.editedBitmap. Home then receives that result and opens the editor, so the test
 * covers the hand-off between the two screens through the static bitmap.
 */
package elraro.manphotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import com.armany.manphotoeditor.manphotosuit.R;
import com.isseiaoki.simplecropview.CropImageView;

import elraro.manphotosuit.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    /** The crop screen home asked for shows the image; a mode, then Done. */
    private static CropImageActivity crop(IntentForResult request, boolean square) throws Exception {
        // Uses the exact intent that home started, so the crop screen reads the same extras and
        // ImageCache path.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        CropImageView view = (CropImageView) crop.findViewById(R.id.cropImageView);
        // The image loads asynchronously, so the test waits until the view has a drawable.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) BaseActivityTest.step();
        assertEquals("160x120", size(((BitmapDrawable) view.getDrawable()).getBitmap()));
        (square ? crop.squareLayout : crop.ratio16x9Layout).performClick();
        crop.doneButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        return crop;
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void doneGivesTheChosenRatioAndHomeThenOpensTheEditor() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "crop.png");
        PhotoSelectTest.writePng(new FileOutputStream(file), 160, 120);
        PhotoSelect home = PhotoSelectTest.home();
        IntentForResult request = PhotoSelectTest.pick(home, Uri.fromFile(file), true);

        CropImageActivity crop = crop(request, false);
        // A 16:9 crop of 160x120 keeps the full width: 160*9/16 = 90 high.
        assertEquals("160x90", size(StoragePaths.editedBitmap));
        // Feeds the crop screen's result code and intent back to home, as the system would.
        shadowOf(home).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(Editor_Activity.class.getName(), PhotoSelectTest.nextStarted(home));

        // The same request can be replayed because the picked file and the ImageCache path are
        // unchanged.
        crop(request, true);
        // A square crop is limited by the shorter side, 120, which gives 120x120.
        assertEquals("120x120", size(StoragePaths.editedBitmap));
    }
}
