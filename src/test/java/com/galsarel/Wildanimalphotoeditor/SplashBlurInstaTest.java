/*
 * Tests the splash, blur and insta screens reached from the editor with red and blue photos. Each
 * test saves back to ColorsView and checks the static ColorsView.mPhotoImage, or reads
 * SplashView's composite directly. grey accepts small channel differences. onView maps photo
 * points onto the fit-centred SplashView, and openBlurDraw brushes a stroke across row 170 over
 * the colour edge.
 */
package com.galsarel.Wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.galsarel.Wildanimalphotoeditor.activities.BlurActivity;
import com.galsarel.Wildanimalphotoeditor.activities.ColorsView;
import com.galsarel.Wildanimalphotoeditor.activities.InstaActivity;
import com.galsarel.Wildanimalphotoeditor.activities.SplashActivity;
import com.galsarel.Wildanimalphotoeditor.features.splash.SplashView;
import com.galsarel.Wildanimalphotoeditor.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashBlurInstaTest extends AppTest {

    private static boolean grey(int color) {
        // Grey means red is within 2 of both blue and green. For example, (128, 130, 127) passes
        // and (150, 120, 60) fails.
        return Math.abs(Color.red(color) - Color.blue(color)) < 3 && Math.abs(Color.red(color) - Color.green(color)) < 3;
    }

    @Test
    public void splashKeepsColourInsideTheShape() throws Exception {
        ColorsView editor = PhotoEditorStartTest.openFromGallery(photo(60, 40));
        click(editor, R.id.splash);
        SplashActivity splash = next(editor);
        click(splash, R.id.imgSave);
        // Saving returns to the editor, whose shown photo holds the result.
        next(splash);
        Bitmap result = shown(ColorsView.mPhotoImage);
        assertEquals(60, result.getWidth());
        // the default shape is a circle in the middle, 24 pixels across
        assertEquals(Color.RED, result.getPixel(26, 20));
        assertEquals(Color.BLUE, result.getPixel(34, 20));
        // Both corners lie outside the circle.
        assertTrue(grey(result.getPixel(3, 3)));
        assertTrue(grey(result.getPixel(56, 36)));
    }

    /** Maps a point of the 300 x 200 photo to the splash view, which fits it centred. */
    private static float[] onView(View view, float x, float y) {
        // For a 600 x 500 view, scale is min(2, 2.5) = 2. The photo fills 600 x 400 with a
        // vertical offset of 50, so (100, 170) maps to (200, 390).
        float scale = Math.min(view.getWidth() / 300f, view.getHeight() / 200f);
        return new float[]{(view.getWidth() - 300 * scale) / 2 + x * scale, (view.getHeight() - 200 * scale) / 2 + y * scale};
    }

    private static BlurActivity openBlurDraw() throws Exception {
        ColorsView editor = PhotoEditorStartTest.openFromGallery(photo(300, 200));
        click(editor, R.id.blur);
        BlurActivity blur = next(editor);
        // Draw mode is chosen before dragging, so the drag brushes.
        click(blur, R.id.draw);
        SplashView view = blur.findViewById(R.id.splashView);
        // The stroke runs along row 170 from x 100 to x 200, across the red and blue edge at x
        // 150.
        float[] from = onView(view, 100, 170);
        float[] to = onView(view, 200, 170);
        drag(view, from[0], from[1], to[0], to[1]);
        return blur;
    }

    @Test
    public void blurKeepsTheBrushedPartSharpUntilUndone() throws Exception {
        BlurActivity blur = openBlurDraw();
        // The composite is read before undo, so it still has the brushed stroke.
        Bitmap brushed = ((SplashView) blur.findViewById(R.id.splashView)).getBitmap(Const.finalImage);
        // Undo removes the stroke, and the saved photo is then blurred everywhere.
        click(blur, R.id.undo);
        click(blur, R.id.imgSave);
        next(blur);
        Bitmap undone = shown(ColorsView.mPhotoImage);
        // beside the red and blue edge: sharp where brushed, blurred elsewhere and once undone
        assertEquals(Color.RED, brushed.getPixel(149, 170));
        assertTrue(Color.blue(brushed.getPixel(149, 30)) > 0);
        assertTrue(Color.blue(undone.getPixel(149, 170)) > 0);
    }

    @Test
    public void largerBlurStepBlursMore() throws Exception {
        BlurActivity blur = openBlurDraw();
        SplashView view = blur.findViewById(R.id.splashView);
        // blurNumber's third child is clicked once, then four more times, and the composite is
        // sampled after each batch.
        ViewGroup stepper = blur.findViewById(R.id.blurNumber);
        stepper.getChildAt(2).performClick();
        idle();
        // Pixel (145, 30) is near the edge but outside the stroke, so its blue counts only blur
        // bleeding in from the blue half.
        int weak = Color.blue(view.getBitmap(Const.finalImage).getPixel(145, 30));
        for (int i = 0; i < 4; i++) {
            stepper.getChildAt(2).performClick();
        }
        idle();
        int strong = Color.blue(view.getBitmap(Const.finalImage).getPixel(145, 30));
        assertTrue(strong > weak);
    }

    @Test
    public void instaFitsThePhotoInTheRatioOnAColour() throws Exception {
        ColorsView editor = PhotoEditorStartTest.openFromGallery(photo(60, 40));
        click(editor, R.id.insta);
        InstaActivity insta = next(editor);
        // 9:16, then the blurred background, then the yellow one over it
        clickItem(insta, R.id.fixed_ratio_list, 3);
        click(insta, R.id.background);
        clickItem(insta, R.id.rv_background, 0);
        clickItem(insta, R.id.rv_background, 4);
        click(insta, R.id.imgSave);
        next(insta);
        Bitmap result = shown(ColorsView.mPhotoImage);
        // The 0.02 tolerance covers rounding of the output size.
        assertEquals(9 / 16f, result.getWidth() / (float) result.getHeight(), 0.02f);
        assertEquals(Color.YELLOW, result.getPixel(2, 2));
        // Both opposite corners are yellow, so the background fills the whole frame.
        assertEquals(Color.YELLOW, result.getPixel(result.getWidth() - 3, result.getHeight() - 3));
        // Five pixels either side of the centre keep the photo's halves, so the photo sits in the
        // middle unblurred.
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2 - 5, result.getHeight() / 2));
        assertEquals(Color.BLUE, result.getPixel(result.getWidth() / 2 + 5, result.getHeight() / 2));
    }
}
