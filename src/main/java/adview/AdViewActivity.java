/*
 * Shows a centred thank-you line as the house-ad screen, and supplies the app-list key from string
 * resources along with the callback type that receives the server's raw reply.
 */
package adview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.armany.manphotoeditor.manphotosuit.R;

/**
 * Plain stand-in for the house-ad screen: it only shows a line of text. It also holds the
 * app-list API key lookup and the callback type used when the list arrives.
 */
public class AdViewActivity extends Activity {

    /** Receives the app-list server's raw answer. */
    public interface onDataReceived {
        void onDataReceived(String data);
    }

    /** The key sent in the "apikey" header of the app-list request. */
    public static String getAPIkey(Context context) {
        // Read from the string resources of the given context on each call, so any context of this
        // app gives the same key.
        return context.getString(R.string.api_key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code, so this screen needs no layout resource.
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("Thanks for using the app");
        setContentView(textView);
    }
}
