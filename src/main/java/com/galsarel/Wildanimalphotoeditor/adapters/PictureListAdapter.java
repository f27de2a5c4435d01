/*
 * Supplies view creation for a list of pictures. Each holder is a bare ImageView sized from sizeDp
 * at the screen's density, and subclasses supply the binding and the count.
 */
package com.galsarel.Wildanimalphotoeditor.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** A list of square pictures, each the given size in dp with a little room round its picture. */
public abstract class PictureListAdapter extends RecyclerView.Adapter<PictureListAdapter.ViewHolder> {
    private final int sizeDp;

    protected PictureListAdapter(int sizeDp) {
        this.sizeDp = sizeDp;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView picture;

        ViewHolder(ImageView picture) {
            super(picture);
            this.picture = picture;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // E.g. 64dp at density 2.5 gives a 160px square.
        int size = Math.round(sizeDp * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // The padding is an eighth of the side on each edge, so the picture keeps three quarters
        // of it; e.g. 20px each side leaves 120 of 160px.
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new ViewHolder(view);
    }
}
