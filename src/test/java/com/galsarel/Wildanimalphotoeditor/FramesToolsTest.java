/*
 * Drives each "Frames" editing screen from its start through its save button to the last page,
 * then checks pixels of the saved bitmap. open puts the photo into both static image fields of
 * Const before it builds the screen. saveToLastPage clicks the given save button, moves to
 * lastpage1, checks that the page shows Const.mBitmap_SaveDevice and returns that bitmap. Const
 * fields are static and shared, so a test that depends on a flag such as isSplashView sets it
 * before calling open.
 */
package com.galsarel.Wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galsarel.Wildanimalphotoeditor.activities.BlurActivityFrames;
import com.galsarel.Wildanimalphotoeditor.activities.BrushActivityFrames;
import com.galsarel.Wildanimalphotoeditor.activities.FilterActivityFrames;
import com.galsarel.Wildanimalphotoeditor.activities.InstaActivityFrames;
import com.galsarel.Wildanimalphotoeditor.activities.MosaicActivityFrames;
import com.galsarel.Wildanimalphotoeditor.activities.OverlayActivityFrames;
import com.galsarel.Wildanimalphotoeditor.activities.SplashActivityFrames;
import com.galsarel.Wildanimalphotoeditor.activities.lastpage1;
import com.galsarel.Wildanimalphotoeditor.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The frames editor's tools, each started as the editor starts it, end on the last page. */
@RunWith(RobolectricTestRunner.class)
public class FramesToolsTest extends AppTest {

    /**
     * Both finalImage and mBitmap_SaveDevice point at the same photo, and the intent carries the
     * "Title" extra set to "Bitmap", so the screen is started the way the editor starts it.
     */
    private static <T extends Activity> T open(Class<T> tool, Bitmap photo) {
        Const.finalImage = photo;
        Const.mBitmap_SaveDevice = photo;
        return start(new Intent(RuntimeEnvironment.getApplication(), tool).putExtra("Title", "Bitmap"));
    }

    /** Saves with the given button and returns what the last page shows. */
    private static Bitmap saveToLastPage(Activity tool, int save) {
        // After the save click the tool must hand over to lastpage1; next fails the test if
        // another screen opens.
        click(tool, save);
        lastpage1 last = next(tool);
        assertTrue(tool.isFinishing());
        // The page's savedImage view must show exactly the static bitmap the save wrote, which the
        // helper then returns for pixel checks.
        assertEquals(Const.mBitmap_SaveDevice, shown(last.findViewById(R.id.savedImage)));
        return Const.mBitmap_SaveDevice;
    }

    @Test
    public void filter() {
        // Red 150 and blue 60 are 90 apart, so a result whose red is within 2 of its blue can only
        // come from the filter picked below.
        Bitmap olive = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        olive.eraseColor(Color.rgb(150, 120, 60));
        FilterActivityFrames filter = open(FilterActivityFrames.class, olive);
        clickItem(filter, R.id.rvFilterView, 1);
        int pixel = saveToLastPage(filter, R.id.imgSaveFilter).getPixel(30, 20);
        assertEquals(Color.red(pixel), Color.blue(pixel), 2);
        // The effect_select flag is expected to be cleared once the filtered photo is saved.
        assertEquals(false, Const.effect_select);
    }

    @Test
    public void overlay() {
        OverlayActivityFrames overlay = open(OverlayActivityFrames.class, photo(60, 40));
        clickItem(overlay, R.id.rvOverlayView, 1);
        // Pixel (20, 20) lies in the red left half of the 60 x 40 photo, so green above 100 there
        // comes from the overlay item.
        int middle = saveToLastPage(overlay, R.id.imgSaveOverlay).getPixel(20, 20);
        assertTrue(Color.green(middle) > 100);
    }

    @Test
    public void brush() {
        // A solid green photo: any pixel that is not green afterwards was painted by the brush.
        Bitmap green = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        BrushActivityFrames brush = open(BrushActivityFrames.class, green);
        // BrushTest.stroke draws on the draw view, and the pixels asserted below assume the stroke
        // passes through (56, 37).
        BrushTest.stroke(brush, R.id.draw, 2);
        Bitmap saved = saveToLastPage(brush, R.id.imgSaveBrush);
        assertEquals(BrushTest.PENCIL_RED, saved.getPixel(56, 37));
        // Row 5 lies away from the stroke and keeps the plain green.
        assertEquals(Color.GREEN, saved.getPixel(56, 5));
    }

    @Test
    public void mosaic() {
        MosaicActivityFrames mosaic = open(MosaicActivityFrames.class, MosaicTest.gradient());
        // paintMosaic drags along photo row 40 with the first mosaic item.
        MosaicTest.paintMosaic(mosaic.getWindow().getDecorView(), 0);
        Bitmap saved = saveToLastPage(mosaic, R.id.imgSave);
        // Columns 60 and 63 share one block under the stroke, while row 5 keeps the gradient's
        // distinct neighbouring columns.
        assertEquals(saved.getPixel(60, 40), saved.getPixel(63, 40));
        assertNotEquals(saved.getPixel(60, 5), saved.getPixel(61, 5));
    }

    @Test
    public void insta() {
        InstaActivityFrames insta = open(InstaActivityFrames.class, photo(60, 40));
        // Item 3 of the ratio list is the 9:16 ratio that the aspect check below expects.
        clickItem(insta, R.id.fixed_ratio_list, 3);
        click(insta, R.id.background);
        // the blurred background, then the yellow one over it
        clickItem(insta, R.id.rv_background, 0);
        clickItem(insta, R.id.rv_background, 4);
        Bitmap saved = saveToLastPage(insta, R.id.imgSave);
        // The 0.02 tolerance allows for rounding the width and height to whole pixels.
        assertEquals(9 / 16f, saved.getWidth() / (float) saved.getHeight(), 0.02f);
        assertEquals(Color.YELLOW, saved.getPixel(2, 2));
    }

    @Test
    public void blur() {
        // isSplashView has to hold 5 before the blur screen is built.
        Const.isSplashView = 5;
        BlurActivityFrames blur = open(BlurActivityFrames.class, photo(300, 200));
        Bitmap saved = saveToLastPage(blur, R.id.imgSave1);
        // blurred at the edge outside the shape, sharp inside it
        assertTrue(Color.blue(saved.getPixel(149, 10)) > 0);
        assertEquals(Color.RED, saved.getPixel(149, 100));
    }

    @Test
    public void toolsSaveWhenTheAdFailsToShow() {
        // All three tools are checked with isSplashView at 1.
        Const.isSplashView = 1;
        Activity[] tools = {open(InstaActivityFrames.class, photo(60, 40)), open(BlurActivityFrames.class, photo(300, 200)),
                open(SplashActivityFrames.class, photo(60, 40))};
        // Save button ids line up by index with the tools above, and the blur and splash screens
        // share imgSave1.
        int[] saves = {R.id.imgSave, R.id.imgSave1, R.id.imgSave1};
        for (int i = 0; i < tools.length; i++) {
            adFailsToShow(tools[i]);
            saveToLastPage(tools[i], saves[i]);
            // Ad_Ctr must be 0 after each save, even though the ad never showed.
            assertEquals(0, Const.Ad_Ctr);
        }
    }

    @Test
    public void splash() {
        Const.isSplashView = 1;
        // The 60 x 40 photo keeps its colour only inside the splash shape.
        SplashActivityFrames splash = open(SplashActivityFrames.class, photo(60, 40));
        Bitmap saved = saveToLastPage(splash, R.id.imgSave1);
        assertEquals(Color.RED, saved.getPixel(26, 20));
        int outside = saved.getPixel(3, 3);
        // Red within 2 of blue at the corner means the area outside the shape was turned grey.
        assertEquals(Color.red(outside), Color.blue(outside), 2);
    }
}
