/*
 * Fills the marked-tile grid with solid colour swatches stretched to the tile, and borders the
 * entry whose enabled flag is set.
 */
package elraro.manphotosuit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import elraro.manphotosuit.model.FlaggedText;

/**
 * Colour swatches; the enabled one gets a white border.
 */
public class ColorAdapter extends MarkedTileAdapter<FlaggedText> {

    public ColorAdapter(Context context) {
        super(context, ImageView.ScaleType.FIT_XY);
    }

    @Override
    boolean bind(ImageView tile, FlaggedText item) {
        // item.text must be a colour string that Color.parseColor accepts, such as "#FF0000"; any
        // other text throws IllegalArgumentException during getView.
        tile.setImageDrawable(new ColorDrawable(Color.parseColor(item.text)));
        return item.enabled;
    }
}
