/*
 * Touch points are mapped from view pixels to bitmap pixels through the inverse of the fit matrix,
 * so each Stroke's path and width are kept in bitmap coordinates. onDraw applies the fit matrix
 * and replays the same strokes over the shown bitmap, and getBitmap replays them without scaling
 * onto a copy of the given source. Strokes therefore line up only when that source is as large as
 * the bitmap passed to setImageBitmap. Each stroke keeps the MosaicItem that was current at its
 * ACTION_DOWN, so changing the item later leaves earlier strokes as they were. setMosaicItem must
 * come before the first touch, because drawStrokes reads each stroke's item.
 */
package com.galsarel.Wildanimalphotoeditor.features.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galsarel.Wildanimalphotoeditor.utils.SystemUtil;
import com.galsarel.Wildanimalphotoeditor.view.BrushStrokesView;

/**
 * Shows the photo fitted in the view; the finger paints the chosen mosaic over it with a round
 * brush, stroke by stroke.
 */
public class MosaicView extends BrushStrokesView<MosaicView.Stroke> {
    private Bitmap bitmap;
    private MosaicAdapter.MosaicItem item;
    /**
     * The stroke the current finger is drawing; ACTION_MOVE extends it.
     */
    private Stroke stroke;

    static class Stroke {
        /**
         * Kept in bitmap pixels, not view pixels.
         */
        final Path path = new Path();
        final MosaicAdapter.MosaicItem item;
        /**
         * Brush width in bitmap pixels, converted from brushSize at ACTION_DOWN.
         */
        final float width;

        Stroke(MosaicAdapter.MosaicItem item, float width) {
            this.item = item;
            this.width = width;
        }
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setMosaicItem(MosaicAdapter.MosaicItem item) {
        this.item = item;
    }

    /** A new bitmap: the source with the painted strokes, in the source's pixels. */
    public Bitmap getBitmap(Bitmap source) {
        // A mutable ARGB_8888 copy that a Canvas can draw on; the source itself is left unchanged.
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(out), source);
        return out;
    }

    private void drawStrokes(Canvas canvas, Bitmap source) {
        // Built only when a PIXEL stroke is reached, at most once per call, and shared by every
        // PIXEL stroke.
        Bitmap pixelated = null;
        for (Stroke s : strokes) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(s.width);
            if (s.item.mode == MosaicAdapter.Mode.SHADER) {
                // The pattern is decoded again for each SHADER stroke on every draw.
                Bitmap pattern = BitmapFactory.decodeResource(getResources(), s.item.pattern);
                // The shader has no local matrix, so tiles are laid from the bitmap origin and
                // scale with the canvas.
                paint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            } else {
                if (pixelated == null) {
                    pixelated = pixelate(source);
                }
                // The pixelated copy can be a few pixels smaller than the source, and CLAMP
                // stretches its edge pixels over that strip.
                paint.setShader(new BitmapShader(pixelated, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
            canvas.drawPath(s.path, paint);
        }
    }

    /** The source in square blocks of one colour each, a thirtieth of its longer side wide. */
    private static Bitmap pixelate(Bitmap source) {
        // For a 1000×700 source: block = 33, small = 30×21, and the result is 990×693, leaving a
        // 10 px and 7 px strip for the clamp. A 40 px side gives 1, raised to 2.
        int block = Math.max(2, Math.max(source.getWidth(), source.getHeight()) / 30);
        // With filtering off, scaling down samples single pixels, and scaling back up repeats each
        // one as a flat block.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / block),
                Math.max(1, source.getHeight() / block), false);
        return Bitmap.createScaledBitmap(small, small.getWidth() * block, small.getHeight() * block, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so the view draws nothing instead.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // From here on canvas units are bitmap pixels.
        canvas.concat(SystemUtil.fitCenter(this, bitmap));
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawStrokes(canvas, bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix toImage = new Matrix();
        // If the fit scales by 0.5, the inverse scales by 2, so a 40 px brush becomes 80 bitmap px
        // through mapRadius.
        SystemUtil.fitCenter(this, bitmap).invert(toImage);
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new Stroke(item, toImage.mapRadius(brushSize));
                stroke.path.moveTo(point[0], point[1]);
                // A zero-length segment, so that a tap without moving still paints a round-capped
                // dot.
                stroke.path.lineTo(point[0], point[1]);
                addStroke(stroke);
                break;
            case MotionEvent.ACTION_MOVE:
                stroke.path.lineTo(point[0], point[1]);
                break;
            // ACTION_UP and pointer events leave the path as it is.
            default:
                break;
        }
        invalidate();
        // Returning true keeps the MOVE events coming after DOWN.
        return true;
    }
}
