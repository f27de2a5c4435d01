/*
 * Builds eleven squares in a fixed order: a "Blur" entry, seven colours, then three pattern
 * drawables. Each bind chooses the background by kind: the colour value itself, the drawable
 * resource, or dark grey for the entry with id 0 that is not a colour. A tap hands the bound
 * SquareView to the listener, and no selection is kept or highlighted.
 */
package com.galsarel.Wildanimalphotoeditor.features.insta;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Wildanimalphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

/** The backgrounds to pick: the blurred photo, some colours and some patterns. */
public class InstaAdapter extends RecyclerView.Adapter<InstaAdapter.ViewHolder> {

    public interface BackgroundInstaListener {
        void onBackgroundSelected(SquareView square);
    }

    /** A background: for a colour, drawableId holds the colour itself. */
    public static class SquareView {
        /**
         * For colours this is an ARGB int, such as Color.WHITE (-1), so it can be negative and is
         * not a resource id; isColor tells which meaning holds.
         */
        public final int drawableId;
        public final String text;
        public final boolean isColor;

        SquareView(int drawableId, String text, boolean isColor) {
            this.drawableId = drawableId;
            this.text = text;
            this.isColor = isColor;
        }
    }

    private final BackgroundInstaListener listener;
    private final List<SquareView> squares = new ArrayList<>();

    public InstaAdapter(Context context, BackgroundInstaListener listener) {
        this.listener = listener;
        // The id 0 together with isColor false is how onBindViewHolder recognises this entry.
        squares.add(new SquareView(0, "Blur", false));
        for (int color : new int[]{Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA}) {
            squares.add(new SquareView(color, "", true));
        }
        for (int pattern : new int[]{R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3}) {
            squares.add(new SquareView(pattern, "", false));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int size = Math.round(48 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // A margin of a tenth of the size; at density 3.0 the size is 144 px and the margin is 14
        // px by integer division.
        params.setMargins(size / 10, size / 10, size / 10, size / 10);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SquareView square = squares.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(square.text);
        // Tested first because a colour int must never reach setBackgroundResource, and a colour
        // of 0 would otherwise look like the blur entry.
        if (square.isColor) {
            view.setBackgroundColor(square.drawableId);
        } else if (square.drawableId != 0) {
            view.setBackgroundResource(square.drawableId);
        } else {
            // The blur entry has no image of its own, only its "Blur" label on dark grey.
            view.setBackgroundColor(Color.DKGRAY);
        }
        // The list never changes after construction, so the captured square is the one at the
        // tapped position.
        view.setOnClickListener(v -> listener.onBackgroundSelected(square));
    }

    @Override
    public int getItemCount() {
        return squares.size();
    }
}
