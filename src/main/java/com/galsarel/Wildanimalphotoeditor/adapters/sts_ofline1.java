/*
 * Shows each sticker in items as a full-width ImageView, 96dp high, holding its thumbnail. A tap
 * reports the sticker's getImage value and the row's current position to the click listener.
 * Binding casts every entry of items to newMovie1, so each entry must be one. The row count is
 * items.size().
 */
package com.galsarel.Wildanimalphotoeditor.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Wildanimalphotoeditor.model.newMovie1;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * The stickers to pick, each showing its drawable; a tap hands the listener the sticker's
 * drawable id. Native ads loaded for the list would stand among the stickers; none is shown here.
 */
public class sts_ofline1 extends RecyclerView.Adapter<sts_ofline1.ViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        /**
         * selctedIdex receives the sticker's getImage drawable id, and pos the row's adapter
         * position at the time of the tap.
         */
        void onItemClick(View v, int selctedIdex, int pos);
    }

    private final List<Object> items;
    private final List<NativeAd> nativeAds;
    /**
     * Set after construction through setOnItemClickListener. It must be set before any row is
     * tapped, because the click calls it directly.
     */
    private OnRecyclerViewItemClickListener listener;

    public sts_ofline1(Context context, List<Object> items, List<NativeAd> nativeAds) {
        this.items = items;
        this.nativeAds = nativeAds;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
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
        int size = Math.round(96 * parent.getResources().getDisplayMetrics().density);
        // Rows are 96dp tall, e.g. 288px at density 3, with 36px padding on each side.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        newMovie1 sticker = (newMovie1) items.get(position);
        ((ImageView) holder.itemView).setImageResource(sticker.getThumbnail());
        // The adapter position is read at the tap, so it follows rows moved since binding.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, sticker.getImage(), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
