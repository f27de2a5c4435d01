/*
 * Display and bitmap helpers: converting dp to pixels by screen density, building a matrix that
 * fits a bitmap centred in a view, and turning a bitmap upright from an EXIF orientation code.
 */
package com.galsarel.Wildanimalphotoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

public class SystemUtil {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Draws the bitmap fitted in the view and centred. */
    public static Matrix fitCenter(View view, Bitmap bitmap) {
        // The smaller ratio keeps the whole bitmap visible: a 2000x1000 bitmap in a 1080x1920 view
        // gives min(0.54, 1.92) = 0.54, drawing it at 1080x540.
        float scale = Math.min(view.getWidth() / (float) bitmap.getWidth(), view.getHeight() / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The leftover space is split evenly; in that example the offsets are 0 and (1920 - 540) /
        // 2 = 690.
        matrix.postTranslate((view.getWidth() - bitmap.getWidth() * scale) / 2, (view.getHeight() - bitmap.getHeight() * scale) / 2);
        return matrix;
    }

    /**
     * Turns a bitmap upright by its EXIF orientation; returns the same instance when the
     * orientation needs no change.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // A vertical flip is done as a half turn followed by a horizontal mirror.
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                // Normal, undefined and any unknown codes land here.
                return bitmap;
        }
        // The matrix is applied with filtering, and a quarter turn swaps width and height; the
        // source bitmap is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
