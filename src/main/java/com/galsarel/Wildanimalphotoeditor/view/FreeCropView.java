package com.galsarel.Wildanimalphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap at its own size and records the user's free-hand outline over it, in view
 * pixels, in the static list points. The outline closes when the finger lifts.
 */
public class FreeCropView extends View {
    /**
     * Static, so every FreeCropView and any reader share one outline; each new view empties it.
     */
    public static List<Point> points = new ArrayList<>();

    private final Bitmap bitmap;
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean closed;

    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        // a new view starts a new outline, so none is carried over from an earlier photo
        points.clear();
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(4);
        outline.setColor(Color.WHITE);
        outline.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
        // the outline is drawn through this listener, so a screen that removes or replaces it
        // stops the drawing and lets the touch reach the container
        setOnTouchListener(this::record);
    }

    /** True: the inside of the outline is kept; false: the outside. */
    public static boolean keepsInside() {
        return true;
    }

    public void resetPath() {
        points.clear();
        closed = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is exactly the bitmap's size and the bitmap is drawn at 0,0, so outline points
        // are bitmap pixels too.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        // The first point is both the start and the first lineTo, which adds nothing to the path.
        path.moveTo(points.get(0).x, points.get(0).y);
        for (Point point : points) {
            path.lineTo(point.x, point.y);
        }
        if (closed) {
            // Joins the last point back to the first.
            path.close();
        }
        canvas.drawPath(path, outline);
    }

    private boolean record(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch discards the previous outline instead of extending it.
                points.clear();
                closed = false;
                // fall through: the first point
            case MotionEvent.ACTION_MOVE:
                points.add(new Point(Math.round(event.getX()), Math.round(event.getY())));
                break;
            case MotionEvent.ACTION_UP:
                closed = true;
                break;
            default:
                // Other actions change nothing, so no redraw.
                return true;
        }
        invalidate();
        return true;
    }
}
