/*
 * Tests the shared behaviour that screens inherit from BaseActivity. A local "finish_activity"
 * broadcast finishes every live screen but not destroyed ones. The class also checks the
 * natural-order string comparator, recursive delete, cache clearing, and FontTextView's asset
 * font. It holds step, the helper every other test uses to let background work reach the main
 * looper.
 */
package elraro.manphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import elraro.manphotosuit.view.FontTextView;

import java.io.File;
import java.time.Duration;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** Lets background threads run, then runs what they posted. */
    static void step() throws InterruptedException {
        // The real sleep gives worker threads time to run and post their results. Idling the
        // paused main looper by 10 ms then runs those posts and any delayed messages now due.
        // Either half alone can leave results unrun.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Test
    public void finishBroadcastClosesOpenScreens() {
        Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Activity albums = Robolectric.buildActivity(AlbumsActivity.class).setup().get();
        // Built and then destroyed, so its receiver is gone and the broadcast must not finish it.
        Activity closed = Robolectric.buildActivity(ShareActivity.class).setup().destroy().get();
        LocalBroadcastManager.getInstance(share).sendBroadcast(new Intent("finish_activity"));
        // LocalBroadcastManager delivers on the main looper, so the looper must be idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
        assertTrue(albums.isFinishing());
        assertFalse(closed.isFinishing());
    }

    @Test
    public void naturalOrderComparator() {
        BaseActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The comparator is an inner class, so it needs an activity instance; it is used raw, with
        // plain Strings.
        Comparator c = activity.new NaturalOrderComparator();
        // Digit runs compare as numbers, so img2 comes before img10, although plain string order
        // would put it after.
        assertTrue(c.compare("img2", "img10") < 0);
        assertEquals(0, c.compare("img10", "img10"));
        assertTrue(c.compare("img10", "img2b") < 0);
    }

    @Test
    public void deleteRecursivelyAndClearCache() throws Exception {
        Activity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        File dir = new File(activity.getFilesDir(), "a/b");
        assertTrue(dir.mkdirs() && new File(dir, "f").createNewFile());
        // Returns true after removing a/ and everything below it.
        assertTrue(BaseActivity.deleteRecursively(dir.getParentFile()));
        assertFalse(dir.getParentFile().exists());
        // Deleting a path that no longer exists returns false.
        assertFalse(BaseActivity.deleteRecursively(dir));
        File cached = new File(activity.getCacheDir(), "c");
        assertTrue(cached.createNewFile());
        BaseActivity.clearCache(activity);
        assertFalse(cached.exists());
    }

    @Test
    public void fontTextViewUsesAssetFont() {
        Activity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Paint asset = new Paint();
        asset.setTypeface(Typeface.createFromAsset(activity.getAssets(), "SF-UI-Text-Medium.otf"));
        Paint view = new FontTextView(activity).getPaint();
        // The text sizes are made equal so that only the typeface can differ; equal text widths
        // show the view uses the asset font.
        asset.setTextSize(view.getTextSize());
        assertEquals(asset.measureText("Suit Wii"), view.measureText("Suit Wii"), 0.01);
    }
}
