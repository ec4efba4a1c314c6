/*
 * A runnable start-up rather than a check. It points the app at the local app-list server, starts
 * whatever activity the manifest marks as launcher, waits for the app list to arrive, and prints
 * the home screen's texts and the app names. PhotoSelectTest reuses its helpers to start the
 * launcher screen, wait for the grid, and collect texts.
 */
package elraro.manphotosuit;

import adview.PlayStoreResponse;
import adview.Utils;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: opens the launcher activity that the manifest names, with the app-list server
 * stand-in running, and prints what the home screen shows. Run with: mvn -q test -Dtest=LaunchHome
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchHome {

    /** The launcher intent, as a device's home screen resolves it from the manifest. */
    static Activity startLauncher() throws ClassNotFoundException {
        // Resolves the launcher intent from the manifest instead of naming a class, so a change of
        // launcher is followed.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException at once if the named component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the background request finish and its result reach the grid. */
    static GridView awaitApps(Activity home, int count) throws InterruptedException {
        GridView grid = (GridView) home.findViewById(com.armany.manphotoeditor.manphotosuit.R.id.lstplaystorelist);
        // Steps until the adapter holds at least count items, giving up after 500 steps. Callers
        // check the count themselves, so a failed request leaves an empty grid after the timeout.
        for (int i = 0; i < 500 && grid.getAdapter().getCount() < count; i++) {
            BaseActivityTest.step();
        }
        return grid;
    }

    static void collectWords(View view, List<String> words) {
        if (view instanceof TextView) {
            words.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && !(view instanceof GridView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWords(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }

    @Test
    public void start() throws Exception {
        try (AppServer server = new AppServer()) {
            // MAIN_URL is static, so it must be set before the launcher creates its request.
            Utils.MAIN_URL = server.url;
            Activity home = startLauncher();
            GridView grid = awaitApps(home, 1);
            List<String> words = new ArrayList<>();
            collectWords(home.getWindow().getDecorView(), words);
            System.out.println("Home screen (" + home.getClass().getSimpleName() + ") shows: " + words);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                System.out.println("New Apps: " + ((PlayStoreResponse.PlayStore) grid.getAdapter().getItem(i)).appname);
            }
        }
    }
}
