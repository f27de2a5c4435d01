package com.galsarel.Wildanimalphotoeditor.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Wildanimalphotoeditor.interfaces.FilterListener;

import java.util.List;

/** A row of filter previews; a tap hands the listener the config of the one tapped. */
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {
    private final List<Bitmap> previews;
    private final FilterListener listener;
    private final List<String> configs;

    public FilterViewAdapter(List<Bitmap> previews, FilterListener listener, Context context, List<String> configs) {
        this.previews = previews;
        this.listener = listener;
        this.configs = configs;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = Math.round(64 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 16, size / 16, size / 16, size / 16);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(previews.get(position));
        holder.itemView.setOnClickListener(v -> listener.onFilterSelected(configs.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return previews.size();
    }
}
