/*
 * Robolectric tests for the free-form cut screen. setUp places a solid blue 100x200 photo in
 * StoragePaths.editedBitmap before building CropView. The tests then draw on cropOverlay with raw
 * touch events and check the shared bitmap, the result code and the layout. EraserTest reuses BLUE
 * and touch.
 */
package elraro.manphotosuit.cutpase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import elraro.manphotosuit.util.StoragePaths;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropViewTest {
    /**
     * Fully opaque, so a kept pixel equals it exactly and an erased one equals Color.TRANSPARENT.
     */
    static final int BLUE = 0xFF2050A0;
    private Bitmap photo;
    private CropView crop;

    @Before
    public void setUp() {
        // Width and height differ so that the rotate test can see them swap.
        photo = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BLUE);
        StoragePaths.editedBitmap = photo;
        crop = Robolectric.buildActivity(CropView.class).setup().get();
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both 0, and x and y are relative to v.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A down and three moves outline the square (50,50) to (150,150) in overlay coordinates, and
     * the rotate test expects four recorded points.
     */
    private void traceSquare() {
        touch(crop.cropOverlay, MotionEvent.ACTION_DOWN, 50, 50);
        touch(crop.cropOverlay, MotionEvent.ACTION_MOVE, 150, 50);
        touch(crop.cropOverlay, MotionEvent.ACTION_MOVE, 150, 150);
        touch(crop.cropOverlay, MotionEvent.ACTION_MOVE, 50, 150);
        touch(crop.cropOverlay, MotionEvent.ACTION_UP, 50, 150);
    }

    @Test
    public void tracedPathThenDoneKeepsPhotoInsidePathOnly() {
        traceSquare();
        crop.doneButton.performClick();
        // Finishing waits exactly 1000 ms: the activity is not finishing after 999 ms and is
        // finishing after one more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(crop.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result is wider than the 100-pixel photo, since (180,100) must be a valid pixel;
        // inside the traced square it stays blue, and outside it is transparent.
        Bitmap cut = StoragePaths.editedBitmap;
        assertEquals(BLUE, cut.getPixel(100, 100));
        assertEquals(BLUE, cut.getPixel(60, 140));
        assertEquals(Color.TRANSPARENT, cut.getPixel(100, 200));
        assertEquals(Color.TRANSPARENT, cut.getPixel(180, 100));
        assertEquals(Color.TRANSPARENT, cut.getPixel(30, 50));
        assertEquals(Color.TRANSPARENT, cut.getPixel(5, 5));
    }

    @Test
    public void doneWithNoPathClosesWithoutResult() {
        // With no path, the activity finishes at once, the result is cancelled and the same bitmap
        // object stays in StoragePaths.
        crop.doneButton.performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertSame(photo, StoragePaths.editedBitmap);
    }

    @Test
    public void rotateRefitsToScreenAndResetClearsPath() {
        int w = CropView.bitmap.getWidth();
        int h = CropView.bitmap.getHeight();
        assertTrue(w != h);
        crop.rotateButton.performClick();
        int rw = CropView.bitmap.getWidth();
        int rh = CropView.bitmap.getHeight();
        assertTrue(rw <= crop.screenWidth && rh <= crop.screenHeight);
        // Rotation swaps the aspect, so h/w before equals rw/rh after, within 0.01 to allow for
        // pixel rounding.
        assertEquals((float) h / w, (float) rw / rh, 0.01f);
        assertEquals(rw, crop.cropLayout.getLayoutParams().width);
        assertEquals(rh, crop.cropLayout.getLayoutParams().height);
        traceSquare();
        assertEquals(4, CropOverlayView.points.size());
        crop.resetButton.performClick();
        assertEquals(0, CropOverlayView.points.size());
    }
}
