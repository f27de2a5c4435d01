package com.galsarel.Wildanimalphotoeditor.features.mosaic;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Wildanimalphotoeditor.R;

import java.util.Arrays;
import java.util.List;

/** The mosaics to pick: pixelating the photo, or filling with a pattern. */
public class MosaicAdapter extends RecyclerView.Adapter<MosaicAdapter.ViewHolder> {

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
    private int selected = 1;

    public MosaicAdapter(Context context, MosaicChangeListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = Math.round(48 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MosaicItem item = items.get(position);
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource(item.icon);
        view.setBackgroundColor(position == selected ? Color.DKGRAY : Color.TRANSPARENT);
        view.setOnClickListener(v -> {
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            listener.onSelected(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
