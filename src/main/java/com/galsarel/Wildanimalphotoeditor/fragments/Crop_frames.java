/*
 * The source bitmap comes from decoding Const.imguri when it is set, and from Const.bmp_view
 * otherwise. CropView keeps a rectangle in view pixels and converts it to bitmap pixels only in
 * crop(). Done stores the crop in Const.cropimg, resets Const.bmp_view from the editor's photo
 * view, finishes the running editor through its static reference, starts a new one, and dismisses.
 * Cancel only resets Const.bmp_view and dismisses.
 */
package com.galsarel.Wildanimalphotoeditor.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.activities.ColorsviewFrames;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.utils.SystemUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the photo just picked, from the gallery (Const.imguri) or the camera (Const.bmp_view),
 * to become the frames editor's background.
 */
public class Crop_frames extends DialogFragment {
    private CropView cropView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment takes its style here, before the dialog itself is built.
        setStyle(STYLE_NO_TITLE, R.style.dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.crop_frames, container, false);
        // decode() returns null when the stream cannot be opened.
        cropView = new CropView(getContext(), Const.imguri != null ? decode() : Const.bmp_view);
        ((FrameLayout) root.findViewById(R.id.cropArea)).addView(cropView);
        root.findViewById(R.id.done).setOnClickListener(v -> {
            Const.cropimg = cropView.crop();
            // Const.bmp_view is reset on both Done and Cancel.
            restoreCutOut();
            // the editor is opened again, and shows the crop as its background
            ColorsviewFrames.colorsviewUpdate.finish();
            startActivity(new Intent(getActivity(), ColorsviewFrames.class));
            dismiss();
        });
        root.findViewById(R.id.cancel).setOnClickListener(v -> {
            restoreCutOut();
            dismiss();
        });
        return root;
    }

    private Bitmap decode() {
        // Try-with-resources closes the stream on every path; a missing file throws
        // FileNotFoundException, an IOException, so the result is null.
        try (InputStream in = requireContext().getContentResolver().openInputStream(Const.imguri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The pick replaced or cleared Const.bmp_view; the editor's photo layer still holds the cut-out. */
    private static void restoreCutOut() {
        // The cast requires the photo view's drawable to be a BitmapDrawable.
        Const.bmp_view = ((BitmapDrawable) ColorsviewFrames.mPhotoImage.getDrawable()).getBitmap();
    }

    /** The photo fitted in the view, with a crop rectangle moved by a drag and resized by its corners. */
    static class CropView extends View {
        private final Bitmap bitmap;
        private final Paint frame = new Paint();
        /**
         * 0x88000000 is black at alpha 136 of 255, about half transparent.
         */
        private final Paint shade = new Paint();
        /**
         * View-pixel rectangle built on the first draw or touch; after that only touch changes it.
         */
        private RectF rect;
        /**
         * -1 means the whole rectangle is dragged; 0 to 3 mean top-left, top-right, bottom-right
         * and bottom-left, in the order of the corners array in onTouchEvent.
         */
        private int corner = -1;
        private float lastX, lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(3);
            frame.setColor(Color.WHITE);
            shade.setColor(0x88000000);
        }

        private RectF imageBounds() {
            RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            SystemUtil.fitCenter(this, bitmap).mapRect(bounds);
            return bounds;
        }

        /** The crop starts over the middle 80% of the photo. */
        private RectF rect() {
            if (rect == null) {
                RectF bounds = imageBounds();
                rect = new RectF(bounds);
                // Inset by a tenth on each side: fitted bounds of 1000×600 at (0, 0) give an
                // 800×480 rectangle at (100, 60).
                rect.inset(bounds.width() / 10, bounds.height() / 10);
            }
            return rect;
        }

        /** The part of the photo inside the crop rectangle, in the photo's own pixels. */
        Bitmap crop() {
            Matrix toImage = new Matrix();
            SystemUtil.fitCenter(this, bitmap).invert(toImage);
            RectF area = new RectF(rect());
            toImage.mapRect(area);
            // Clamped because Bitmap.createBitmap throws if the region starts outside the bitmap.
            int left = Math.max(0, Math.round(area.left));
            int top = Math.max(0, Math.round(area.top));
            // Limited so left + width never passes the bitmap's edge, and kept at least 1, since a
            // zero width also throws. For a 1200 px wide bitmap with left 1000 and an area width
            // of 250, the width becomes 200.
            int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(area.width())));
            int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(area.height())));
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The same fit matrix as imageBounds and crop, so the rectangle lines up with the
            // photo.
            canvas.drawBitmap(bitmap, SystemUtil.fitCenter(this, bitmap), null);
            RectF r = rect();
            // Four strips above, below, left and right of the rectangle shade the outside without
            // overlapping, leaving the inside clear.
            canvas.drawRect(0, 0, getWidth(), r.top, shade);
            canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shade);
            canvas.drawRect(0, r.top, r.left, r.bottom, shade);
            canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shade);
            canvas.drawRect(r, frame);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            RectF r = rect();
            float x = event.getX(), y = event.getY();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                float[] corners = {r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
                corner = -1;
                for (int i = 0; i < 4; i++) {
                    // A hit within 40 view pixels; the last match wins, so on a tiny rectangle the
                    // higher index is taken.
                    if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) < 40) {
                        corner = i;
                    }
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // lastX and lastY are also set on DOWN, so the first move is measured from the
                // press point.
                float dx = x - lastX, dy = y - lastY;
                if (corner < 0) {
                    r.offset(dx, dy);
                } else {
                    // Corners 0 and 3 lie on the left edge, and 1 and 2 on the right.
                    r.left += corner == 0 || corner == 3 ? dx : 0;
                    r.right += corner == 1 || corner == 2 ? dx : 0;
                    // Corners 0 and 1 lie on the top edge, and 2 and 3 on the bottom.
                    r.top += corner < 2 ? dy : 0;
                    r.bottom += corner >= 2 ? dy : 0;
                    // If a corner is dragged past the opposite edge, the edges are swapped so that
                    // left ≤ right and top ≤ bottom.
                    r.sort();
                }
                // the crop stays on the photo
                RectF bounds = imageBounds();
                // Shifts the rectangle back inside; with bounds.left 50 and r.left 30 it moves
                // +20, and if r.right is 15 past bounds.right it moves -15.
                r.offset(Math.max(0, bounds.left - r.left) - Math.max(0, r.right - bounds.right),
                        Math.max(0, bounds.top - r.top) - Math.max(0, r.bottom - bounds.bottom));
                // Trims whatever still sticks out after the shift, which happens only when the
                // rectangle is larger than the photo.
                r.intersect(bounds);
                invalidate();
            }
            lastX = x;
            lastY = y;
            // Returning true keeps the MOVE events coming after DOWN.
            return true;
        }
    }
}
