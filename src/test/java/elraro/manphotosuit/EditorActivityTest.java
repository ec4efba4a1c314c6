/*
 * Tests the main editor. It shows the photo from StoragePaths.editedBitmap, loads the suit assets
 * in the background, and lists them in a dialog in natural order. A tapped suit is placed on the
 * photo, and the canvas is captured into StoragePaths.editedBitmap before the edit-suit screen
 * starts. A gallery pick hands its path to the crop screen through ImageCache. The static fields
 * are how the screens talk to each other, so tests set them before building the activity and
 * before delivering each result.
 */
package elraro.manphotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.armany.manphotoeditor.manphotosuit.R;

import elraro.manphotosuit.util.ImageCache;
import elraro.manphotosuit.util.StoragePaths;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    private Bitmap photo;
    private Editor_Activity editor;

    @Before
    public void setUp() {
        photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        // A solid red photo lets the capture test check that a pixel came from the photo.
        photo.eraseColor(Color.RED);
        StoragePaths.editedBitmap = photo;
        editor = Robolectric.buildActivity(Editor_Activity.class).setup().get();
    }

    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * The start happens after background work, so the test steps up to 500 times until a
     * for-result start appears, then takes it.
     */
    private IntentForResult awaitStarted() throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(editor).peekNextStartedActivityForResult() == null; i++) BaseActivityTest.step();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void showsPhotoAndSuitDialogInNaturalOrderPutsTappedSuitOnPhoto() throws Exception {
        assertSame(photo, shown(editor.backImage));
        // Waits for the three suit assets to load before opening the dialog.
        for (int i = 0; i < 500 && editor.stickers.size() < 3; i++) BaseActivityTest.step();
        editor.suitLayout.performClick();
        BaseActivityTest.step();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The order 1, 2, 10 is numeric; plain string order would put 10 before 2.
        assertEquals("suits/1.png", editor.stickers.get(0).title);
        assertEquals("suits/2.png", editor.stickers.get(1).title);
        assertEquals("suits/10.png", editor.stickers.get(2).title);
        // Tapping the third tile closes the dialog and begins loading suits/10.png onto the photo.
        grid.getChildAt(2).performClick();
        assertFalse(dialog.isShowing());
        for (int i = 0; i < 500 && editor.suitImage.getDrawable() == null; i++) BaseActivityTest.step();
        // A loaded drawable with this intrinsic height shows that the tapped suit was placed on
        // the photo.
        assertEquals(160, editor.suitImage.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void saveAndRightControlCaptureCanvasAndOpenEditScreenWhoseResultClosesEditor() throws Exception {
        editor.saveImage.performClick();
        IntentForResult started = awaitStarted();
        assertEquals(EditPhotoSuit_Activity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10, started.requestCode);
        // The capture has the canvas layout's size, and its centre pixel is the red of the photo,
        // so the canvas itself was drawn.
        assertEquals(editor.canvasLayout.getWidth(), StoragePaths.editedBitmap.getWidth());
        assertEquals(editor.canvasLayout.getHeight(), StoragePaths.editedBitmap.getHeight());
        assertEquals(Color.RED, StoragePaths.editedBitmap.getPixel(editor.canvasLayout.getWidth() / 2,
                editor.canvasLayout.getHeight() / 2));
        // Resetting the field to photo lets the next check see that the right control also
        // replaces it with a new capture.
        StoragePaths.editedBitmap = photo;
        editor.rightLayout.performClick();
        started = awaitStarted();
        assertEquals(10, started.requestCode);
        assertNotSame(photo, StoragePaths.editedBitmap);
        // An OK result from the edit screen, even with no data, finishes the editor with OK.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void galleryPickOpensCropAndCroppedPhotoReplacesBackground() throws Exception {
        editor.galleryLayout.performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(101, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/nowhere/none.jpg"))));
        assertEquals("Please Select Proper Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).peekNextStartedActivityForResult());

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // An existing file, even an empty one, is enough to move on to the crop screen.
        picked.createNewFile();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(15, crop.requestCode);
        // The crop screen reads its input from ImageCache.selectedImagePath.
        assertEquals(picked.getPath(), ImageCache.selectedImagePath);

        Bitmap cropped = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // The crop result is taken from the static field and shown as the new background.
        StoragePaths.editedBitmap = cropped;
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertSame(cropped, shown(editor.backImage));
    }
}
