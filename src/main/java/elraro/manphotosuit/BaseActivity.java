/*
 * Shared base for the app's screens. onCreate builds one reusable Toast, gets the image loader
 * from ImageCache, initializes the mobile ads SDK with a string resource, and registers a local
 * receiver so that a "finish_activity" broadcast closes every live subclass instance. onDestroy
 * removes that receiver. The helpers clear the cache directory, render a view to a bitmap, show a
 * modal progress dialog and compare strings in natural order using splitPattern. Subclasses must
 * call super.onCreate before they use toast, imageLoader or showToast, because those fields stay
 * null until then.
 */
package elraro.manphotosuit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.armany.manphotoeditor.manphotosuit.R;
import com.google.android.gms.ads.MobileAds;

import elraro.manphotosuit.util.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends Activity {

    /**
     * Holds only the most recent dialog from showProgress, and hideProgress dismisses that one.
     */
    private ProgressDialog progressDialog;
    /**
     * Created once in onCreate and reused by showToast, so each call changes the text and duration
     * of the same Toast object.
     */
    Toast toast;
    ImageLoader imageLoader;
    FinishReceiver finishReceiver;

    /**
     * Deletes the app cache directory and everything under it. Any exception is swallowed, so the
     * caller gets no sign of a partial failure.
     */
    public static void clearCache(Context context) {
        try {
            deleteRecursively(context.getCacheDir());
        } catch (Exception e) {
        }
    }


    /**
     * Deletes depth first, because File.delete cannot remove a non-empty directory. Returns false
     * for null or for a path that is neither a file nor a directory, and stops at the first child
     * that fails, leaving the remaining children and the directory in place. An empty directory
     * skips the loop and is deleted directly.
     */
    public static boolean deleteRecursively(File file) {
        boolean isSuccess = false;
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    isSuccess = deleteRecursively(new File(file, children[i]));
                    if (!isSuccess) {
                        return false;
                    }
                }
                // Reached only when every child was removed, so the directory is now empty.
                isSuccess = file.delete();
            } else if (file.isFile()) {
                isSuccess = file.delete();
            }
        }
        return isSuccess;
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its current width and height. It must run
     * after layout, because Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap captureView(View v) {

        Bitmap image = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        //now view will capture by canvas object.
        v.draw(canvas);
        return image;

    }


    /**
     * Posts to the UI thread so that background threads can call it. It uses the single toast made
     * in onCreate, so onCreate must have run first.
     */
    public void showToast(final String message, final int duration) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast.setText(message);
                toast.setDuration(duration);
                toast.show();
            }
        });

    }

    /**
     * Makes a new non-cancelable dialog on each call and overwrites the field, so each call should
     * be paired with hideProgress before the next one.
     */
    public void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Returns this activity, which lets anonymous listeners in subclasses reach it without naming
     * the outer class.
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty text and LENGTH_LONG are only initial values, since showToast sets both before
        // every show.
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        imageLoader = ImageCache.initImageLoader(this.getApplicationContext());

        IntentFilter filter = new IntentFilter();
        // Must match the action that FinishReceiver checks. Senders have to use this string
        // through LocalBroadcastManager, because a global broadcast does not reach a locally
        // registered receiver.
        filter.addAction("finish_activity");

        MobileAds.initialize(this, getResources().getString(R.string.admob));

        finishReceiver = new FinishReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,filter);

    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate, so a destroyed activity no longer gets finish
        // broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /**
     * Splits a string into alternating runs of digits and non-digits. For example, "img10.png"
     * gives "img", "10" and ".png".
     */
    Pattern splitPattern=Pattern.compile("(\\d+|\\D+)");

    /**
     * Finishes the hosting activity when the action is "finish_activity", ignoring case. Any
     * exception, such as one from a null action, is printed instead of thrown.
     */
    class FinishReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (intent.getAction().equalsIgnoreCase("finish_activity")){
                    finish();
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }


    /**
     * Orders strings so that embedded numbers compare by value. For "img2" and "img10" the tokens
     * are [img, 2] and [img, 10], the first difference is at index 1, and 2 - 10 = -8, so the
     * result is -1, whereas plain compareTo would put "img10" first. Both arguments must be
     * Strings, because compare casts them.
     */
    public class NaturalOrderComparator implements Comparator {

        ArrayList splitNumbers(String str) {
            Matcher m = splitPattern.matcher(str);
            ArrayList splits = new ArrayList();
            while (m.find()) {
                splits.add(m.group(1));
            }
            return splits;
        }

        @Override
        public int compare(Object lhs, Object rhs) {

            ArrayList splits1 = splitNumbers((String)lhs);
            ArrayList splits2 = splitNumbers((String)rhs);

            // Fall back to plain string order when there are no tokens
            // or the token counts differ.
            if (splits1.size() == 0 || splits1.size() != splits2.size()) {
                return ((String)lhs).compareTo((String)rhs);
            }

            String a1="";
            String a2="";

            // Move through numbers in parallel and check difference
            int i;
            // Stops at the first index where the tokens differ and leaves those tokens in a1 and
            // a2. i equals the size only when every token matches.
            for (i=0; i<splits1.size(); ++i) {
                a1 = (String)splits1.get(i);
                a2 = (String)splits2.get(i);

                if (!a1.equals(a2)) {
                    break;
                }
            }
            if (i == splits1.size()) {
                return 0;
            }


            // At this stage in the loop, a1!=a2 but the first
            // i numbers are equal
            int diff=0;


            try {
                // If either differing token is not a number, for example "a" against "b", parseInt
                // throws and plain string order decides. Numbers beyond int range also throw and
                // fall back the same way.
                diff = Integer.parseInt(a1) - Integer.parseInt(a2);

            } catch (NumberFormatException e) {
                // convert to numbers failed
                return ((String)lhs).compareTo((String)rhs);
            }

            // Check if any of the following numbers are non-equal!
            for (int j=i+1; j<splits1.size(); ++j) {
                // The numeric difference decides only when every later token is equal. For "a1b"
                // and "a2c" the tokens at index 2 differ, so plain string order is used instead.
                if (!((String)splits1.get(j)).equals(
                        splits2.get(j))) {
                    return ((String)lhs).compareTo((String)rhs);
                }
            }

            // Only the sign is returned: a negative diff gives -1 and anything else gives 1.
            return (diff < 0 ? -1 : 1);
        }
    }



}
