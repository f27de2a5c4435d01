/*
 * Drives the frames flow end to end: a gallery pick goes through Cut and Erase to Back_Frames,
 * whose editor, ColorsviewFrames, takes a background, a sticker, text and tools and then saves to
 * the last page. Results are checked by counting pixels near known colours rather than by single
 * pixels, since cut-outs have feathered edges. Some tests skip the cut by setting Const.bmp_view
 * and starting Back_Frames directly. Others cover a gallery provider that refuses inserts, an
 * added photo cropped into the background and a full-screen ad that fails to show.
 */
package com.galsarel.Wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Wildanimalphotoeditor.activities.Back_Frames;
import com.galsarel.Wildanimalphotoeditor.activities.ColorsviewFrames;
import com.galsarel.Wildanimalphotoeditor.activities.Cut;
import com.galsarel.Wildanimalphotoeditor.activities.Erase;
import com.galsarel.Wildanimalphotoeditor.activities.FilterActivityFrames;
import com.galsarel.Wildanimalphotoeditor.activities.innerofframeActivity;
import com.galsarel.Wildanimalphotoeditor.activities.lastpage1;
import com.galsarel.Wildanimalphotoeditor.fragments.Crop_frames;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.view.FreeCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FramesFlowTest extends AppTest {
    /**
     * The dark green the first background is expected to show in the saved picture.
     */
    private static final int FOREST = Color.parseColor("#2E7D32");

    private static int count(Bitmap bitmap, int color) {
        return count(bitmap, color, 12);
    }

    /** How many pixels of the bitmap are within the given steps of the colour. */
    private static int count(Bitmap bitmap, int color, int near) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                // The distance is the sum of the three channel differences, with alpha ignored,
                // and must be strictly under near; with the default 12, (0, 0, 250) is 5 from blue
                // and counts, while (0, 10, 250) is 15 and does not.
                n += Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                        + Math.abs(Color.blue(c) - Color.blue(color)) < near ? 1 : 0;
            }
        }
        return n;
    }

    /** Start "Frames", a gallery pick, a cut round the blue half, Erase's Done: Back_Frames. */
    private static Back_Frames cutOut() throws Exception {
        Cut cut = PhotoEditorStartTest.openFromGallery(R.id.frames, photo(60, 40));
        FreeCropView crop = (FreeCropView) ((ViewGroup) cut.findViewById(R.id.crop_it)).getChildAt(0);
        // The box from x 120 to 230 lies over the photo's blue half and ends below its start.
        drag(crop, 120, 10, 230, 10, 230, 150, 120, 150);
        click(cut, R.id.done);
        Erase erase = next(cut);
        // Lets Erase finish loading before Done is tapped.
        idle();
        click(erase, R.id.done);
        return next(erase);
    }

    private static ColorsviewFrames editor(Back_Frames back) {
        // Back_Frames' frames button starts the editor on the cut-out.
        click(back, R.id.frames);
        return next(back);
    }

    private static Bitmap canvas(Activity editor) {
        return shown((ImageView) editor.findViewById(R.id.iv_back_img));
    }

    @Test
    public void cutOutOnABackgroundWithStickerAndTextIsSaved() throws Exception {
        Back_Frames back = cutOut();
        Bitmap cutOut = shown(Back_Frames.photo);
        // clear between the outline and the corner, where a path from (0,0) would reach
        assertTrue(Color.alpha(cutOut.getPixel(16, 16)) < 10);
        // the kept part keeps the photo's blue up to its feathered edge
        assertTrue(count(cutOut, Color.BLUE) > 8000);
        ColorsviewFrames editor = editor(back);
        // The editor's canvas must show the cut-out that Back_Frames holds.
        assertEquals(cutOut, canvas(editor));

        click(editor, R.id.backgroundsOwn);
        innerofframeActivity backgrounds = next(editor);
        ((ViewGroup) backgrounds.findViewById(R.id.backgrounds)).getChildAt(0).performClick();
        assertTrue(editor.isFinishing());
        editor = next(backgrounds);

        click(editor, R.id.stickers);
        RecyclerView stickers = latestDialog().findViewById(R.id.recycler_view);
        idle();
        // The sticker list sits in a dialog; the idle before this lets it bind its items before
        // item 0 is tapped.
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // the sticker goes to a corner, out of the text's way
        ViewGroup canvas = (ViewGroup) editor.findViewById(R.id.iv_back_img).getParent();
        android.view.View sticker = canvas.getChildAt(canvas.getChildCount() - 1);
        // The drag starts at the canvas centre and ends at (40, 40).
        drag(sticker, canvas.getWidth() / 2f, canvas.getHeight() / 2f, 40, 40);

        click(editor, R.id.text);
        idle();
        android.app.Dialog textDialog = latestDialog();
        ((EditText) textDialog.findViewById(R.id.text)).setText("Lion");
        ((ViewGroup) textDialog.findViewById(R.id.colors)).getChildAt(3).performClick();
        textDialog.findViewById(R.id.done).performClick();
        idle();

        click(editor, R.id.save);
        lastpage1 last = next(editor);
        Bitmap saved = shown(last.findViewById(R.id.savedImage));
        // The sticker's pixel at (48, 48) is sampled so that its colour can be counted in the
        // saved picture.
        Bitmap s1 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.s1);
        assertTrue(count(saved, FOREST) > 1000);
        // the cut-out's feathered edge darkens its blue
        assertTrue(count(saved, Color.BLUE, 100) > 1000);
        assertTrue(count(saved, s1.getPixel(48, 48)) > 200);
        assertTrue(count(saved, Color.YELLOW) > 50);

        click(editor, R.id.close);
        // button1 of the close dialog leaves without saving.
        latestDialog().findViewById(R.id.button1).performClick();
        assertTrue(editor.isFinishing());
        // The cut-out Back_Frames holds still has its blue and none of the background's green, so
        // the saved picture was not drawn onto it.
        assertEquals(0, count(shown(Back_Frames.photo), FOREST));
        assertTrue(count(shown(Back_Frames.photo), Color.BLUE) > 1000);
    }

    /** Back_Frames and the editor on a blue cut-out of 100 x 100. */
    private static ColorsviewFrames editorOnBlue() {
        Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // Stands in for the cut and erase steps, which would otherwise leave their result in
        // Const.bmp_view.
        Const.bmp_view = blue;
        return editor(start(new Intent(RuntimeEnvironment.getApplication(), Back_Frames.class)));
    }

    @Test
    public void editorToolOpensWhenTheAdFailsToShow() {
        ColorsviewFrames editor = editorOnBlue();
        adFailsToShow(editor);
        click(editor, R.id.filters);
        // With the counter at 5 and a failing ad, the filters button must still start
        // FilterActivityFrames.
        assertEquals(FilterActivityFrames.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The ad counter ends at 0.
        assertEquals(0, Const.Ad_Ctr);
    }

    /** A gallery that takes no picture, as one without write permission. */
    public static class RefusingGallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void saveFromEachBackDialogGoesOnWhenTheGalleryRefuses() throws Exception {
        // From here on every MediaStore insert gets null back.
        Robolectric.setupContentProvider(RefusingGallery.class, MediaStore.AUTHORITY);
        Cut cut = PhotoEditorStartTest.openFromGallery(R.id.frames, photo(60, 40));
        drag((FreeCropView) ((ViewGroup) cut.findViewById(R.id.crop_it)).getChildAt(0), 120, 10, 230, 10, 230, 150);
        click(cut, R.id.imgBack);
        // Each back dialog's save button is tapped in turn: Cut must go on to Erase, Erase to
        // Back_Frames, and the editor must finish, though the gallery stores nothing.
        latestDialog().findViewById(R.id.button).performClick();
        Erase erase = next(cut);
        idle();
        click(erase, R.id.imgback);
        latestDialog().findViewById(R.id.button).performClick();
        ColorsviewFrames editor = editor(next(erase));
        click(editor, R.id.close);
        latestDialog().findViewById(R.id.button).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void addedPhotoIsCroppedIntoTheBackground() throws Exception {
        // Granted so that the gallery pick can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ColorsviewFrames editor = editorOnBlue();
        click(editor, R.id.addphoto);
        latestDialog().findViewById(R.id.gallerys).performClick();
        Intent toGallery = shadowOf(editor).getNextStartedActivity();
        Bitmap yellow = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        yellow.eraseColor(Color.YELLOW);
        File file = writePng(yellow, new File(editor.getCacheDir(), "added.png"));
        // The gallery's answer is a file URI of a 200 x 100 yellow PNG written to the cache.
        shadowOf(editor).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        // The crop opens as a fragment tagged "Crop Dialog".
        Crop_frames crop = (Crop_frames) editor.getSupportFragmentManager().findFragmentByTag("Crop Dialog");
        crop.getView().findViewById(R.id.done).performClick();
        idle();
        // the middle 80% of the photo
        assertEquals(160, Const.cropimg.getWidth());
        // The editor starts again with the crop as its background image and the blue cut-out still
        // on the canvas.
        ColorsviewFrames again = next(editor);
        Bitmap background = shown((ImageView) again.findViewById(R.id.iv_effect_img));
        assertEquals(Const.cropimg, background);
        assertEquals(Color.YELLOW, background.getPixel(80, 40));
        assertEquals(Color.BLUE, canvas(again).getPixel(50, 50));
    }

    @Test
    public void editorToolReachesTheLastPage() {
        ColorsviewFrames editor = editorOnBlue();
        click(editor, R.id.filters);
        FilterActivityFrames filter = next(editor);
        clickItem(filter, R.id.rvFilterView, 1);
        click(filter, R.id.imgSaveFilter);
        next(filter);
        assertTrue(count(Const.mBitmap_SaveDevice, Color.BLUE) == 0);
        // Saturation 0 leaves no pure blue; the expected grey 18 matches 0.0722 × 255, blue's
        // weight in Rec. 709 luma, within count's default tolerance of 12.
        assertTrue(count(Const.mBitmap_SaveDevice, Color.rgb(18, 18, 18)) > 1000);
    }
}
