/*
 * Keeps a growing list of apps from the app-list reply and shows each one as a vertical tile: a
 * 48dp icon over a name of up to two lines. A tap on the tile opens that app's store page. getView
 * builds the tile once per recycled view and rebinds the icon, name and click target on every
 * call, relying on the icon being child 0 and the name child 1.
 */
package adview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.armany.manphotoeditor.manphotosuit.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of house-ad apps: each tile shows the icon and name, a tap opens the app's store page.
 */
public class PlayStoreAdapter extends BaseAdapter {

    private final Context context;
    private final List<PlayStoreResponse.PlayStore> items = new ArrayList<>();

    public PlayStoreAdapter(Context context) {
        this.context = context;
    }

    /** Appends the given apps and refreshes the grid. */
    public void addAll(List<PlayStoreResponse.PlayStore> list) {
        // Appends rather than replaces, so calling it twice with the same list shows every app
        // twice.
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout tile = (LinearLayout) convertView;
        if (tile == null) {
            // 48dp converted to pixels, for example 96px at density 2.
            int iconSize = (int) (48 * context.getResources().getDisplayMetrics().density);
            tile = new LinearLayout(context);
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tile.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setMaxLines(2);
            name.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            tile.addView(name);
        }
        final PlayStoreResponse.PlayStore app = items.get(position);
        ImageView icon = (ImageView) tile.getChildAt(0);
        // Cleared first so a recycled tile never keeps the previous app's icon, even when the
        // loader is not initialised and nothing new is loaded.
        icon.setImageDrawable(null);
        // Loads only after the loader's global setup; without it the icon stays blank.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(app.iconurl, icon);
        }
        ((TextView) tile.getChildAt(1)).setText(app.appname);
        // Set on every bind so the tap opens the app shown now, not the one this recycled tile
        // showed before.
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(app.packagename);
            }
        });
        return tile;
    }

    /** Opens the store app's page, or the web page when no store app is there. */
    private void openStorePage(String packageName) {
        // The market: scheme is handled by an installed store app; the catch covers devices that
        // have none.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the same store page on the web, which a browser can open.
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }
}
