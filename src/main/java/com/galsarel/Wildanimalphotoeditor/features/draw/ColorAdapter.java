/*
 * Shows 36 dp round swatches for twelve fixed colour codes, optionally preceded by the transparent
 * code. Each bind builds an oval drawable filled with the parsed code, with a thicker ring when
 * its position equals selectedColorIndex. A tap stores that position, rebinds every swatch so the
 * ring moves, and sends the code string to BrushColorListener.
 */
package com.galsarel.Wildanimalphotoeditor.features.draw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A row of colour swatches; a tap selects one and tells the listener its code. */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private static final String NONE = "#00000000";
    private static final String[] COLORS = {"#FFFFFF", "#000000", "#F44336", "#FF9800", "#FFEB3B",
            "#4CAF50", "#00BCD4", "#2196F3", "#9C27B0", "#E91E63", "#795548", "#9E9E9E"};

    private final BrushColorListener listener;
    private final List<String> colors = new ArrayList<>();
    /**
     * A position in colors, not in COLORS: with the "none" swatch added, COLORS[i] sits at i + 1.
     * It starts at 0.
     */
    private int selectedColorIndex;

    public ColorAdapter(Context context, BrushColorListener listener) {
        this.listener = listener;
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // other constructor inserts at index 0.
        colors.addAll(Arrays.asList(COLORS));
    }

    /** With withNone, the first swatch is "#00000000": no colour. */
    public ColorAdapter(Context context, BrushColorListener listener, boolean withNone) {
        this(context, listener);
        if (withNone) {
            colors.add(0, NONE);
        }
    }

    /**
     * Nothing is rebound here, so call it before the list is shown or follow it with a notify
     * call.
     */
    public void setSelectedColorIndex(int index) {
        selectedColorIndex = index;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        int size = Math.round(36 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // A margin of an eighth of the size on each side; at density 2.0 the size is 72 px and the
        // margin 9 px.
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String code = colors.get(position);
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        // Color.parseColor takes both "#RRGGBB" and "#AARRGGBB"; "#00000000" gives a fully
        // transparent fill, so only the ring shows.
        swatch.setColor(Color.parseColor(code));
        // the selected swatch has a white ring
        swatch.setStroke(position == selectedColorIndex ? 6 : 2, position == selectedColorIndex ? Color.WHITE : Color.GRAY);
        holder.itemView.setBackground(swatch);
        holder.itemView.setOnClickListener(v -> {
            selectedColorIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
            // The code was captured at bind time, so it is the tapped swatch's own code.
            listener.onColorChanged(code);
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
