/*
 * Tests static utilities on small synthetic bitmaps: blur strength, black and white, filter
 * previews built from EFFECT_CONFIGS, EXIF-based rotation and flipping, and MultiTouchListener
 * dragging. As the assertions show, photo(w, h) has a red left half and a blue right half, so each
 * check looks at the edge between them or far from it.
 */
package com.galsarel.Wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.exifinterface.media.ExifInterface;

import com.galsarel.Wildanimalphotoeditor.utils.FilterUtils;
import com.galsarel.Wildanimalphotoeditor.utils.MultiTouchListener;
import com.galsarel.Wildanimalphotoeditor.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest extends AppTest {

    /** How far the red and blue halves have run into each other at the middle row. */
    private static int redAt(Bitmap bitmap, int x) {
        // The middle row is used, with x measured against the edge at half the width.
        return Color.red(bitmap.getPixel(x, bitmap.getHeight() / 2));
    }

    @Test
    public void blurSoftensEdgesMoreAsItGrows() {
        Bitmap photo = photo(200, 100);
        // Radius 0 must leave x 97, three pixels left of the edge at 100, fully red.
        Bitmap none = FilterUtils.getBlurImageFromBitmap(photo, 0);
        Bitmap weak = FilterUtils.getBlurImageFromBitmap(photo, 2);
        Bitmap strong = FilterUtils.getBlurImageFromBitmap(photo, 10);
        assertEquals(255, redAt(none, 97));
        // Radius 2 lowers red at x 97 below 255 but keeps it above 100.
        assertTrue(redAt(weak, 97) < 255 && redAt(weak, 97) > 100);
        assertTrue(redAt(strong, 97) < redAt(weak, 97));
        // Radius 10 lowers red further at x 97 and still reaches x 90.
        assertTrue(redAt(strong, 90) < 255);
        // far from the edge the colour stays
        assertEquals(255, redAt(strong, 5));
        // The blurred bitmap must not equal the input.
        assertNotEquals(photo, strong);
    }

    @Test
    public void blackAndWhiteTakesTheColourOut() {
        Bitmap grey = FilterUtils.getBlackAndWhiteImageFromBitmap(photo(20, 10));
        for (int x : new int[]{2, 17}) {
            int c = grey.getPixel(x, 5);
            // Each channel is within 1 of the others, so the pixel is grey.
            assertEquals(Color.red(c), Color.green(c), 1);
            assertEquals(Color.green(c), Color.blue(c), 1);
        }
        // Red and blue turn into different grey levels.
        assertNotEquals(grey.getPixel(2, 5), grey.getPixel(17, 5));
    }

    @Test
    public void filterPreviewsFollowTheirConfigs() {
        Bitmap thumb = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // rgb(150, 100, 60) has unequal channels, so grey and brightness changes show up.
        thumb.eraseColor(Color.rgb(150, 100, 60));
        List<Bitmap> previews = FilterUtils.getLstBitmapWithFilter(thumb);
        // There is one preview for each config string, in the same order.
        assertEquals(FilterUtils.EFFECT_CONFIGS.length, previews.size());
        // Config 0 is empty and must leave the pixel unchanged.
        assertEquals("", FilterUtils.EFFECT_CONFIGS[0]);
        assertEquals(thumb.getPixel(10, 50), previews.get(0).getPixel(10, 50));
        // "@adjust saturation 0" is grey
        int grey = previews.get(1).getPixel(10, 50);
        assertEquals(Color.red(grey), Color.blue(grey), 1);
        // "@adjust brightness 0.2" lifts every channel
        assertTrue(Color.blue(previews.get(2).getPixel(10, 50)) > 100);
        Set<Integer> distinct = new HashSet<>();
        for (Bitmap preview : previews) {
            distinct.add(preview.getPixel(10, 50));
        }
        // All previews differ at the sampled pixel, so no two configs give the same result.
        assertEquals(previews.size(), distinct.size());
    }

    @Test
    public void rotateBitmapFollowsExifOrientation() {
        Bitmap photo = photo(40, 20);
        // The normal orientation returns the same instance, not a copy.
        assertSame(photo, SystemUtil.rotateBitmap(photo, ExifInterface.ORIENTATION_NORMAL));
        Bitmap quarter = SystemUtil.rotateBitmap(photo, ExifInterface.ORIENTATION_ROTATE_90);
        // A 40 x 20 photo turned 90 degrees becomes 20 x 40.
        assertEquals(20, quarter.getWidth());
        assertEquals(40, quarter.getHeight());
        // turned clockwise: the red left half is now on top
        assertEquals(Color.RED, quarter.getPixel(10, 5));
        assertEquals(Color.BLUE, quarter.getPixel(10, 35));
        Bitmap back = SystemUtil.rotateBitmap(photo, ExifInterface.ORIENTATION_ROTATE_270);
        // The 270-degree turn puts the blue half on top instead.
        assertEquals(Color.BLUE, back.getPixel(10, 5));
        Bitmap half = SystemUtil.rotateBitmap(photo, ExifInterface.ORIENTATION_ROTATE_180);
        assertEquals(Color.BLUE, half.getPixel(5, 10));
        // The horizontal flip keeps the width and moves blue to the left, the same as the
        // 180-degree turn checked just above.
        Bitmap mirror = SystemUtil.rotateBitmap(photo, ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
        assertEquals(40, mirror.getWidth());
        assertEquals(Color.BLUE, mirror.getPixel(5, 10));
    }

    @Test
    public void multiTouchListenerDragsTheView() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(parent.getContext());
        parent.addView(view, new FrameLayout.LayoutParams(100, 100));
        // The parent is laid out at 300 x 300, so the 100 x 100 child has room to move.
        parent.layout(0, 0, 300, 300);
        view.setOnTouchListener(new MultiTouchListener());
        // Dragging from (10, 10) to (60, 50) must translate the view by exactly (50, 40).
        drag(view, 10, 10, 60, 50);
        assertEquals(50f, view.getTranslationX(), 0.01f);
        assertEquals(40f, view.getTranslationY(), 0.01f);
    }
}
