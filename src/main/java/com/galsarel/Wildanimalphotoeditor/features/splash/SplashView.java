package com.galsarel.Wildanimalphotoeditor.features.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galsarel.Wildanimalphotoeditor.sticker.SplashSticker;
import com.galsarel.Wildanimalphotoeditor.utils.SystemUtil;
import com.galsarel.Wildanimalphotoeditor.view.BrushStrokesView;

/**
 * Shows the processed photo (black and white or blurred) over the original, which the screen puts
 * underneath, both fitted to the view and centred alike. In shape mode (0) the original shows through the
 * sticker's mask, which touch moves and pinch scales; in draw mode (1) the finger reveals it with
 * a round brush, stroke by stroke.
 */
public class SplashView extends BrushStrokesView<SplashView.Stroke> {
    /**
     * Any other value is draw mode.
     */
    private static final int SHAPE = 0;

    private Bitmap image;
    private SplashSticker sticker;
    /** The sticker's place in image pixels; set once both the sticker and the image are known. */
    private Matrix stickerMatrix;
    private int mode = SHAPE;

    private Stroke stroke;

    /**
     * The previous event's first finger and two-finger distance, in image pixels; lastSpan is 0
     * whenever fewer than two fingers count.
     */
    private float lastX, lastY, lastSpan;

    static class Stroke {
        final Path path = new Path();
        final float width;

        Stroke(float width) {
            this.width = width;
        }
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    public void addSticker(SplashSticker sticker) {
        this.sticker = sticker;
        // The old place is dropped, so the new sticker starts centred at its default size.
        stickerMatrix = null;
        invalidate();
    }

    public SplashSticker getSticker() {
        return sticker;
    }

    public void setCurrentSplashMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** A new bitmap of what the user sees: the original with the effect laid over it. */
    public Bitmap getBitmap(Bitmap original) {
        // The output has the original's size; image may be smaller, e.g. 1000 px wide over a 2000
        // px original gives scale 0.5, so the effect is drawn twice as large.
        Bitmap out = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(original, 0, 0, null);
        if (image != null) {
            drawEffect(canvas, image.getWidth() / (float) original.getWidth());
        }
        return out;
    }

    /** Draws the effect layer, with the revealed parts cut out, in image pixels scaled by 1/scale. */
    private void drawEffect(Canvas canvas, float scale) {
        canvas.save();
        canvas.scale(1 / scale, 1 / scale);
        // Cut on a copy so image itself is never changed; the copy is recycled as soon as it is
        // drawn.
        Bitmap layer = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas layerCanvas = new Canvas(layer);
        Paint reveal = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // DST_OUT clears the layer wherever the mask or stroke is opaque, letting the original
        // beneath show.
        reveal.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (mode == SHAPE && sticker != null) {
            layerCanvas.drawBitmap(sticker.getMask(), stickerMatrix(), reveal);
        } else if (mode != SHAPE) {
            reveal.setStyle(Paint.Style.STROKE);
            reveal.setStrokeCap(Paint.Cap.ROUND);
            reveal.setStrokeJoin(Paint.Join.ROUND);
            // Only alpha counts under DST_OUT; black is fully opaque.
            reveal.setColor(Color.BLACK);
            for (Stroke s : strokes) {
                reveal.setStrokeWidth(s.width);
                layerCanvas.drawPath(s.path, reveal);
            }
        }
        canvas.drawBitmap(layer, 0, 0, null);
        layer.recycle();
        if (mode == SHAPE && sticker != null) {
            // The frame goes on after the cut and on top, with the same matrix so it lines up with
            // the mask.
            canvas.drawBitmap(sticker.getFrame(), stickerMatrix(), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        canvas.restore();
    }

    /** The sticker starts in the middle of the image, its mask 60% of the image's shorter side. */
    private Matrix stickerMatrix() {
        if (stickerMatrix == null) {
            Bitmap mask = sticker.getMask();
            // e.g. a 2000x1500 image and a 500x400 mask: scale = 0.6 * 1500 / 500 = 1.8, a 900x720
            // mask placed at (550, 390).
            float scale = 0.6f * Math.min(image.getWidth(), image.getHeight()) / Math.max(mask.getWidth(), mask.getHeight());
            stickerMatrix = new Matrix();
            stickerMatrix.setScale(scale, scale);
            stickerMatrix.postTranslate((image.getWidth() - mask.getWidth() * scale) / 2,
                    (image.getHeight() - mask.getHeight() * scale) / 2);
        }
        return stickerMatrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        Matrix fit = SystemUtil.fitCenter(this, image);
        canvas.save();
        canvas.concat(fit);
        // Scale 1: on screen, image pixels go straight through the fit matrix.
        drawEffect(canvas, 1);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        Matrix toImage = new Matrix();
        SystemUtil.fitCenter(this, image).invert(toImage);
        // Only the first two fingers count.
        float[] points = new float[2 * Math.min(event.getPointerCount(), 2)];
        for (int i = 0; i < points.length / 2; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        toImage.mapPoints(points);
        float x = points[0], y = points[1];
        // Zero with one finger, which stands for not pinching.
        float span = points.length > 2 ? (float) Math.hypot(points[2] - x, points[3] - y) : 0;
        int action = event.getActionMasked();
        if (mode == SHAPE) {
            if (sticker != null && action == MotionEvent.ACTION_MOVE) {
                // Scales only when two fingers were down both before and now, about the first
                // finger.
                if (span > 0 && lastSpan > 0) {
                    stickerMatrix().postScale(span / lastSpan, span / lastSpan, x, y);
                } else if (span == 0 && lastSpan == 0) {
                    stickerMatrix().postTranslate(x - lastX, y - lastY);
                }
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            // Width in image pixels, e.g. brushSize 60 with the image drawn at 0.5 view pixels per
            // image pixel gives 120.
            stroke = new Stroke(brushSize / fit(toImage));
            stroke.path.moveTo(x, y);
            stroke.path.lineTo(x, y);
            addStroke(stroke);
        } else if (action == MotionEvent.ACTION_MOVE && stroke != null) {
            stroke.path.lineTo(x, y);
        } else if (action == MotionEvent.ACTION_UP) {
            stroke = null;
        }
        lastX = x;
        lastY = y;
        // After a finger lifts, the next move starts afresh rather than scaling against the old
        // distance.
        lastSpan = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP ? 0 : span;
        invalidate();
        return true;
    }

    /** How many view pixels one image pixel takes. */
    private static float fit(Matrix toImage) {
        // mapRadius(1) is image pixels per view pixel; its inverse is the other way round.
        return 1 / toImage.mapRadius(1);
    }
}
