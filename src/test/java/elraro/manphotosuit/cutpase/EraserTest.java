/*
 * Robolectric tests for the eraser screen. setUp gives it a solid blue 200x200 photo, takes the
 * first child of paintlayout as the drawing view and switches to draw mode. stroke draws a
 * horizontal line from x 20 to x 180, and save presses the save button and returns the shared
 * bitmap. The pixel checks show that touch coordinates fall on the same bitmap pixels.
 */
package elraro.manphotosuit.cutpase;

import static elraro.manphotosuit.cutpase.CropViewTest.BLUE;
import static elraro.manphotosuit.cutpase.CropViewTest.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.armany.manphotoeditor.manphotosuit.R;

import elraro.manphotosuit.util.StoragePaths;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    private Eraser eraser;
    private View paint;

    @Before
    public void setUp() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BLUE);
        StoragePaths.editedBitmap = photo;
        eraser = Robolectric.buildActivity(Eraser.class).setup().get();
        paint = ((ViewGroup) eraser.findViewById(R.id.paintlayout)).getChildAt(0);
        eraser.findViewById(R.id.draw).performClick();
    }

    private void stroke(float y) {
        touch(paint, MotionEvent.ACTION_DOWN, 20, y);
        touch(paint, MotionEvent.ACTION_MOVE, 180, y);
        touch(paint, MotionEvent.ACTION_UP, 180, y);
    }

    private Bitmap save() {
        View brush = eraser.findViewById(R.id.brush);
        // The save button is found through the layout nesting, as the first child of the last
        // child of brush's grandparent, so changing that nesting breaks the lookup.
        ViewGroup bar = (ViewGroup) brush.getParent().getParent();
        ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(0).performClick();
        // One second of idling covers the delay before the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        return StoragePaths.editedBitmap;
    }

    @Test
    public void strokeInDrawModeErasesAlongItOnSave() {
        stroke(100);
        Bitmap result = save();
        // With the default brush, the row of the stroke is erased, while rows 30 and 80 pixels
        // away stay blue.
        assertEquals(Color.TRANSPARENT, result.getPixel(100, 100));
        assertEquals(BLUE, result.getPixel(100, 130));
        assertEquals(BLUE, result.getPixel(100, 20));
    }

    @Test
    public void undoRemovesLastStrokeBeforeSave() {
        stroke(50);
        stroke(150);
        // Undo drops only the later stroke at y 150, and the stroke at y 50 remains.
        eraser.findViewById(R.id.undo).performClick();
        Bitmap result = save();
        assertEquals(Color.TRANSPARENT, result.getPixel(100, 50));
        assertEquals(BLUE, result.getPixel(100, 150));
    }

    @Test
    public void dragInZoomModeErasesNothing() {
        // In zoom mode the same drag leaves the photo untouched.
        eraser.findViewById(R.id.zoom).performClick();
        stroke(100);
        assertEquals(BLUE, save().getPixel(100, 100));
    }

    @Test
    public void brushSliderWidensTheStroke() {
        eraser.findViewById(R.id.brush).performClick();
        SeekBar slider = (SeekBar) eraser.findViewById(R.id.seek);
        assertEquals(View.VISIBLE, slider.getVisibility());
        slider.setProgress(80);
        stroke(100);
        // At progress 80 the brush reaches 30 pixels from the line, which the default brush did
        // not.
        assertEquals(Color.TRANSPARENT, save().getPixel(100, 130));
    }
}
