/*
 * Opens the brush screen from the editor on a plain green photo, draws one horizontal stroke with
 * a chosen tab and colour, saves, and checks the pixels of the bitmap the editor then shows. The
 * helpers run in order: strokeOnGreen builds the photo and the screen, stroke picks the tools and
 * drags, and save goes back to the editor and reads ColorsView.mPhotoImage, a static image view
 * that every test reads after its screen closes.
 */
package com.galsarel.Wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galsarel.Wildanimalphotoeditor.activities.BrushActivity;
import com.galsarel.Wildanimalphotoeditor.activities.ColorsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrushTest extends AppTest {
    /**
     * The colour a pencil stroke with colour item 2 is expected to leave in the saved photo.
     */
    static final int PENCIL_RED = Color.parseColor("#F44336");

    /** A green 120 x 80 photo in the brush screen, shown 320 x 213; a stroke along view row 100. */
    private static BrushActivity strokeOnGreen(int tab, int colorItem) throws Exception {
        Bitmap green = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        ColorsView editor = PhotoEditorStartTest.openFromGallery(green);
        click(editor, R.id.brush);
        BrushActivity brush = next(editor);
        stroke(brush, tab, colorItem);
        return brush;
    }

    /** Picks the brush tab and colour (none for -1) and draws along view row 100. */
    static void stroke(BrushActivity brush, int tab, int colorItem) {
        click(brush, tab);
        if (colorItem >= 0) {
            clickItem(brush, R.id.rvColorBush, colorItem);
        }
        // Three points on view row 100 give two moves from x 50 to 250; at the 320 / 120 ≈ 2.67
        // scale that spans photo columns about 19 to 94.
        drag(brush.findViewById(R.id.photoEditorView), 50, 100, 150, 100, 250, 100);
    }

    private static Bitmap save(BrushActivity brush) {
        click(brush, R.id.imgSaveBrush);
        next(brush);
        return shown(ColorsView.mPhotoImage);
    }

    @Test
    public void pencilStrokeIsSavedOnThePhoto() throws Exception {
        Bitmap result = save(strokeOnGreen(R.id.draw, 2));
        assertEquals(120, result.getWidth());
        assertEquals(80, result.getHeight());
        // view row 100 is photo row 37.5
        assertEquals(PENCIL_RED, result.getPixel(56, 37));
        assertEquals(Color.GREEN, result.getPixel(56, 5));
        assertEquals(Color.GREEN, result.getPixel(110, 37));
    }

    @Test
    public void undoneStrokeIsNotSaved() throws Exception {
        BrushActivity brush = strokeOnGreen(R.id.draw, 2);
        click(brush, R.id.undo);
        assertEquals(Color.GREEN, save(brush).getPixel(56, 37));
    }

    @Test
    public void magicBrushStampsAlongThePath() throws Exception {
        Bitmap result = save(strokeOnGreen(R.id.brush_magic, -1));
        // the first brush stamps pink circles and yellow diamonds in turn
        int stamped = 0;
        // These columns are the stroke's span in photo pixels, so only the stamped row is counted.
        for (int x = 19; x < 94; x++) {
            int c = result.getPixel(x, 37);
            if (c == Color.parseColor("#FF4081") || c == Color.parseColor("#FFD740")) {
                stamped++;
            }
        }
        assertTrue(stamped > 20);
        assertEquals(Color.GREEN, result.getPixel(56, 5));
    }
}
