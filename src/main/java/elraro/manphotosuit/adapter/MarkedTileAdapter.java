/*
 * Base class for grids of square tiles. getView builds a padded 60dp ImageView once per recycled
 * view, asks the subclass's bind to show the item, and paints the padding white when bind reports
 * that the item is marked, otherwise transparent. setItems shares the caller's list, so changing
 * which item is marked and notifying again moves the border.
 */
package elraro.manphotosuit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Square tiles of a list; the marked one gets a white border.
 */
abstract class MarkedTileAdapter<T> extends BaseAdapter {
    final Context context;
    private final ImageView.ScaleType scaleType;
    /**
     * Shared with the caller: setItems stores the reference, so later edits to that list show up
     * after the next notify.
     */
    private List<T> items = new ArrayList<>();

    MarkedTileAdapter(Context context, ImageView.ScaleType scaleType) {
        this.context = context;
        this.scaleType = scaleType;
    }

    /** Keeps the list itself and redraws the tiles and their marks. */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Shows the item in the tile; returns whether it is the marked one. */
    abstract boolean bind(ImageView tile, T item);

    @Override
    public int getCount() {
        // A null list passed to setItems counts as empty instead of failing.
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
        ImageView tile = (ImageView) convertView;
        if (tile == null) {
            float density = context.getResources().getDisplayMetrics().density;
            // At density 2 this gives a 120px tile with an 8px border; the padding is the strip
            // where the background colour shows around the image.
            int size = (int) (60 * density);
            int border = (int) (4 * density);
            tile = new ImageView(context);
            tile.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            tile.setScaleType(scaleType);
            tile.setPadding(border, border, border, border);
        }
        // Set on every bind, because a recycled tile would otherwise keep the previous item's
        // border.
        tile.setBackgroundColor(bind(tile, items.get(position)) ? Color.WHITE : Color.TRANSPARENT);
        return tile;
    }
}
