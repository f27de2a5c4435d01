/*
 * Moves the view by the change in the centroid of up to two pointers, and with two also scales it
 * by the change in their distance and, if rotate is on, turns it by the change in their angle.
 * Each event's centroid, span and angle are kept in fields for the next event.
 */
package com.galsarel.Wildanimalphotoeditor.utils;

import android.view.MotionEvent;
import android.view.View;

/** Drags the touched view with one finger; with two it also pinch-scales and rotates it. */
public class MultiTouchListener implements View.OnTouchListener {
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 10f;

    private final boolean rotate;
    private float lastX, lastY, lastSpan, lastAngle;
    private boolean pointerLifted;

    public MultiTouchListener() {
        this(true);
    }

    MultiTouchListener(boolean rotate) {
        this.rotate = rotate;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Positions are mapped into the parent, since event coordinates move with the view and
        // would feed its own motion back in.
        float[] points = pointsInParent(view, event);
        int count = points.length / 2;
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += points[2 * i] / count;
            y += points[2 * i + 1] / count;
        }
        float span = count > 1 ? (float) Math.hypot(points[2] - points[0], points[3] - points[1]) : 0;
        float angle = count > 1 ? (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0])) : 0;
        int action = event.getActionMasked();
        // Only moves change the view; down and pointer events just record where the fingers are.
        if (action == MotionEvent.ACTION_MOVE && !pointerLifted) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (count > 1 && lastSpan > 0) {
                // Spans of 300 after 200 turn scale 1 into 1.5; the result is kept between 0.2 and
                // 10.
                float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * span / lastSpan));
                view.setScaleX(scale);
                view.setScaleY(scale);
                if (rotate) {
                    view.setRotation(view.getRotation() + angle - lastAngle);
                }
            }
        }
        // after a finger lifts, the next move starts again from the fingers left
        pointerLifted = action == MotionEvent.ACTION_POINTER_UP;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }

    /** The pointers' positions in the parent's coordinates, as the view is moved and scaled. */
    private static float[] pointsInParent(View view, MotionEvent event) {
        // Pointers beyond the first two are ignored.
        int count = Math.min(event.getPointerCount(), 2);
        float[] points = new float[2 * count];
        for (int i = 0; i < count; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        // The view's matrix adds its translation, scale and rotation, and left and top add its
        // place in the parent.
        view.getMatrix().mapPoints(points);
        for (int i = 0; i < count; i++) {
            points[2 * i] += view.getLeft();
            points[2 * i + 1] += view.getTop();
        }
        return points;
    }
}
