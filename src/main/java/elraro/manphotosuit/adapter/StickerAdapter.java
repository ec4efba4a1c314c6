/*
 * RecyclerView adapter for sticker assets. Each holder is a padded ImageView 150dp tall. Binding
 * decodes the asset named by NameHolder.title on the calling thread and sets a click listener that
 * passes the same title to AssetSelectListener.onAssetSelected.
 */
package elraro.manphotosuit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import elraro.callback.AssetSelectListener;
import elraro.manphotosuit.model.NameHolder;
import elraro.manphotosuit.util.BitmapUtils;

import java.util.List;

/**
 * Tiles of sticker assets; a tap hands the asset path to the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    private final Context context;
    private final AssetSelectListener listener;
    /**
     * Null until setStickers is called; getItemCount treats that as no items.
     */
    private List<NameHolder> stickers;

    public StickerAdapter(Context context, AssetSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Keeps the list itself and refreshes the grid. */
    public void setStickers(List<NameHolder> stickers) {
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        // 8dp of padding keeps a gap between neighbouring stickers; at density 2 that is 16px on
        // each side.
        int padding = (int) (8 * density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (150 * density)));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding(padding, padding, padding, padding);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String title = stickers.get(position).title;
        // Decodes the full asset on every bind, even when a holder is bound again to the same
        // item; a failed decode shows nothing.
        holder.imageView.setImageBitmap(BitmapUtils.loadBitmap(context.getResources(), title));
        // Replaced on each bind so the tap always reports the sticker now shown in a recycled
        // holder.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAssetSelected(title);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers == null ? 0 : stickers.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Kept so onBindViewHolder can reach the ImageView without casting itemView.
         */
        final ImageView imageView;

        Holder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
