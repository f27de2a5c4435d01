/*
 * Holds four fixed items: one PIXEL item with no pattern and three SHADER items whose tiled
 * pattern is a different drawable from their icon. Each item's icon is shown, with the selected
 * position on dark grey. A tap stores the position, rebinds all items, and passes the item to the
 * listener.
 */
package com.galsarel.Wildanimalphotoeditor.features.mosaic;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.adapters.PictureListAdapter;

import java.util.Arrays;
import java.util.List;

/** The mosaics to pick: pixelating the photo, or filling with a pattern. */
public class MosaicAdapter extends PictureListAdapter {

    /**
     * MosaicView tests this to fill a stroke either from a pixelated copy of the photo or from the
     * item's pattern.
     */
    public enum Mode {
        /** Blocks of the photo's own colours. */
        PIXEL,
        /** The item's pattern, tiled. */
        SHADER
    }

    public interface MosaicChangeListener {
        void onSelected(MosaicItem item);
    }

    public static class MosaicItem {
        final int icon;
        /**
         * Drawable tiled along strokes in SHADER mode; it is 0 for PIXEL, where it is never read.
         */
        final int pattern;
        final Mode mode;

        public MosaicItem(int icon, int pattern, Mode mode) {
            this.icon = icon;
            this.pattern = pattern;
            this.mode = mode;
        }
    }

    private final MosaicChangeListener listener;
    private final List<MosaicItem> items = Arrays.asList(
            new MosaicItem(R.drawable.mosaic_pixel, 0, Mode.PIXEL),
            new MosaicItem(R.drawable.mosaic_1, R.drawable.mosaic_11, Mode.SHADER),
            new MosaicItem(R.drawable.mosaic_2, R.drawable.mosaic_22, Mode.SHADER),
            new MosaicItem(R.drawable.mosaic_3, R.drawable.mosaic_33, Mode.SHADER));
    /**
     * Starts at 1, so the first pattern item, not the pixel item, is highlighted before any tap.
     */
    private int selected = 1;

    public MosaicAdapter(Context context, MosaicChangeListener listener) {
        super(48);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MosaicItem item = items.get(position);
        ImageView view = holder.picture;
        view.setImageResource(item.icon);
        view.setBackgroundColor(position == selected ? Color.DKGRAY : Color.TRANSPARENT);
        view.setOnClickListener(v -> {
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            // The captured item matches the stored position because the list never changes.
            listener.onSelected(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
