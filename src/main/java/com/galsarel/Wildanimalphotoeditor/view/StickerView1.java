/*
 * Shows a bitmap as a sticker and reports its controls to an OperationListener. Delete and
 * bring-to-top pass straight through, and a touch on a sticker not in edit sets islock and asks
 * the listener to edit it. It has no edit control.
 */
package com.galsarel.Wildanimalphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/** An image sticker. */
public class StickerView1 extends StickerBase {
    /** Set while a sticker owns the touches. */
    public static boolean islock;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }

    private Bitmap bitmap;
    /**
     * Needed before any control or content touch, since each callback goes straight to it.
     */
    private OperationListener operationListener;

    public StickerView1(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected float contentWidth() {
        // The bitmap must be set before the first draw or touch, as placement and hit tests read
        // its size.
        return bitmap.getWidth();
    }

    @Override
    protected float contentHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Filtering smooths the bitmap when the matrix scales or turns it.
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    protected void onDeleteControl() {
        // The view itself is not removed here, unlike the text sticker's delete.
        operationListener.onDeleteClick();
    }

    @Override
    protected void onTopControl() {
        operationListener.onTop(this);
    }

    @Override
    protected void onTouchOutOfEdit() {
        islock = true;
        operationListener.onEdit(this);
    }
}
