/*
 * Tests the suit-editing screen. Its edit and erase buttons start CropView and Eraser for results
 * with codes 101 and 102, and any OK result redraws the preview from StoragePaths.editedBitmap.
 * The background and save buttons each start the background screen with code 10, but only after a
 * one-second delay. An OK result from that screen finishes this one with OK.
 */
package elraro.manphotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import elraro.manphotosuit.cutpase.CropView;
import elraro.manphotosuit.cutpase.Eraser;
import elraro.manphotosuit.util.StoragePaths;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoSuitActivityTest {
    private EditPhotoSuit_Activity edit;

    @Before
    public void setUp() {
        // The activity shows StoragePaths.editedBitmap when it is created, so the field is set
        // before the activity is built.
        StoragePaths.editedBitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        edit = Robolectric.buildActivity(EditPhotoSuit_Activity.class).setup().get();
    }

    private void opensAndRefreshes(View button, Class<?> screen, int code) {
        button.performClick();
        IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(code, started.requestCode);
        // A fresh bitmap is put where the child screen leaves its output; assertSame then proves
        // the preview reads the static field again on each result instead of keeping its old
        // bitmap.
        Bitmap result = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        StoragePaths.editedBitmap = result;
        // The result carries no data intent, only the code.
        shadowOf(edit).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertSame(result, EditorActivityTest.shown(edit.editImage));
    }

    @Test
    public void editAndEraseOpenTheirScreensAndTheirResultRefreshesPreview() {
        assertSame(StoragePaths.editedBitmap, EditorActivityTest.shown(edit.editImage));
        opensAndRefreshes(edit.editLayout, CropView.class, 101);
        opensAndRefreshes(edit.eraseLayout, Eraser.class, 102);
    }

    private IntentForResult backgroundAfterOneSecond(View button) {
        button.performClick();
        // Advancing the paused main looper by 999 ms starts nothing; one more millisecond reaches
        // the 1000 ms delay and the start happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(edit).peekNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(BackgroudChange_Activity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10, started.requestCode);
        return started;
    }

    @Test
    public void backgroundAndSaveOpenBackgroundScreenAfterOneSecondWhoseResultClosesThis() {
        backgroundAfterOneSecond(edit.backgroundLayout);
        IntentForResult started = backgroundAfterOneSecond(edit.saveImage);
        shadowOf(edit).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }
}
