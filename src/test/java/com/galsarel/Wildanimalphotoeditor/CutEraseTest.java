/*
 * Runs the cut and erase screens on a red-and-blue test photo and checks what they leave in
 * ColorsView.mPhotoImage, the static image view the editor shows. Each test opens the editor from
 * a gallery pick, taps a tool and starts the screen that tool launched; outlines and brush strokes
 * are dragged in view pixels. Static state such as FreeCropView.points and the fields of Const is
 * read across screens, so some tests set or clear it before building an activity directly. The
 * back dialog's two buttons and a full-screen ad that fails to show are covered as well.
 */
package com.galsarel.Wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.galsarel.Wildanimalphotoeditor.activities.Back_Frames;
import com.galsarel.Wildanimalphotoeditor.activities.ColorsView;
import com.galsarel.Wildanimalphotoeditor.activities.Cut;
import com.galsarel.Wildanimalphotoeditor.activities.CutActivity;
import com.galsarel.Wildanimalphotoeditor.activities.Erase;
import com.galsarel.Wildanimalphotoeditor.activities.EraseActivity;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.view.FreeCropView;
import com.galsarel.Wildanimalphotoeditor.view.HoverView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CutEraseTest extends AppTest {

    /**
     * The 60 x 40 photo has a red left half and a blue right half.
     */
    private static CutActivity openCut() throws Exception {
        ColorsView editor = PhotoEditorStartTest.openFromGallery(photo(60, 40));
        click(editor, R.id.cut);
        return next(editor);
    }

    @Test
    public void cutKeepsTheInsideOfTheOutline() throws Exception {
        CutActivity cut = openCut();
        // The outline is drawn on the crop view, the first child of the crop_it container; the
        // zoom test drags the container itself.
        FreeCropView crop = (FreeCropView) ((ViewGroup) cut.findViewById(R.id.crop_it)).getChildAt(0);
        // the photo is shown 235 x 156; the outline is a box on its right side, closed on lift
        drag(crop, 110, 20, 230, 20, 230, 150, 110, 150);
        click(cut, R.id.done);
        assertTrue(cut.isFinishing());
        // the cut is scaled to 80% of the 320 x 470 display
        Bitmap result = shown(ColorsView.mPhotoImage);
        // 0.8 × 320 = 256.
        assertEquals(256, result.getWidth());
        // the mask's edge is feathered: inside is near opaque, outside near clear
        int inside = result.getPixel(136, 68);
        assertTrue(Color.alpha(inside) > 200);
        assertEquals(0, Color.red(inside));
        // between the outline and the photo's corner, where a path from (0,0) would reach
        assertTrue(Color.alpha(result.getPixel(56, 48)) < 60);
        assertEquals(0, Color.alpha(result.getPixel(16, 96)));
        // near the photo's edge the kept part keeps the photo's colour, only its alpha is feathered
        int edge = result.getPixel(180, 116);
        assertTrue(Color.alpha(edge) > 0);
        // OR-ing in 0xFF000000 forces the alpha byte to full, so only the colour channels are
        // compared with opaque blue.
        assertEquals(Color.BLUE, edge | 0xFF000000);
    }

    @Test
    public void zoomMovesTheCropAreaInsteadOfDrawing() throws Exception {
        CutActivity cut = openCut();
        ViewGroup area = cut.findViewById(R.id.crop_it);
        click(cut, R.id.zoom);
        // The finger moves 20 across and 10 down; the container's translation must follow by the
        // same amounts, within half a pixel, and no outline point may be recorded.
        drag(area, 50, 50, 70, 60);
        assertEquals(20, area.getTranslationX(), 0.5f);
        assertEquals(10, area.getTranslationY(), 0.5f);
        assertTrue(FreeCropView.points.isEmpty());
    }

    @Test
    public void cutScreenOpensAgainWithItsDoneWired() throws Exception {
        CutActivity first = openCut();
        FreeCropView crop = (FreeCropView) ((ViewGroup) first.findViewById(R.id.crop_it)).getChildAt(0);
        drag(crop, 10, 10, 100, 10, 100, 100);
        click(first, R.id.imgBack);
        // button1 leaves without saving; the second screen, opened after the first was left this
        // way, must still finish on Done.
        latestDialog().findViewById(R.id.button1).performClick();
        CutActivity second = openCut();
        crop = (FreeCropView) ((ViewGroup) second.findViewById(R.id.crop_it)).getChildAt(0);
        drag(crop, 10, 10, 100, 10, 100, 100);
        click(second, R.id.done);
        assertTrue(second.isFinishing());
    }

    private static EraseActivity openErase(Bitmap picture) throws Exception {
        ColorsView editor = PhotoEditorStartTest.openFromGallery(picture);
        click(editor, R.id.erase);
        EraseActivity erase = next(editor);
        // Gives the erase screen's posted work another 100 ms of main-looper time before its view
        // is read.
        idle();
        return erase;
    }

    private static HoverView hover(EraseActivity erase) {
        // The HoverView is the first child of mainLayout; its save() returns the picture in its
        // current state.
        return (HoverView) ((ViewGroup) erase.findViewById(R.id.mainLayout)).getChildAt(0);
    }

    /** A stroke of the tool (erase or repair) along row 100 of the 320 x 213 image, x 40 to 280. */
    private static void brushStroke(EraseActivity erase, int tool) {
        click(erase, tool);
        HoverView view = hover(erase);
        // The 213-tall image is centred, so its top is at (height - 213) / 2; the touch goes 100 +
        // 20 below that, and the assertions expect image row 100 to change.
        float top = (view.getHeight() - 213) / 2f + 100 + 20;
        drag(view, 40, top, 160, top, 280, top);
    }

    @Test
    public void eraseUndoAndRedo() throws Exception {
        EraseActivity erase = openErase(photo(60, 40));
        brushStroke(erase, R.id.erase);
        HoverView view = hover(erase);
        // Row 100 lies on the stroke and is cleared; row 30 is off it and keeps the photo's red.
        assertEquals(0, Color.alpha(view.save().getPixel(100, 100)));
        assertEquals(Color.RED, view.save().getPixel(100, 30));
        assertTrue(EraseActivity.txtUndo.isEnabled());
        click(erase, R.id.undolayout);
        assertEquals(Color.RED, view.save().getPixel(100, 100));
        assertTrue(EraseActivity.txtRedo.isEnabled());
        click(erase, R.id.redolayout);
        click(erase, R.id.done);
        Bitmap result = shown(ColorsView.mPhotoImage);
        // After redo and Done the edit reaches the editor: x 100 on the red side and x 250 on the
        // blue side are both clear along row 100, while row 30 keeps blue.
        assertEquals(0, Color.alpha(result.getPixel(100, 100)));
        assertEquals(0, Color.alpha(result.getPixel(250, 100)));
        assertEquals(Color.BLUE, result.getPixel(250, 30));
    }

    @Test
    public void repairBringsBackTheOriginalsAlpha() throws Exception {
        Bitmap clear = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // Every pixel is partly transparent at alpha 191, so repair must bring back that exact
        // alpha and colour, not an opaque pixel.
        clear.eraseColor(Color.argb(191, 107, 83, 16));
        EraseActivity erase = openErase(clear);
        HoverView view = hover(erase);
        int before = view.save().getPixel(160, 100);
        brushStroke(erase, R.id.erase);
        assertEquals(0, Color.alpha(view.save().getPixel(160, 100)));
        // the stroke's two segments overlap at x 160
        brushStroke(erase, R.id.repair);
        assertEquals(before, view.save().getPixel(160, 100));
    }

    @Test
    public void magicEraseClearsTheTouchedColour() throws Exception {
        EraseActivity erase = openErase(photo(60, 40));
        click(erase, R.id.magic);
        HoverView view = hover(erase);
        float top = (view.getHeight() - 213) / 2f;
        // Two coordinates make a tap: drag sends down and up at the same point with no moves; (50,
        // top + 50) is on the red half.
        drag(view, 50, top + 50);
        click(erase, R.id.done);
        Bitmap result = shown(ColorsView.mPhotoImage);
        // Both red-side points are cleared while the blue side at x 170 is kept, so the erase
        // covers the whole touched colour, not only the spot under the finger.
        assertEquals(0, Color.alpha(result.getPixel(10, 10)));
        assertEquals(0, Color.alpha(result.getPixel(150, 200)));
        assertEquals(Color.BLUE, result.getPixel(170, 10));
    }

    @Test
    public void exitWithoutSavingKeepsThePhoto() throws Exception {
        EraseActivity erase = openErase(photo(60, 40));
        // Read before the stroke so the test can check that leaving puts this same bitmap back in
        // Const.bmp_view.
        Bitmap before = Const.Erase_Bitmap;
        brushStroke(erase, R.id.erase);
        click(erase, R.id.imgback);
        latestDialog().findViewById(R.id.button1).performClick();
        assertTrue(erase.isFinishing());
        assertEquals(before, Const.bmp_view);
        assertEquals(Color.RED, shown(ColorsView.mPhotoImage).getPixel(20, 20));
    }

    @Test
    public void cutAndEraseScreensGoOnWhenTheAdFailsToShow() throws Exception {
        CutActivity cutActivity = openCut();
        drag((FreeCropView) ((ViewGroup) cutActivity.findViewById(R.id.crop_it)).getChildAt(0), 110, 20, 230, 20, 230, 150);
        // adFailsToShow installs an ad whose failure callback is posted to the main looper and
        // sets the ad counter to 5; Done must still finish each screen.
        adFailsToShow(cutActivity);
        click(cutActivity, R.id.done);
        assertTrue(cutActivity.isFinishing());
        EraseActivity eraseActivity = openErase(photo(60, 40));
        adFailsToShow(eraseActivity);
        click(eraseActivity, R.id.done);
        assertTrue(eraseActivity.isFinishing());
        // the frames flow's own Cut and Erase
        Cut cut = PhotoEditorStartTest.openFromGallery(R.id.frames, photo(60, 40));
        drag((FreeCropView) ((ViewGroup) cut.findViewById(R.id.crop_it)).getChildAt(0), 120, 10, 230, 10, 230, 150);
        adFailsToShow(cut);
        click(cut, R.id.done);
        Erase erase = next(cut);
        idle();
        adFailsToShow(erase);
        click(erase, R.id.done);
        assertTrue(erase.isFinishing());
        // The frames flow's Erase hands on to Back_Frames even though its ad failed.
        assertEquals(Back_Frames.class.getName(), shadowOf(erase).getNextStartedActivity().getComponent().getClassName());
        // After the failures the ad counter is back at 0.
        assertEquals(0, Const.Ad_Ctr);
    }

    @Test
    public void saveFromTheBackDialogWaitsForAPicture() {
        // as when the screen comes back after the process was ended
        Const.bmp_view = null;
        FreeCropView.points.clear();
        // Built without an intent, with no picture and no outline points.
        Cut cut = Robolectric.buildActivity(Cut.class).setup().get();
        click(cut, R.id.imgBack);
        // button on the back dialog saves; with nothing to save the screen must stay open.
        latestDialog().findViewById(R.id.button).performClick();
        assertFalse(cut.isFinishing());
        // Erase before its first layout has built its view
        Const.bmp_view = photo(60, 40);
        Const.mMode = 1;
        // Unlike start(), this skips setup()'s visible step and the one-second idle, so the screen
        // has not been laid out.
        Erase erase = Robolectric.buildActivity(Erase.class).create().start().resume().get();
        erase.findViewById(R.id.imgback).performClick();
        latestDialog().findViewById(R.id.button).performClick();
        assertFalse(erase.isFinishing());
    }
}
