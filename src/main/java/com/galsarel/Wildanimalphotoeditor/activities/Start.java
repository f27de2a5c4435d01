/*
 * Home screen that gets a photo and opens the editor chosen by its button. Each button records its
 * editor in a field, then a dialog offers the camera screen or GalleryActivity, both started for a
 * result. onActivityResult takes the bitmap: from Const.cambitmap for the camera, or decoded and
 * turned upright from the gallery uri. It shrinks the bitmap to the screen, stores it in
 * Const.bmp_view and starts the recorded editor. A result without an intent does nothing, and a
 * photo that can't be read shows a short error toast.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.exifinterface.media.ExifInterface;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.utils.SystemUtil;

import java.io.IOException;
import java.io.InputStream;

/** The home screen: each entry takes a photo from the camera or the gallery and opens its editor. */
public class Start extends AppCompatActivity {
    /**
     * Request codes that tell onActivityResult where the photo comes from.
     */
    private static final int CAMERA = 111;
    private static final int GALLERY = 222;
    /**
     * The code for the permission prompt that onCamera raises.
     */
    private static final int REQU_ACCOUNT = 112;

    /** The editor that the picked photo opens. */
    private Class<?> editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_start);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        findViewById(R.id.photoEditor).setOnClickListener(v -> addPhoto(ColorsView.class));
        findViewById(R.id.frames).setOnClickListener(v -> addPhoto(Cut.class));
    }

    private void addPhoto(Class<?> editor) {
        // Stored before the dialog, so that onActivityResult, which runs after the picker returns,
        // knows which editor to open. A later tap on the other button replaces it.
        this.editor = editor;
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_photo);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.findViewById(R.id.cameras).setOnClickListener(v -> {
            dialog.dismiss();
            onCamera();
        });
        dialog.findViewById(R.id.gallerys).setOnClickListener(v -> {
            dialog.dismiss();
            startActivityForResult(new Intent(this, GalleryActivity.class), GALLERY);
        });
        dialog.show();
    }

    /** From API 33 only the camera is asked for; before it, storage too, as the frames editor does. */
    private void onCamera() {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.CAMERA}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // One permission not yet granted is enough to ask for the whole list and stop. The camera
        // starts only when every permission is granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQU_ACCOUNT);
                return;
            }
        }
        startActivityForResult(new Intent(this, CameraActivity.class), CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled gallery pick lands here, since GalleryActivity then sets only RESULT_CANCELED
        // with no intent.
        if (data == null) {
            return;
        }
        Bitmap photo = null;
        if (requestCode == CAMERA) {
            // the camera screen hands its photo over in Const.cambitmap
            photo = Const.cambitmap;
        } else if (requestCode == GALLERY && data.getData() != null) {
            photo = decode(data.getData());
        }
        if (photo == null) {
            Toast.makeText(this, "Error: Can not open image", Toast.LENGTH_SHORT).show();
            return;
        }
        // fitScreen hands back the same bitmap when it already fits.
        Const.bmp_view = fitScreen(photo);
        // a new photo has no edits yet
        Const.exitvalue = 0;
        startActivity(new Intent(this, editor));
    }

    /**
     * Returns null for a stream that doesn't decode, an unreadable uri or a denied permission;
     * onActivityResult turns each of these into the toast.
     */
    private Bitmap decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // The uri is opened a second time because decoding used up the first stream. The EXIF
            // orientation, normal by default, is then passed to SystemUtil.rotateBitmap.
            try (InputStream exif = getContentResolver().openInputStream(uri)) {
                int orientation = new ExifInterface(exif).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                return SystemUtil.rotateBitmap(bitmap, orientation);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** Scales the photo down, keeping its aspect, to fit the screen's width and 70% of its height. */
    private Bitmap fitScreen(Bitmap photo) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // E.g. a 1080x2400 screen and a 4000x3000 photo: 1080/4000 = 0.27 against 1680/3000 =
        // 0.56, so the scale is 0.27 and the result is 1080x810. A 500x400 photo gives ratios
        // above 1, so the min with 1 returns it unscaled.
        float scale = Math.min(1f, Math.min((float) metrics.widthPixels / photo.getWidth(),
                metrics.heightPixels * 0.7f / photo.getHeight()));
        if (scale == 1f) {
            return photo;
        }
        // Math.max keeps each side at least 1 pixel; e.g. 4000x1 at 0.27 would round to 1080x0,
        // and becomes 1080x1.
        return Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)),
                Math.max(1, Math.round(photo.getHeight() * scale)), true);
    }
}
