package elraro.manphotosuit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import elraro.manphotosuit.model.MarkedName;
import elraro.manphotosuit.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of background assets; the selected one gets a white border.
 */
public class BackgroundAdapter extends BaseAdapter {
    private final Context context;
    private List<MarkedName> items = new ArrayList<>();

    public BackgroundAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the list itself and redraws the thumbnails and their marks. */
    public void setItems(List<MarkedName> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        ImageView thumb = (ImageView) convertView;
        if (thumb == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int size = (int) (60 * density);
            int border = (int) (4 * density);
            thumb = new ImageView(context);
            thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setPadding(border, border, border, border);
        }
        MarkedName item = items.get(position);
        thumb.setImageBitmap(BitmapUtils.loadBitmap(context.getResources(), item.name));
        thumb.setBackgroundColor(item.selected ? Color.WHITE : Color.TRANSPARENT);
        return thumb;
    }
}
