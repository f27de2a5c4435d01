/*
 * Tests the ways into the editor from Start, by gallery pick and by camera capture, plus saving
 * and leaving. The DeviceCamera shadow replaces the Camera class, and its static flags empty and
 * busy steer a capture. openFromGallery hands activity results along by hand: Start, then
 * GalleryActivity, then a GET_CONTENT picker whose result is a file URI, then back to Start, which
 * opens the entry's screen. Tests that set a DeviceCamera flag reset it right after the call it
 * affects, because the flags are static.
 */
package com.galsarel.Wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;

import com.galsarel.Wildanimalphotoeditor.activities.CameraActivity;
import com.galsarel.Wildanimalphotoeditor.activities.ColorsView;
import com.galsarel.Wildanimalphotoeditor.activities.GalleryActivity;
import com.galsarel.Wildanimalphotoeditor.activities.Start;
import com.galsarel.Wildanimalphotoeditor.activities.lastpage1;
import com.galsarel.Wildanimalphotoeditor.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoEditorStartTest.DeviceCamera.class)
public class PhotoEditorStartTest extends AppTest {

    /**
     * The device's camera: a photo of red and blue halves as its JPEG, or an empty one; busy, it
     * can't be opened, and like a device it refuses a focus mode that it lacks.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static flags stay set across tests until reset. empty makes takePicture deliver zero
         * bytes, and busy makes open throw.
         */
        static boolean empty;
        static boolean busy;

        @Implementation
        protected static Camera open(int cameraId) {
            // While busy is set, opening fails with a RuntimeException instead of returning a
            // camera.
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // A focus mode that is not in the supported list is refused with an exception. Setting
            // continuous focus on a fixed-focus camera fails this way.
            if (!parameters.getSupportedFocusModes().contains(parameters.getFocusMode())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The photo is encoded as a JPEG at quality 100. With empty set, the stream stays
            // empty, so the callback gets a zero-length array.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (!empty) {
                photo(60, 40).compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            }
            // Only the jpeg callback is called, with a null camera. The shutter and raw callbacks
            // are never used.
            jpeg.onPictureTaken(bytes.toByteArray(), null);
        }
    }

    /** Start, "Photo editor", a gallery pick of the given picture: the editor opens on it. */
    static ColorsView openFromGallery(Bitmap picture) throws Exception {
        // Uses the photo editor entry of Start.
        return openFromGallery(R.id.photoEditor, picture);
    }

    /** Start, the entry, a gallery pick of the given picture, back in Start: the entry's screen opens. */
    static <T extends Activity> T openFromGallery(int entry, Bitmap picture) throws Exception {
        // The picture is written to the cache directory as "pick.png", so the picker's result can
        // point at it with a file URI.
        File file = writePng(picture, new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"));
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        click(start, entry);
        // The chooser dialog's gallerys button starts GalleryActivity.
        latestDialog().findViewById(R.id.gallerys).performClick();
        Intent toGallery = shadowOf(start).getNextStartedActivity();
        GalleryActivity gallery = start(toGallery);
        Intent picker = shadowOf(gallery).getNextStartedActivity();
        // The gallery screen must launch a content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker returns RESULT_OK with the file's URI as data, and the gallery then has to
        // finish.
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(gallery.isFinishing());
        // The gallery's own result code and intent go back to Start as the reply to the intent
        // that opened it.
        shadowOf(start).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // next returns the screen Start opens after handling that result.
        return next(start);
    }

    @Test
    public void galleryPickOpensThePhotoInTheEditor() throws Exception {
        ColorsView editor = openFromGallery(photo(60, 40));
        Bitmap shown = shown(ColorsView.mPhotoImage);
        assertEquals(60, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 20));
        assertEquals(Color.BLUE, shown.getPixel(55, 20));
        // The static ColorsView.newact must refer to this editor instance.
        assertEquals(editor, ColorsView.newact);
        screenshot(editor, "ColorsView");
    }

    @Test
    public void cancelledGalleryPickReturnsNoData() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // A cancelled pick with null data must still finish the gallery, and it leaves no result
        // intent.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(gallery.isFinishing());
        assertEquals(null, shadowOf(gallery).getResultIntent());
    }

    private static CameraActivity captureWithCamera(Start start) {
        click(start, R.id.photoEditor);
        latestDialog().findViewById(R.id.cameras).performClick();
        // Choosing cameras opens CameraActivity directly from Start.
        CameraActivity camera = next(start);
        // surfaceCreated is called directly with a null holder before the capture button is
        // pressed.
        camera.surfaceCreated(null);
        click(camera, R.id.btnCapture);
        return camera;
    }

    @Test
    public void emptyJpegRestartsTheCamera() {
        // The camera permission is granted first, so the camera path is taken.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // empty is restored right after the capture, so later captures get a real JPEG.
        DeviceCamera.empty = true;
        CameraActivity camera = captureWithCamera(Robolectric.buildActivity(Start.class).setup().get());
        DeviceCamera.empty = false;
        assertTrue(camera.isFinishing());
        // An empty JPEG finishes the screen and starts CameraActivity again.
        assertEquals(CameraActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraFaultsNeitherCrashNorStrandTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // a fixed-focus camera: the flip's later switch to continuous focus is left out
        CameraActivity camera = captureWithCamera(Robolectric.buildActivity(Start.class).setup().get());
        // Flipping the camera, then letting a second pass, must leave the screen open even though
        // the shadow refuses unsupported focus modes.
        click(camera, R.id.cameracng);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(camera.isFinishing());
        // a busy camera on a two-camera device closes the screen with a message
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        DeviceCamera.busy = true;
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Opening the camera here throws, because busy is set, and busy is cleared at once
        // afterwards.
        camera.surfaceCreated(null);
        DeviceCamera.busy = false;
        assertTrue(camera.isFinishing());
        // The screen closes and shows this exact toast text.
        assertEquals("Error: Can not open camera", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraCaptureOpensThePhotoInTheEditor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        CameraActivity camera = captureWithCamera(start);
        // The intent that started the camera is kept, so the camera's result can be routed back to
        // Start.
        Intent toCamera = camera.getIntent();
        click(camera, R.id.next);
        assertTrue(camera.isFinishing());
        shadowOf(start).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        next(start);
        Bitmap shown = shown(ColorsView.mPhotoImage);
        // the camera turns a portrait shot upright: the red left half comes out on top
        assertEquals(40, shown.getWidth());
        assertEquals(60, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(20, 5), 0x1f1f1f);
    }

    @Test
    public void saveShowsTheSavedImageOnTheLastPage() throws Exception {
        ColorsView editor = openFromGallery(photo(60, 40));
        click(editor, R.id.save);
        lastpage1 last = next(editor);
        // exitvalue is expected to be 1 after a save.
        assertEquals(1, Const.exitvalue);
        Bitmap saved = shown(last.findViewById(R.id.savedImage));
        assertEquals(60, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(5, 20));
        assertEquals(Color.BLUE, saved.getPixel(55, 20));
        click(last, R.id.home);
        // The last page's home button starts Start.
        assertEquals(Start.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toolScreensSaveWhenTheAdFailsToShow() throws Exception {
        // Each pair holds a tool's entry id in the editor and that tool's save button id.
        int[][] toolAndSave = {{R.id.splash, R.id.imgSave}, {R.id.blur, R.id.imgSave}, {R.id.insta, R.id.imgSave},
                {R.id.brush, R.id.imgSaveBrush}, {R.id.filter, R.id.imgSaveFilter}, {R.id.overlay, R.id.imgSaveOverlay}};
        for (int[] ids : toolAndSave) {
            // A fresh editor is opened for each tool, so no state carries over between pairs.
            ColorsView editor = openFromGallery(photo(60, 40));
            click(editor, ids[0]);
            Activity tool = next(editor);
            adFailsToShow(tool);
            click(tool, ids[1]);
            assertTrue(tool.isFinishing());
            // With the ad failing, saving must still finish the tool and start ColorsView, with
            // Ad_Ctr left at 0.
            assertEquals(ColorsView.class.getName(), shadowOf(tool).getNextStartedActivity().getComponent().getClassName());
            assertEquals(0, Const.Ad_Ctr);
        }
    }

    @Test
    public void backWithEditsAsksAndNoLeaves() throws Exception {
        ColorsView editor = openFromGallery(photo(60, 40));
        // exitvalue is set to 2, the value this test gives an editor with edits, so back asks
        // before leaving.
        Const.exitvalue = 2;
        click(editor, R.id.back);
        Dialog dialog = latestDialog();
        assertNotNull(dialog);
        // While the dialog is up, the editor stays open.
        assertFalse(editor.isFinishing());
        // button1 in the dialog closes the editor.
        dialog.findViewById(R.id.button1).performClick();
        assertTrue(editor.isFinishing());
    }
}
