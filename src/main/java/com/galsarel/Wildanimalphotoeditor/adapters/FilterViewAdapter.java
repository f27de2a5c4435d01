/*
 * Binds one preview bitmap per row into the 64dp squares of PictureListAdapter. Tapping a row
 * passes the config string at the same index to the FilterListener. The previews and configs must
 * therefore line up, and configs must be at least as long as previews.
 */
package com.galsarel.Wildanimalphotoeditor.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.galsarel.Wildanimalphotoeditor.interfaces.FilterListener;

import java.util.List;

/** A row of filter previews; a tap hands the listener the config of the one tapped. */
public class FilterViewAdapter extends PictureListAdapter {
    private final List<Bitmap> previews;
    private final FilterListener listener;
    private final List<String> configs;

    public FilterViewAdapter(List<Bitmap> previews, FilterListener listener, Context context, List<String> configs) {
        super(64);
        this.previews = previews;
        this.listener = listener;
        this.configs = configs;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.picture.setImageBitmap(previews.get(position));
        // The position is read when the row is tapped, not when it is bound, so a moved row still
        // sends its own config.
        holder.itemView.setOnClickListener(v -> listener.onFilterSelected(configs.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return previews.size();
    }
}
