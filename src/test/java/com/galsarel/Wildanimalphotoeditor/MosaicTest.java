/*
 * Tests the mosaic tool that opens from the ColorsView editor, using a photo in which neighbouring
 * columns always differ. paint opens the MosaicDialog, which is found by the "SplashDialog" tag.
 * paintMosaic then picks a pattern and drags across photo row 40, and save applies the change and
 * returns the photo the editor shows. Each test compares pixels under the stroke with pixels at
 * row 5, away from it. FramesToolsTest reuses gradient and paintMosaic.
 */
package com.galsarel.Wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Wildanimalphotoeditor.activities.ColorsView;
import com.galsarel.Wildanimalphotoeditor.features.mosaic.MosaicDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MosaicTest extends AppTest {

    /** 120 x 80, its red rising a step a column, so neighbouring columns differ. */
    static Bitmap gradient() {
        // Red is 2 * x, which runs from 0 to 238, with green 100 and blue 50. Column 61 is
        // rgb(122, 100, 50), the untouched value the tests check.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                bitmap.setPixel(x, y, Color.rgb(2 * x, 100, 50));
            }
        }
        return bitmap;
    }

    /** Opens the mosaic on the editor's photo, picks the item and paints along photo row 40. */
    private static View paint(ColorsView editor, int item) {
        click(editor, R.id.mosaic);
        // The dialog's root view is needed because the mosaic list and canvas live inside it.
        View root = ((MosaicDialog) editor.getSupportFragmentManager().findFragmentByTag("SplashDialog")).getView();
        paintMosaic(root, item);
        return root;
    }

    /** Picks the item (or keeps the first pattern, for -1) and paints along row 40 of the 120 x 80 photo. */
    static void paintMosaic(View root, int item) {
        // Pending work runs before any view holder or view size is read.
        idle();
        // An item of -1 skips the click and keeps whichever pattern is selected first.
        if (item >= 0) {
            ((RecyclerView) root.findViewById(R.id.rvMosaic)).findViewHolderForAdapterPosition(item).itemView.performClick();
        }
        View view = root.findViewById(R.id.mosaicView);
        // Fit-centre mapping. For a 480 x 400 view, scale is min(4, 5) = 4. The photo then fills
        // 480 x 320, and row 40 lands at (400 - 320) / 2 + 160 = 200.
        float scale = Math.min(view.getWidth() / 120f, view.getHeight() / 80f);
        float top = (view.getHeight() - 80 * scale) / 2 + 40 * scale;
        // The drag runs through photo x 20, 60 and 100, so columns 30 to 90 lie under the stroke.
        drag(view, 20 * scale, top, 60 * scale, top, 100 * scale, top);
    }

    private static Bitmap save(ColorsView editor, View dialog) {
        dialog.findViewById(R.id.imgSave).performClick();
        idle();
        // Saving returns to the editor, whose shown photo is read from the static
        // ColorsView.mPhotoImage.
        next(editor);
        return shown(ColorsView.mPhotoImage);
    }

    @Test
    public void pixelMosaicIsBlockyUnderTheStroke() throws Exception {
        ColorsView editor = PhotoEditorStartTest.openFromGallery(gradient());
        Bitmap result = save(editor, paint(editor, 0));
        // blocks of four columns: one colour under the stroke, the gradient elsewhere
        assertEquals(result.getPixel(60, 40), result.getPixel(61, 40));
        assertEquals(result.getPixel(60, 40), result.getPixel(63, 40));
        assertNotEquals(result.getPixel(60, 5), result.getPixel(61, 5));
        // Column 61 at row 5 still holds the gradient value, so the mosaic stayed under the
        // stroke.
        assertEquals(Color.rgb(122, 100, 50), result.getPixel(61, 5));
    }

    @Test
    public void undoneMosaicLeavesThePhoto() throws Exception {
        ColorsView editor = PhotoEditorStartTest.openFromGallery(gradient());
        View dialog = paint(editor, 0);
        // Undo comes after painting and before saving, so the saved photo should match the
        // gradient.
        dialog.findViewById(R.id.undo).performClick();
        assertEquals(Color.rgb(122, 100, 50), save(editor, dialog).getPixel(61, 40));
    }

    @Test
    public void patternMosaicFillsTheStroke() throws Exception {
        ColorsView editor = PhotoEditorStartTest.openFromGallery(gradient());
        // the starting item tiles pink diamonds
        Bitmap result = save(editor, paint(editor, -1));
        // Pixels of the exact pink are counted along row 40 from x 30 to 89, the part under the
        // stroke.
        int pink = 0;
        for (int x = 30; x < 90; x++) {
            if (result.getPixel(x, 40) == Color.parseColor("#F06292")) {
                pink++;
            }
        }
        assertTrue(pink > 10);
        // Away from the stroke the gradient value remains.
        assertEquals(Color.rgb(122, 100, 50), result.getPixel(61, 5));
    }
}
