/*
 * Lists six fixed width:height pairs as centred text cells 56 dp square, with the selected cell
 * yellow and the rest white. A tap stores the tapped cell's adapter position as the selection and
 * rebinds every cell so the yellow moves. It then hands a new AspectRatio built from that pair to
 * the listener.
 */
package com.galsarel.Wildanimalphotoeditor.features.crop.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.steelkiwi.cropiwa.AspectRatio;

/** The aspect ratios to pick, 1:1 first; a tap tells the listener the ratio picked. */
public class AspectRatioPreviewAdapter extends RecyclerView.Adapter<AspectRatioPreviewAdapter.ViewHolder> {
    /**
     * Each pair is {width, height}, and its index here is the item position, so the array length
     * is the item count.
     */
    private static final int[][] RATIOS = {{1, 1}, {4, 5}, {3, 4}, {9, 16}, {16, 9}, {4, 3}};

    public interface OnNewSelectedListener {
        void onNewAspectRatioSelected(AspectRatio aspectRatio);
    }

    private OnNewSelectedListener listener;
    /**
     * Index into RATIOS of the yellow cell; it starts at 0, so 1:1 is highlighted before any tap.
     */
    private int selected;

    public AspectRatioPreviewAdapter(boolean fixedRatios) {
    }

    public void setListener(OnNewSelectedListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 56 dp in pixels; at density 2.0 this gives 112 px.
        int size = Math.round(56 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] ratio = RATIOS[position];
        TextView view = (TextView) holder.itemView;
        view.setText(ratio[0] + ":" + ratio[1]);
        view.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
        view.setOnClickListener(v -> {
            // Read at tap time, so the stored index is the cell's current position rather than the
            // one it was bound at.
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            // The listener is called without a null check, so setListener must run before any cell
            // can be tapped.
            listener.onNewAspectRatioSelected(new AspectRatio(ratio[0], ratio[1]));
        });
    }

    @Override
    public int getItemCount() {
        return RATIOS.length;
    }
}
