package elraro.manphotosuit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertNotNull(home.findViewById(com.armany.manphotoeditor.manphotosuit.R.id.lstplaystorelist));
    }
}
