/*
 * Records finger strokes as Stroke objects and paints them over the photo, on screen in onDraw and
 * onto a full-size copy in getDrawBitmap. The setters only affect strokes begun afterwards,
 * because each Stroke copies mode, size and colour when ACTION_DOWN creates it. Strokes sit in two
 * stacks: undo moves the newest into redos, redo moves it back, and a new stroke empties redos. A
 * listener, when set, hears when each stroke starts and ends.
 */
package com.galsarel.Wildanimalphotoeditor.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The strokes drawn over the photo: mode 1 a colour pencil, 2 a glowing neon line, 3 the
 * bitmaps of a magic brush stamped along the finger's path.
 */
public class BrushDrawingView extends View {
    private static final int NEON = 2;
    private static final int MAGIC = 3;

    /**
     * Strokes in drawing order, so later ones paint over earlier ones; undo takes the last.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> redos = new ArrayList<>();
    private Stroke current;
    private boolean brushDrawingMode;
    private int mode = 1;
    private float size = 25;
    private int color = Color.WHITE;
    private DrawBitmapModel magic;
    private OnPhotoEditorListener listener;

    /** One stroke as drawn: a line, or the stamps of a magic brush. */
    private class Stroke {
        /**
         * These initializers run when the stroke is created, freezing the brush of that moment.
         */
        final int mode = BrushDrawingView.this.mode;
        final float size = BrushDrawingView.this.size;
        final int color = BrushDrawingView.this.color;
        final Path path = new Path();
        final List<float[]> stamps = new ArrayList<>();
        final List<Bitmap> bitmaps = new ArrayList<>();
        float lastX, lastY;

        void draw(Canvas canvas) {
            if (mode == MAGIC) {
                for (int i = 0; i < stamps.size(); i++) {
                    float[] at = stamps.get(i);
                    // Each stamp is a size-by-size square centred on its point, and bitmaps are
                    // used in turn: with three bitmaps, stamps 0 to 4 use bitmaps 0, 1, 2, 0, 1.
                    canvas.drawBitmap(bitmaps.get(i % bitmaps.size()), null,
                            new RectF(at[0] - size / 2, at[1] - size / 2, at[0] + size / 2, at[1] + size / 2), null);
                }
                return;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(size);
            paint.setColor(color);
            if (mode == NEON) {
                // a glow of the colour round a white core
                paint.setMaskFilter(new BlurMaskFilter(size / 2, BlurMaskFilter.Blur.NORMAL));
                canvas.drawPath(path, paint);
                paint.setMaskFilter(null);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(size / 3);
            }
            canvas.drawPath(path, paint);
        }

        void moveTo(float x, float y) {
            path.moveTo(x, y);
            // The zero-length segment lets a tap without a move still draw a round dot.
            path.lineTo(x, y);
            stamp(x, y);
        }

        void lineTo(float x, float y) {
            path.lineTo(x, y);
            // stamps follow each other a brush size apart
            float distance;
            // Steps from the last stamp toward the finger one size at a time; with size 25, last
            // stamp at x 0 and the finger at x 60, stamps go to 25 and 50, and the 10 left carry
            // into the next move.
            while ((distance = (float) Math.hypot(x - lastX, y - lastY)) >= size) {
                stamp(lastX + (x - lastX) * size / distance, lastY + (y - lastY) * size / distance);
            }
        }

        private void stamp(float x, float y) {
            stamps.add(new float[]{x, y});
            lastX = x;
            lastY = y;
        }
    }

    public BrushDrawingView(Context context) {
        super(context);
    }

    void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    void setBrushDrawingMode(boolean brushDrawingMode) {
        this.brushDrawingMode = brushDrawingMode;
    }

    void setBrushMode(int mode) {
        this.mode = mode;
    }

    void setBrushSize(float size) {
        this.size = size;
    }

    void setBrushColor(int color) {
        this.color = color;
    }

    void setBrushMagic(DrawBitmapModel magic) {
        this.magic = magic;
    }

    void undo() {
        move(strokes, redos);
    }

    void redo() {
        move(redos, strokes);
    }

    /**
     * With an empty source nothing moves and no redraw is asked for.
     */
    private void move(List<Stroke> from, List<Stroke> to) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            invalidate();
        }
    }

    /**
     * Emptying redos too means a cleared drawing cannot be redone.
     */
    void clearAll() {
        strokes.clear();
        redos.clear();
        invalidate();
    }

    /** A new bitmap of the source with the strokes drawn on it at the source's scale. */
    public Bitmap getDrawBitmap(Bitmap source) {
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        // Strokes are in view pixels, so they are scaled to the source: a 2000-pixel-wide source
        // under a 1000-pixel-wide view gives scale 2. Before layout the width is 0 and the scale
        // is 1.
        float scale = getWidth() > 0 ? source.getWidth() / (float) getWidth() : 1f;
        canvas.scale(scale, scale);
        for (Stroke stroke : strokes) {
            stroke.draw(canvas);
        }
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            stroke.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches reach the views underneath while drawing is off.
        if (!brushDrawingMode) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke();
                // The magic drawables are decoded afresh for each stroke.
                if (mode == MAGIC) {
                    for (int id : magic.getLstIconWhenDrawing()) {
                        current.bitmaps.add(BitmapFactory.decodeResource(getResources(), id));
                    }
                }
                current.moveTo(x, y);
                strokes.add(current);
                // A new stroke starts a new history, so undone strokes are dropped.
                redos.clear();
                if (listener != null) {
                    listener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                current.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
                }
                break;
            default:
                break;
        }
        invalidate();
        // Claiming ACTION_DOWN is what brings this view the gesture's move and up events.
        return true;
    }
}
