package com.galsarel.Wildanimalphotoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galsarel.Wildanimalphotoeditor.R;

/**
 * A sticker laid over the whole canvas: its content is moved by touch, and scaled and rotated
 * with the handle at its bottom-right corner. In edit mode it shows a border and its corner
 * controls: delete at the top-left, bring-to-top at the top-right and, where the sticker has
 * one, edit at the bottom-left. Touches off the sticker go to the views beneath.
 */
abstract class StickerBase extends View {
    private static final int NONE = -1, DELETE = 0, TOP = 1, SCALE = 2, EDIT = 3, MOVE = 4;
    /**
     * Each index matches its control constant and the corner it sits on: close, top, the
     * bottom-right scale-and-rotate handle, edit.
     */
    private static final int[] ICONS = {R.drawable.sticker_ic_close_white_18dp, R.drawable.stickers,
            R.drawable.icrotaten, R.drawable.okn};

    protected final Matrix matrix = new Matrix();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float controlRadius;
    private boolean placed;
    private boolean inEdit;
    private boolean controlsVisible = true;
    private int dragging = NONE;
    private boolean moved;
    private float lastX, lastY;

    StickerBase(Context context) {
        super(context);
        // 14 dp in pixels; a touch within 1.5 times this counts as on a control, so 63 px at
        // density 3.
        controlRadius = 14 * getResources().getDisplayMetrics().density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        border.setColor(Color.WHITE);
    }

    protected abstract float contentWidth();

    protected abstract float contentHeight();

    protected abstract void drawContent(Canvas canvas);

    /** Whether the sticker has an edit control. */
    protected boolean hasEditControl() {
        return false;
    }

    protected void onDeleteControl() {
    }

    protected void onTopControl() {
    }

    protected void onEditControl() {
    }

    /** A touch on the sticker while it is not in edit. */
    protected void onTouchOutOfEdit() {
    }

    /** A touch on the sticker that lifts without moving it. */
    protected void onTap() {
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    /** The content's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float[] corners = {0, 0, contentWidth(), 0, contentWidth(), contentHeight(), 0, contentHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    /** The control under the point, NONE when none is shown there. */
    private int control(float x, float y) {
        if (!inEdit || !controlsVisible) {
            return NONE;
        }
        float[] c = corners();
        int[] at = {DELETE, TOP, SCALE, EDIT};
        for (int i = 0; i < 4; i++) {
            // Checked in corner order, so when controls overlap on a small sticker, the earlier
            // one wins.
            if ((at[i] != EDIT || hasEditControl()) && Math.hypot(x - c[2 * i], y - c[2 * i + 1]) <= controlRadius * 1.5f) {
                return at[i];
            }
        }
        return NONE;
    }

    private boolean onContent(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into content coordinates tests the sticker's real rotated and
        // scaled shape.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new RectF(0, 0, contentWidth(), contentHeight()).contains(point[0], point[1]);
    }

    /** The sticker starts in the middle, no longer than 40% of the view's shorter side. */
    private void place() {
        // Runs at the first draw or touch once the view has a size; before layout it waits.
        if (!placed && getWidth() > 0) {
            // Never enlarges: content 800x400 in a 1000x1600 view gives min(1, 400 / 800) = 0.5, a
            // 400x200 sticker at (300, 700).
            float scale = Math.min(1, 0.4f * Math.min(getWidth(), getHeight()) / Math.max(contentWidth(), contentHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - contentWidth() * scale) / 2, (getHeight() - contentHeight() * scale) / 2);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        place();
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        for (int i = 0; i < 4; i++) {
            // The modulo joins the last corner back to the first.
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[(2 * i + 2) % 8], c[(2 * i + 3) % 8], border);
        }
        if (!controlsVisible) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            if (i == 3 && !hasEditControl()) {
                continue;
            }
            Drawable icon = ContextCompat.getDrawable(getContext(), ICONS[i]);
            icon.setBounds(Math.round(c[2 * i] - controlRadius), Math.round(c[2 * i + 1] - controlRadius),
                    Math.round(c[2 * i] + controlRadius), Math.round(c[2 * i + 1] + controlRadius));
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        place();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Controls act at once on the down; dragging stays NONE, so the rest of that
                // gesture does nothing.
                int control = control(x, y);
                moved = false;
                if (control == DELETE) {
                    onDeleteControl();
                } else if (control == TOP) {
                    onTopControl();
                } else if (control == EDIT) {
                    onEditControl();
                } else if (control == SCALE) {
                    dragging = SCALE;
                } else if (onContent(x, y)) {
                    if (!inEdit) {
                        onTouchOutOfEdit();
                    }
                    dragging = MOVE;
                } else {
                    // Not consumed, so the touch goes to the views beneath and this view gets no
                    // more of the gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == MOVE) {
                    // Moves by the change since the previous event; lastX and lastY are updated on
                    // every event.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (dragging == SCALE) {
                    // the handle is dragged round the centre: the sticker turns and grows with it
                    float[] c = corners();
                    // The midpoint of the top-left to bottom-right diagonal: the content's centre
                    // whatever its rotation.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    float after = (float) Math.hypot(x - cx, y - cy);
                    if (before > 0 && after > 0) {
                        // The handle's distance from the centre sets the scale: 100 px to 150 px
                        // grows the sticker 1.5 times. The guard avoids dividing by zero at the
                        // centre.
                        matrix.postScale(after / before, after / before, cx, cy);
                        matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                    }
                }
                // Any move event, however small, makes the touch a drag instead of a tap.
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging == MOVE && !moved) {
                    onTap();
                }
                dragging = NONE;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
