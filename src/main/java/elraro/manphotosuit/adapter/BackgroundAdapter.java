/*
 * Fills the marked-tile grid with background images decoded from assets and cropped to the square
 * tile, and borders the entry whose selected flag is set.
 */
package elraro.manphotosuit.adapter;

import android.content.Context;
import android.widget.ImageView;

import elraro.manphotosuit.model.MarkedName;
import elraro.manphotosuit.util.BitmapUtils;

/**
 * Thumbnails of background assets; the selected one gets a white border.
 */
public class BackgroundAdapter extends MarkedTileAdapter<MarkedName> {

    public BackgroundAdapter(Context context) {
        super(context, ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    boolean bind(ImageView tile, MarkedName item) {
        // Decodes on every bind; when decoding fails, the null bitmap leaves the tile empty.
        tile.setImageBitmap(BitmapUtils.loadBitmap(context.getResources(), item.name));
        return item.selected;
    }
}
