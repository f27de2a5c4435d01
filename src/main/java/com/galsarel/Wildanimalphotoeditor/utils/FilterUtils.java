/*
 * Produces image variants: one preview bitmap per CGE config for the filter and overlay lists, a
 * grey copy through a colour matrix, and a blur done in Java. The blur copies the image, runs
 * three horizontal-then-vertical box passes over its pixel array and writes the result back. Each
 * list of previews keeps the order of its config array, so index i of a list belongs to config i.
 */
package com.galsarel.Wildanimalphotoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.ArrayList;
import java.util.List;

public class FilterUtils {

    /** Filter configs for the CGE library; "" is the original. */
    public static final String[] EFFECT_CONFIGS = {
            "",
            "@adjust saturation 0",
            "@adjust brightness 0.2",
            "@adjust contrast 1.6",
            "@adjust saturation 1.8",
            "@adjust hue 120",
            "@adjust hue 240",
            "@adjust saturation 0.4 @adjust brightness 0.1",
            "@adjust contrast 1.3 @adjust saturation 1.4",
            "@adjust brightness -0.2 @adjust contrast 1.2",
    };

    /** Overlay configs: textures from the app's assets blended over the photo; "" is the original. */
    public static final String[] OVERLAY_CONFIG = {
            "",
            "@blend screen overlay/overlay_1.png 100",
            "@blend multiply overlay/overlay_2.png 100",
            "@blend overlay overlay/overlay_3.png 100",
            "@blend lighten overlay/overlay_4.png 80",
    };

    private static final float DEFAULT_BLUR = 10f;

    public static Bitmap getBlurImageFromBitmap(Bitmap bitmap) {
        return getBlurImageFromBitmap(bitmap, DEFAULT_BLUR);
    }

    /**
     * Returns a blurred copy; intensity runs from 0 (unchanged) to 10, the radius growing with it
     * and with the image's size.
     */
    public static Bitmap getBlurImageFromBitmap(Bitmap bitmap, float intensity) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The radius grows with the longer side: 1000 by 800 at intensity 10 gives 10 × 1000 / 200
        // = 50. At intensity 0, or 80 pixels at intensity 1 (0.4 rounds to 0), the copy comes back
        // unblurred.
        int radius = Math.round(intensity * Math.max(out.getWidth(), out.getHeight()) / 200f);
        if (radius < 1) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // three box passes each way come close to a gaussian blur
        for (int pass = 0; pass < 3; pass++) {
            // The horizontal pass reads rows of pixels into tmp and the vertical pass reads
            // columns of tmp back into pixels, so the result is in pixels for setPixels.
            boxBlur(pixels, tmp, w, h, radius, 1, w);
            boxBlur(tmp, pixels, h, w, radius, w, 1);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * A moving-average blur of each line: "length" pixels a line, "step" apart, lines "lineStep"
     * apart, with the edge pixel repeated beyond the ends.
     */
    private static void boxBlur(int[] src, int[] dst, int length, int lines, int radius, int step, int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // The first window is summed with indexes clamped to the line, so with radius 1
                // pixel 0 averages src[0], src[0] and src[1].
                int c = src[base + Math.max(0, Math.min(length - 1, i)) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division rounds each channel down, and alpha is read with >>> so it is
                // never negative.
                dst[base + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                // Sliding drops the pixel leaving the window and adds the one entering it, clamped
                // at both ends; each step costs the same whatever the radius.
                int out = src[base + Math.max(0, i - radius) * step];
                int in = src[base + Math.min(length - 1, i + radius + 1) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    public static Bitmap getBlackAndWhiteImageFromBitmap(Bitmap bitmap) {
        // The copy is drawn with saturation 0, keeping its alpha and size.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    public static List<Bitmap> getLstBitmapWithFilter(Bitmap thumbnail) {
        return applyEach(thumbnail, EFFECT_CONFIGS);
    }

    public static List<Bitmap> getLstBitmapWithOverlay(Bitmap thumbnail) {
        return applyEach(thumbnail, OVERLAY_CONFIG);
    }

    private static List<Bitmap> applyEach(Bitmap thumbnail, String[] configs) {
        List<Bitmap> previews = new ArrayList<>();
        for (String config : configs) {
            // Every config gets its preview at full intensity, so the list has as many items as
            // the array.
            previews.add(CGENativeLibrary.filterImage_MultipleEffects(thumbnail, config, 1f));
        }
        return previews;
    }
}
