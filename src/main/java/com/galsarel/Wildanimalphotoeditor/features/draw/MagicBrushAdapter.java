/*
 * Builds three DrawBitmapModel entries, each a main icon plus a list of drawable ids, and shows
 * each main icon in the picture view of the inherited holder. The selected position gets a dark
 * grey background. A tap stores the position, rebinds all items, and passes the model at that
 * position to BrushMagicListener.
 */
package com.galsarel.Wildanimalphotoeditor.features.draw;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.adapters.PictureListAdapter;
import com.galsarel.Wildanimalphotoeditor.photoeditor.DrawBitmapModel;

import java.util.Arrays;
import java.util.List;

/** The magic brushes to pick; a tap selects one and tells the listener. */
public class MagicBrushAdapter extends PictureListAdapter {
    private final BrushMagicListener listener;
    private final List<DrawBitmapModel> models;
    /**
     * Index into models; it starts at 0, so the first brush is highlighted before any tap.
     */
    private int selectedColorIndex;

    public MagicBrushAdapter(Context context, BrushMagicListener listener) {
        super(48);
        this.listener = listener;
        models = lstDrawBitmapModel(context);
    }

    /**
     * Static, so callers can get the same models without an adapter; each call returns a new
     * fixed-size list whose inner lists start with their main icon.
     */
    public static List<DrawBitmapModel> lstDrawBitmapModel(Context context) {
        return Arrays.asList(
                new DrawBitmapModel(R.drawable.magic_1, Arrays.asList(R.drawable.magic_1, R.drawable.magic_2)),
                new DrawBitmapModel(R.drawable.magic_3, Arrays.asList(R.drawable.magic_3, R.drawable.magic_4)),
                new DrawBitmapModel(R.drawable.magic_5, Arrays.asList(R.drawable.magic_5)));
    }

    /**
     * Does not rebind; a change shows only after the next bind.
     */
    public void setSelectedColorIndex(int index) {
        selectedColorIndex = index;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageView view = holder.picture;
        view.setImageResource(models.get(position).getMainIcon());
        view.setBackgroundColor(position == selectedColorIndex ? Color.DKGRAY : Color.TRANSPARENT);
        view.setOnClickListener(v -> {
            selectedColorIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
            // Reads the model at the position just stored, which is the one now highlighted.
            listener.onMagicChanged(models.get(selectedColorIndex));
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
