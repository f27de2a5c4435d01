/*
 * Opens the filter and overlay screens from the editor, picks list item 1, saves, and checks the
 * pixel colours that ColorsView.mPhotoImage then shows. The filter tests use a uniform olive
 * photo, so any one pixel stands for the whole image. The overlay test uses the red-and-blue photo
 * so that a corner outside the texture can be checked for no change.
 */
package com.galsarel.Wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Wildanimalphotoeditor.activities.ColorsView;
import com.galsarel.Wildanimalphotoeditor.activities.FilterActivity;
import com.galsarel.Wildanimalphotoeditor.activities.OverlayActivity;
import com.galsarel.Wildanimalphotoeditor.photoeditor.PhotoEditorView;
import com.galsarel.Wildanimalphotoeditor.utils.FilterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterOverlayTest extends AppTest {
    /**
     * Its channels (150, 120, 60) are unequal, so a desaturated result can be told apart from the
     * original.
     */
    private static final int OLIVE = Color.rgb(150, 120, 60);

    private static FilterActivity openFilter() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(OLIVE);
        ColorsView editor = PhotoEditorStartTest.openFromGallery(photo);
        click(editor, R.id.filter);
        return next(editor);
    }

    @Test
    public void filterSavesThePickedFilter() throws Exception {
        FilterActivity filter = openFilter();
        RecyclerView list = filter.findViewById(R.id.rvFilterView);
        // The list has one item per entry of FilterUtils.EFFECT_CONFIGS.
        assertEquals(FilterUtils.EFFECT_CONFIGS.length, list.getAdapter().getItemCount());
        // "@adjust saturation 0"
        clickItem(filter, R.id.rvFilterView, 1);
        click(filter, R.id.imgSaveFilter);
        next(filter);
        int pixel = shown(ColorsView.mPhotoImage).getPixel(30, 20);
        // Greyscale means equal channels; a tolerance of 2 allows for rounding.
        assertEquals(Color.red(pixel), Color.blue(pixel), 2);
        assertEquals(Color.green(pixel), Color.blue(pixel), 2);
    }

    @Test
    public void filterAtNoIntensityKeepsTheOriginal() throws Exception {
        FilterActivity filter = openFilter();
        clickItem(filter, R.id.rvFilterView, 1);
        ((SeekBar) filter.findViewById(R.id.filterIntensity)).setProgress(0);
        click(filter, R.id.imgSaveFilter);
        next(filter);
        assertEquals(OLIVE, shown(ColorsView.mPhotoImage).getPixel(30, 20));
    }

    @Test
    public void compareHidesTheFilterWhilePressed() throws Exception {
        FilterActivity filter = openFilter();
        PhotoEditorView photo = filter.findViewById(R.id.photoEditorView);
        long t = android.os.SystemClock.uptimeMillis();
        filter.findViewById(R.id.compareFilter).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // While the compare button is held the GL surface's alpha is 0, hiding the filtered view;
        // on release it goes back to 1.
        assertEquals(0f, photo.getGLSurfaceView().getAlpha(), 0f);
        filter.findViewById(R.id.compareFilter).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(1f, photo.getGLSurfaceView().getAlpha(), 0f);
    }

    @Test
    public void overlayBlendsTheTextureIn() throws Exception {
        ColorsView editor = PhotoEditorStartTest.openFromGallery(photo(60, 40));
        click(editor, R.id.overlay);
        OverlayActivity overlay = next(editor);
        RecyclerView list = overlay.findViewById(R.id.rvOverlayView);
        // The list has one item per entry of FilterUtils.OVERLAY_CONFIG.
        assertEquals(FilterUtils.OVERLAY_CONFIG.length, list.getAdapter().getItemCount());
        // "@blend screen" of a yellow circle
        clickItem(overlay, R.id.rvOverlayView, 1);
        click(overlay, R.id.imgSaveOverlay);
        next(overlay);
        Bitmap result = shown(ColorsView.mPhotoImage);
        int middle = result.getPixel(20, 20);
        // Screen blending never lowers a channel, so red stays at 255, while the yellow lifts
        // green above 100.
        assertEquals(255, Color.red(middle));
        assertTrue(Color.green(middle) > 100);
        // outside the circle the photo is unchanged
        assertEquals(Color.RED, result.getPixel(0, 0));
    }
}
