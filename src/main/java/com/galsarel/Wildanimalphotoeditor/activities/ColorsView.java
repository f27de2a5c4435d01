/*
 * Holds the photo from Const.bmp_view on a frame where touch can move it, and opens one editing
 * tool per button. Most tools work on a bitmap grabbed from that frame as it is drawn. That bitmap
 * is passed on through a Const field before the tool starts. Save grabs the frame the same way and
 * writes it to the gallery. Per-tool flags in Const block a second launch of the same tool until
 * they are cleared.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.features.mosaic.MosaicDialog;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.utils.MultiTouchListener;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The photo editor. Its tools read what it puts into Const and come back either by writing
 * mPhotoImage and finishing, or by starting a new ColorsView that shows Const.bmp_view and
 * finishing this one through newact.
 */
public class ColorsView extends AppCompatActivity {
    public static Activity newact;
    /**
     * Static so that a tool can set its result on the shown image directly. It is rebound in every
     * onCreate, so it always belongs to the newest screen.
     */
    public static ImageView mPhotoImage;
    /**
     * The frame that captureCanvas draws from. It holds the photo wherever the touch listener has
     * left it.
     */
    private FrameLayout canvas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.colors_view);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        newact = this;
        // Every tool latch is cleared here, so a fresh screen, including one started by a tool,
        // opens with all buttons live.
        Const.cut_select = false;
        Const.erase_select = false;
        Const.effect_select = false;
        Const.brush_select = false;
        Const.splash_select = false;
        Const.fit_select = false;
        Const.magicb_select = false;
        Const.overlay_selct = false;
        Const.blur_select = false;

        canvas = findViewById(R.id.canvas);
        mPhotoImage = findViewById(R.id.photo);
        mPhotoImage.setImageBitmap(Const.bmp_view);
        mPhotoImage.setOnTouchListener(new MultiTouchListener());

        findViewById(R.id.cut).setOnClickListener(v -> {
            // The latch stops a fast double tap from starting two copies of the tool. Within this
            // screen only onCreate resets it.
            if (!Const.cut_select) {
                Const.cut_select = true;
                startActivity(new Intent(this, CutActivity.class));
            }
        });
        findViewById(R.id.erase).setOnClickListener(v -> {
            if (!Const.erase_select) {
                Const.erase_select = true;
                startActivity(new Intent(this, EraseActivity.class));
            }
        });
        findViewById(R.id.blur).setOnClickListener(v -> {
            if (!Const.blur_select) {
                Const.blur_select = true;
                // Set before openOnCapture, so the value is in place when the blur screen starts.
                // The splash button sets 1 instead.
                Const.isSplashView = 5;
                openOnCapture(BlurActivity.class);
            }
        });
        findViewById(R.id.splash).setOnClickListener(v -> {
            if (!Const.splash_select) {
                Const.splash_select = true;
                Const.isSplashView = 1;
                openOnCapture(SplashActivity.class);
            }
        });
        findViewById(R.id.insta).setOnClickListener(v -> {
            if (!Const.fit_select) {
                Const.fit_select = true;
                openOnCapture(InstaActivity.class);
            }
        });
        findViewById(R.id.filter).setOnClickListener(v -> {
            if (!Const.effect_select) {
                Const.effect_select = true;
                openOnCapture(FilterActivity.class);
            }
        });
        findViewById(R.id.overlay).setOnClickListener(v -> {
            if (!Const.overlay_selct) {
                Const.overlay_selct = true;
                // the overlay screen reads its photo from Const.mBitmap_SaveDevice
                Const.mBitmap_SaveDevice = captureCanvas();
                startActivity(new Intent(this, OverlayActivity.class).putExtra("Title", "Bitmap"));
            }
        });
        findViewById(R.id.brush).setOnClickListener(v -> {
            if (!Const.brush_select) {
                Const.brush_select = true;
                openOnCapture(BrushActivity.class);
                // the brush screen gives its result back at the capture's size
                Const.width = Const.finalImage.getWidth();
                Const.height = Const.finalImage.getHeight();
            }
        });
        findViewById(R.id.mosaic).setOnClickListener(v -> {
            if (!Const.magicb_select) {
                Const.magicb_select = true;
                // the dialog recycles the bitmap it is given, so it gets a capture of its own
                MosaicDialog.show(this, captureCanvas(), null, null);
            }
        });
        findViewById(R.id.save).setOnClickListener(v -> save());
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
    }

    /** A copy of the canvas as it is shown: the photo where the user has moved it. */
    private Bitmap captureCanvas() {
        canvas.setDrawingCacheEnabled(true);
        canvas.buildDrawingCache();
        Bitmap cache = canvas.getDrawingCache();
        Bitmap capture = Bitmap.createBitmap(cache, 0, 0, cache.getWidth(), cache.getHeight());
        // Freeing the cache each time makes the next call draw the frame afresh. Each capture
        // therefore shows the photo where it is now.
        canvas.destroyDrawingCache();
        return capture;
    }

    /**
     * Opens a tool on a capture of the canvas, which it reads from Const.finalImage. The
     * "Title" extra is what the photo editor screens wait for before they load it.
     */
    private void openOnCapture(Class<?> tool) {
        // Set before startActivity, so the bitmap is there when the tool's onCreate runs. Each
        // call replaces the previous capture.
        Const.finalImage = captureCanvas();
        startActivity(new Intent(this, tool).putExtra("Title", "Bitmap"));
    }

    private void save() {
        // lastpage1 shows mBitmap_SaveDevice, so it is set before that page starts.
        Const.mBitmap_SaveDevice = captureCanvas();
        saveBitmap(this, Const.mBitmap_SaveDevice);
        // Marks the image as saved. onBackPressed asks about saving only when exitvalue is 2, so a
        // later back closes at once.
        Const.exitvalue = 1;
        startActivity(new Intent(this, lastpage1.class));
    }

    /** Writes the image into the gallery as a PNG, under Pictures/Photo Editor from API 29. */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        // Below API 29 the older MediaStore helper writes the file itself, titled IMG_ plus the
        // time in milliseconds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "IMG_" + System.currentTimeMillis(), null);
            return;
        }
        ContentValues values = new ContentValues();
        // The name is the time in milliseconds, e.g. 1234567 gives 1234567.png.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Photo Editor");
        // The row stays pending, hidden from other apps, until the bytes are written and the flag
        // is cleared below.
        values.put(MediaStore.Images.Media.IS_PENDING, true);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // No row could be made, so the save is dropped without any message.
        if (uri == null) {
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Reuses the same values with IS_PENDING now false. On an IOException this step is
            // skipped and the row stays pending.
            values.put(MediaStore.Images.Media.IS_PENDING, false);
            context.getContentResolver().update(uri, values, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** With unsaved edits, asks whether to save them first. */
    @Override
    public void onBackPressed() {
        // exitvalue 0 comes from Start for a new photo and 1 comes from save. Only 2 brings up the
        // question.
        if (Const.exitvalue != 2) {
            finish();
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView text = dialog.findViewById(R.id.textView);
        text.setText("Do you want to save this image?");
        text.setGravity(Gravity.CENTER);
        // Save also starts the last page, which leaves this screen underneath it.
        dialog.findViewById(R.id.button).setOnClickListener(v -> {
            dialog.dismiss();
            save();
        });
        // button1 closes without saving; button2 only hides the dialog.
        dialog.findViewById(R.id.button1).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.findViewById(R.id.button2).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
