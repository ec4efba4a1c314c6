/*
 * Shows image files as grid tiles 100dp tall. getView reuses the ImageView, cancels any load still
 * pending for it, and clears it. It then either shows the dark camera tile or starts loading the
 * file from its path.
 */
package elraro.manphotosuit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid tiles of photo files, loaded through Universal Image Loader. The empty path is the
 * camera tile, a plain coloured square.
 */
public class PhotoAdapter extends BaseAdapter {
    private final Context context;
    private List<String> photos = new ArrayList<>();

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the list itself (not a copy) and refreshes the grid. */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String path = photos.get(position);
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            // Cancelling first stops a slow load for the view's earlier position from landing on
            // the recycled tile after the new image.
            imageLoader.cancelDisplayTask(imageView);
        }
        imageView.setImageDrawable(null);
        // An empty path marks the camera tile: a dark grey square with no image.
        if (path.length() == 0) {
            imageView.setBackgroundColor(Color.DKGRAY);
        } else {
            // Resets any grey that a recycled view kept from being the camera tile.
            imageView.setBackgroundColor(Color.TRANSPARENT);
            if (imageLoader.isInited()) {
                imageLoader.displayImage("file://" + path, imageView);
            }
        }
        return imageView;
    }
}
