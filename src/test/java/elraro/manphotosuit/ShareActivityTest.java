/*
 * Robolectric tests for the share screen. open() puts a 40x30 bitmap and a JPEG copy of it into
 * the static StoragePaths fields, then builds the activity. The first test checks the previews and
 * the send intent each share button fires, and the second checks the toast when the target app
 * can't be started.
 */
package elraro.manphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.armany.manphotoeditor.manphotosuit.R;

import elraro.manphotosuit.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * The StoragePaths fields must be filled before buildActivity, because the activity shows
     * editedBitmap itself, as the first test asserts.
     */
    static ShareActivity open() throws Exception {
        // Each test gets a new external folder, so FileProvider's cached roots must go.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and then set with a null
        // target.
        roots.setAccessible(true);
        roots.set(null, new HashMap<>());
        StoragePaths.editedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        StoragePaths.tempFile = new File(Environment.getExternalStorageDirectory(), "shared.jpg");
        // try-with-resources closes the stream, so the JPEG is fully written before the activity
        // can share it.
        try (FileOutputStream out = new FileOutputStream(StoragePaths.tempFile)) {
            StoragePaths.editedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        BaseActivityTest.step();
        return a;
    }

    @Test
    public void showsPhotoPreviewsAndSharesToEachApp() throws Exception {
        ShareActivity a = open();
        assertSame(StoragePaths.editedBitmap, ((BitmapDrawable) a.shareImageView.getDrawable()).getBitmap());

        a.saveLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView preview = (ImageView) dialog.findViewById(R.id.dialog_image);
        // Polls up to 300 steps, because the dialog's image is not yet set when performClick
        // returns; the next assert fails if it never appears.
        for (int i = 0; i < 300 && preview.getDrawable() == null; i++) BaseActivityTest.step();
        assertNotNull(preview.getDrawable());

        // Each row pairs a share layout with the package its intent must name; null marks the
        // button that goes through a chooser and sets no package.
        Object[][] targets = {{a.instagramLayout, "com.instagram.android"}, {a.twitterLayout, "com.twitter.android"},
                {a.facebookLayout, "com.facebook.katana"}, {a.messageLayout, "com.facebook.orca"},
                {a.whatsappLayout, "com.whatsapp"}, {a.moreLayout, null}};
        for (Object[] t : targets) {
            ((android.view.View) t[0]).performClick();
            Intent sent = shadowOf(a).getNextStartedActivity();
            if (t[1] == null) {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                // The chooser wraps the real send intent in EXTRA_INTENT, and unwrapping it lets
                // the same checks run for every row.
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("image/*", sent.getType());
            assertEquals(t[1], sent.getPackage());
            // The URI is recomputed from authority packageName + ".provider" and tempFile, so
            // equality shows the activity shared that file through that provider.
            assertEquals(FileProvider.getUriForFile(a, a.getPackageName() + ".provider", StoragePaths.tempFile),
                    sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }

        a.homeImageView.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void appNotInstalledGivesToast() throws Exception {
        ShareActivity a = open();
        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent, so the Twitter click can only end in the toast.
        shadowOf(a.getApplication()).checkActivities(true);
        a.twitterLayout.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
    }
}
