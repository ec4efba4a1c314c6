package elraro.manphotosuit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import elraro.manphotosuit.model.FlaggedText;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour swatches; the enabled one gets a white border.
 */
public class ColorAdapter extends BaseAdapter {
    private final Context context;
    private List<FlaggedText> items = new ArrayList<>();

    public ColorAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the list itself and redraws the swatches and their marks. */
    public void setItems(List<FlaggedText> items) {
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
        ImageView swatch = (ImageView) convertView;
        if (swatch == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int size = (int) (60 * density);
            int border = (int) (4 * density);
            swatch = new ImageView(context);
            swatch.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            swatch.setScaleType(ImageView.ScaleType.FIT_XY);
            swatch.setPadding(border, border, border, border);
        }
        FlaggedText item = items.get(position);
        swatch.setImageDrawable(new ColorDrawable(Color.parseColor(item.text)));
        swatch.setBackgroundColor(item.enabled ? Color.WHITE : Color.TRANSPARENT);
        return swatch;
    }
}
