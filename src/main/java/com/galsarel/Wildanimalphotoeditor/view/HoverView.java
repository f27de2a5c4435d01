package com.galsarel.Wildanimalphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.galsarel.Wildanimalphotoeditor.activities.Erase;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The eraser: shows the bitmap centred in a view of the given size and edits it. Erase mode (0)
 * and UNERASE_MODE paint with a round brush a few pixels above the finger; MAGIC_MODE and
 * MAGIC_MODE_RESTORE remove or bring back every pixel of a colour close to the touched one;
 * MOVING_MODE edits nothing. Each edit can be undone and redone.
 */
public class HoverView extends View {
    public static final int UNERASE_MODE = 1;
    public static final int MAGIC_MODE = 2;
    public static final int MAGIC_MODE_RESTORE = 3;
    public static final int MOVING_MODE = 4;
    public static int screencapt1;

    private final Bitmap original;
    private Bitmap current;
    /**
     * Each entry is a whole bitmap; step makes a popped one the current bitmap, which is drawn
     * into, so every bitmap kept here must be mutable.
     */
    private final Deque<Bitmap> undos = new ArrayDeque<>();
    private final Deque<Bitmap> redos = new ArrayDeque<>();
    private final Paint cursor = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mode;
    private int circleSpace;
    private int eraseOffset = 30;
    private int eraseSmooth;
    private int magicThreshold;
    /** The image before the last magic edit, and the colour touched for it. */
    private Bitmap magicBase;
    private int magicColor;
    private float lastX, lastY;
    private boolean touching;

    public HoverView(Context context, Bitmap bitmap, int bmpWidth, int bmpHeight, int viewWidth, int viewHeight) {
        super(context);
        // The original stays immutable: unerase and magic restore read from it, and reset copies
        // it.
        original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        current = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        cursor.setStyle(Paint.Style.STROKE);
        cursor.setStrokeWidth(3);
        cursor.setColor(Color.RED);
    }

    public void switchMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
    }

    public void setEraseOffset(int eraseOffset) {
        this.eraseOffset = eraseOffset;
    }

    public void setEraseSmooth(int eraseSmooth) {
        this.eraseSmooth = eraseSmooth;
    }

    public void setMagicThreshold(int magicThreshold) {
        this.magicThreshold = magicThreshold;
    }

    /** A copy of the result as it stands. */
    public Bitmap save() {
        return current.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void invalidateView() {
        invalidate();
    }

    public boolean checkUndoEnable() {
        return !undos.isEmpty();
    }

    public boolean checkRedoEnable() {
        return !redos.isEmpty();
    }

    public void undo() {
        step(undos, redos);
    }

    public void redo() {
        step(redos, undos);
    }

    /**
     * The current bitmap itself, not a copy, goes onto the other stack, as current is replaced by
     * the popped one at once.
     */
    private void step(Deque<Bitmap> from, Deque<Bitmap> to) {
        if (from.isEmpty()) {
            return;
        }
        to.push(current);
        current = from.pop();
        // magicBase belonged to the image just left, so magic calls do nothing until the next
        // magic touch.
        magicBase = null;
        invalidate();
        historyChanged();
    }

    public void reset() {
        current = original.copy(Bitmap.Config.ARGB_8888, true);
        undos.clear();
        redos.clear();
        magicBase = null;
        invalidate();
        historyChanged();
    }

    /** Enables or dims the screen's undo, redo and reset buttons after each change. */
    protected void historyChanged() {
        // Erase's static buttons must be set before any edit, undo, redo or reset, as this runs
        // after each. Reset is dimmed, never disabled.
        Erase.txtUndo.setEnabled(checkUndoEnable());
        Erase.txtUndo.setAlpha(checkUndoEnable() ? 1f : 0.5f);
        Erase.txtRedo.setEnabled(checkRedoEnable());
        Erase.txtRedo.setAlpha(checkRedoEnable() ? 1f : 0.5f);
        Erase.txtReset.setAlpha(checkUndoEnable() ? 1f : 0.5f);
    }

    private void remember() {
        undos.push(current.copy(Bitmap.Config.ARGB_8888, true));
        redos.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the gesture on; this view gets no more of it.
        if (mode == MOVING_MODE) {
            return false;
        }
        // From here on x and y are bitmap pixels from its top-left corner.
        float x = event.getX() - left();
        float y = event.getY() - top();
        if (mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE) {
            // Down and move are still consumed below, since without the down the up would never
            // arrive.
            if (event.getActionMasked() == MotionEvent.ACTION_UP && x >= 0 && y >= 0
                    && x < current.getWidth() && y < current.getHeight()) {
                // One undo entry per magic touch, taken before the change.
                remember();
                magicBase = current.copy(Bitmap.Config.ARGB_8888, false);
                // Restore samples the original, because at an erased spot current is transparent
                // and its colour says nothing.
                magicColor = (mode == MAGIC_MODE ? current : original).getPixel((int) x, (int) y);
                if (mode == MAGIC_MODE) {
                    magicEraseBitmap();
                } else {
                    magicRestoreBitmap();
                }
                historyChanged();
            }
            return true;
        }
        // the brush works a little above the finger, so the finger does not hide it
        y -= circleSpace;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // One undo entry per stroke, taken before the first dab.
                remember();
                touching = true;
                brush(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A line from the previous point, so a fast finger leaves no gaps between events.
                brush(lastX, lastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                historyChanged();
                break;
            default:
                break;
        }
        // Stored after the circleSpace shift, so the cursor circle is drawn where the brush works.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void brush(float fromX, float fromY, float toX, float toY) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // eraseOffset is the brush's diameter, and the cursor draws half of it as radius; below 1
        // the stroke is 1 wide.
        paint.setStrokeWidth(Math.max(1, eraseOffset));
        if (eraseSmooth > 0) {
            // Softens the brush edge over eraseSmooth pixels.
            paint.setMaskFilter(new BlurMaskFilter(eraseSmooth, BlurMaskFilter.Blur.NORMAL));
        }
        if (mode == UNERASE_MODE) {
            paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // the original's own pixels, alpha included, replace what is there: overlapping
            // strokes do not add up
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            paint.setColor(Color.BLACK);
            // DST_OUT uses only the stroke's alpha: the image loses alpha where the stroke is
            // opaque, whatever its colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        new Canvas(current).drawLine(fromX, fromY, toX, toY, paint);
    }

    /** Removes, from the image before the last magic touch, every pixel close to its colour. */
    public void magicEraseBitmap() {
        magic(false);
    }

    /** Brings back, from the original, every pixel close to the colour last touched. */
    public void magicRestoreBitmap() {
        magic(true);
    }

    private void magic(boolean restore) {
        if (magicBase == null) {
            return;
        }
        int w = magicBase.getWidth();
        int h = magicBase.getHeight();
        int[] pixels = new int[w * h];
        int[] source = new int[w * h];
        magicBase.getPixels(pixels, 0, w, 0, 0, w, h);
        original.getPixels(source, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Matched on the original's pixels, not magicBase's, so erased areas still match by
            // their original colour; other pixels keep magicBase's value.
            if (close(source[i], magicColor)) {
                pixels[i] = restore ? source[i] : Color.TRANSPARENT;
            }
        }
        // A new mutable bitmap replaces current; magicBase stays, so a later magicEraseBitmap or
        // magicRestoreBitmap call starts again from the same base.
        current = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        current.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Colours are close when their channels differ by no more than the threshold, in all. */
    private boolean close(int a, int b) {
        // Alpha is ignored: with threshold 10, up to 30 is close, so (255,0,0) and (245,5,10), at
        // 25, match.
        int distance = Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
        return distance <= magicThreshold * 3;
    }

    /** The bitmap is drawn centred in the view, at whatever size the layout gives it. */
    private float left() {
        // Half the spare width: a 1080 wide view and an 800 wide bitmap give 140; a bitmap wider
        // than the view gives a negative left.
        return (getWidth() - current.getWidth()) / 2f;
    }

    private float top() {
        return (getHeight() - current.getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(current, left(), top(), null);
        if (touching) {
            canvas.drawCircle(lastX + left(), lastY + top(), eraseOffset / 2f, cursor);
        }
    }
}
