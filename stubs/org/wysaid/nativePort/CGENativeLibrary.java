/*
 * Stand-in for the CGE native image library (org.wysaid android-gpuimage-plus), whose GPU and JNI
 * code does not run here. It applies, on the CPU, the config rules that FilterUtils' configs use:
 * "@adjust brightness|contrast|saturation|hue <value>" through a ColorMatrix, and
 * "@blend <mode> <texture> <percent>" with a texture loaded through the registered LoadImageCallback.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Applies a filter config to a copy of the bitmap on the CPU with Canvas, ColorMatrix and
 * PorterDuff drawing, not through native GPU code as the CGE library does. The filtered layer is
 * drawn over the copy with an alpha taken from intensity. Blend textures come from the callback
 * that setLoadImageCallback stores in static fields.
 */
public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object loadImageCallbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageCallbackArg = arg;
    }

    /**
     * Returns a new bitmap: the config applied to bmp, mixed with the original by intensity
     * (0 gives the original, 1 the full effect).
     */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        Bitmap out = bmp.copy(Bitmap.Config.ARGB_8888, true);
        if (config == null || config.trim().isEmpty() || intensity <= 0f) {
            return out;
        }
        Canvas canvas = new Canvas(out);
        Paint alpha = new Paint(Paint.FILTER_BITMAP_FLAG);
        alpha.setAlpha(Math.round(255 * Math.min(intensity, 1f)));
        Bitmap filtered = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas filteredCanvas = new Canvas(filtered);
        filteredCanvas.drawBitmap(bmp, 0, 0, null);
        // Only "adjust" and "blend" rules with at least three words take effect. Any other CGE
        // rule, such as a curve or a vignette, is skipped without notice, so such configs render
        // with those steps missing.
        for (String rule : config.split("@")) {
            String[] words = rule.trim().split("\\s+");
            if (words.length >= 3 && words[0].equals("adjust")) {
                adjust(filteredCanvas, filtered, words[1], Float.parseFloat(words[2]));
            } else if (words.length >= 3 && words[0].equals("blend")) {
                blend(filteredCanvas, words[1], words[2], words.length > 3 ? Float.parseFloat(words[3]) : 100f);
            }
        }
        canvas.drawBitmap(filtered, 0, 0, alpha);
        filtered.recycle();
        return out;
    }

    private static void adjust(Canvas canvas, Bitmap target, String what, float value) {
        ColorMatrix matrix = new ColorMatrix();
        switch (what) {
            case "brightness":
                float shift = 255 * value;
                matrix.set(new float[]{1, 0, 0, 0, shift, 0, 1, 0, 0, shift, 0, 0, 1, 0, shift, 0, 0, 0, 1, 0});
                break;
            case "contrast":
                float offset = 128 * (1 - value);
                matrix.set(new float[]{value, 0, 0, 0, offset, 0, value, 0, 0, offset, 0, 0, value, 0, offset, 0, 0, 0, 1, 0});
                break;
            case "saturation":
                matrix.setSaturation(value);
                break;
            case "hue":
                matrix.set(hueMatrix(value));
                break;
            default:
                return;
        }
        Bitmap source = target.copy(Bitmap.Config.ARGB_8888, false);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(source, 0, 0, paint);
        source.recycle();
    }

    /** Rotates hue by the given degrees while keeping luminance. */
    private static float[] hueMatrix(float degrees) {
        double rad = Math.toRadians(degrees);
        float c = (float) Math.cos(rad);
        float s = (float) Math.sin(rad);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new float[]{
                lr + c * (1 - lr) + s * (-lr), lg + c * (-lg) + s * (-lg), lb + c * (-lb) + s * (1 - lb), 0, 0,
                lr + c * (-lr) + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb + c * (-lb) + s * (-0.283f), 0, 0,
                lr + c * (-lr) + s * (-(1 - lr)), lg + c * (-lg) + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0};
    }

    private static void blend(Canvas canvas, String mode, String textureName, float percent) {
        if (loadImageCallback == null) {
            return;
        }
        Bitmap texture = loadImageCallback.loadImage(textureName, loadImageCallbackArg);
        if (texture == null) {
            return;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(255 * percent / 100f));
        paint.setXfermode(new PorterDuffXfermode(porterDuffMode(mode)));
        canvas.drawBitmap(texture, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
        loadImageCallback.loadImageOK(texture, loadImageCallbackArg);
    }

    private static PorterDuff.Mode porterDuffMode(String mode) {
        switch (mode) {
            case "multiply":
                return PorterDuff.Mode.MULTIPLY;
            case "screen":
                return PorterDuff.Mode.SCREEN;
            case "overlay":
                return PorterDuff.Mode.OVERLAY;
            case "darken":
                return PorterDuff.Mode.DARKEN;
            case "lighten":
                return PorterDuff.Mode.LIGHTEN;
            case "add":
                return PorterDuff.Mode.ADD;
            // Mode names that are not in this short list are drawn as a plain SRC_OVER overlay at
            // the given percent, rather than with the blend the library would use.
            default:
                return PorterDuff.Mode.SRC_OVER;
        }
    }
}
