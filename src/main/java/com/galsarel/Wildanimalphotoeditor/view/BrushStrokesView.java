package com.galsarel.Wildanimalphotoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo edited with a round brush, stroke by stroke: strokes can be undone and redone, and a
 * new brush size takes effect once updateBrush is called.
 */
public abstract class BrushStrokesView<S> extends View {
    /**
     * Oldest first; undo takes the last one off the end.
     */
    protected final List<S> strokes = new ArrayList<>();
    private final List<S> undone = new ArrayList<>();
    protected int brushSize = 50;
    private int pendingBrushSize = brushSize;

    protected BrushStrokesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Records the brush size; updateBrush makes it the one strokes use. */
    public void setBrushBitmapSize(int size) {
        // brushSize keeps its old value until updateBrush, however often this is called.
        pendingBrushSize = size;
    }

    public void updateBrush() {
        brushSize = pendingBrushSize;
    }

    /** A new stroke drops the strokes undone before it. */
    protected void addStroke(S stroke) {
        strokes.add(stroke);
        undone.clear();
    }

    public void undo() {
        move(strokes, undone);
    }

    public void redo() {
        move(undone, strokes);
    }

    /**
     * On an empty list nothing moves and no redraw is asked for.
     */
    private void move(List<S> from, List<S> to) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            invalidate();
        }
    }
}
