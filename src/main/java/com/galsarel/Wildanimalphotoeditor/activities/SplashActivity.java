/*
 * Lets the user reveal part of an image through a black-and-white copy, either by placing shape
 * stickers or by painting with a brush. The source image comes from the static Const.finalImage
 * and is shown in full colour behind a SplashView, which holds the editable top layer. The Shape
 * and Draw buttons switch the view's mode and swap the sticker list for the brush controls. Saving
 * composes the result, stores it in static Const fields and opens ColorsView. An interstitial ad
 * may be shown first, once the shared Const.Ad_Ctr counter reaches 5. Several shared flags are
 * read and written across screens, so the order of these static writes matters.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.features.splash.SplashAdapter;
import com.galsarel.Wildanimalphotoeditor.features.splash.SplashView;
import com.galsarel.Wildanimalphotoeditor.sticker.SplashSticker;
import com.galsarel.Wildanimalphotoeditor.utils.AssetUtils;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.utils.FilterUtils;
import com.galsarel.Wildanimalphotoeditor.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Implements SplashAdapter.SplashChangeListener so the sticker list can call back into onSelected
 * when the user picks a shape.
 */
public class SplashActivity extends AppCompatActivity implements SplashAdapter.SplashChangeListener {
    private static final String TAG = "SplashDialog";
    /**
     * The colour source image; onCreate fills it from Const.finalImage, and LoadBlurBitmap and the
     * save handler both read it.
     */
    public Bitmap bitmap;
    public SplashView splashView;
    public LinearLayout drawLayout;
    public RecyclerView rvSplashView;
    public ImageView draw;
    public ImageView shape;
    public SplashDialogListener splashDialogListener;
    private SplashSticker splashSticker;
    private ImageView undo, redo;
    private FrameLayout frameLayout;
    private SeekBar brushIntensity;
    private ElegantNumberButton blurNumber;
    /**
     * Set on the first save tap so that repeated taps cannot compose the result and navigate more
     * than once.
     */
    private boolean save_select;
    private RelativeLayout loadingView;
    private Bitmap blackAndWhiteBitmap;
    private ViewGroup viewGroup;
    /**
     * Null until loadIntAdd succeeds, and set back to null on a failed load or once the ad has
     * been shown, so the save handler only shows an ad that is ready.
     */
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private String TAG1 = "mInterstitsial";



    public SplashActivity() {
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.splash_layout);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            // Apply the system bar insets as padding to the view.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });




        // Const.finalImage must already hold an image when this activity starts, because the
        // background view and the black-and-white conversion both start from it.
        bitmap = Const.finalImage;

        ImageView backgroundView = findViewById(R.id.backgroundView);
        save_select = false;
        splashView = findViewById(R.id.splashView);
        drawLayout = findViewById(R.id.drawLayout);
        drawLayout.setVisibility(View.GONE);
        frameLayout = findViewById(R.id.frameLayout);
        undo = findViewById(R.id.undo);
        blurNumber = findViewById(R.id.blurNumber);
        blurNumber.setVisibility(View.GONE);

        // The ad request starts as early as possible so that a loaded ad is likely to be ready by
        // the time the user saves.
        loadIntAdd();


        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                splashView.undo();
            }
        });

        redo = findViewById(R.id.redo);
        redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splashView.redo();
            }
        });

        brushIntensity = findViewById(R.id.brushIntensity);
        brushIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int brushSize, boolean b) {

                // The seek bar's progress is shifted by 25 so that the brush never gets smaller
                // than 25; for example, progress 0 gives size 25 and progress 50 gives size 75.
                splashView.setBrushBitmapSize(brushSize + 25);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The brush is rebuilt only when the user lets go of the bar, not on every
                // progress step.
                splashView.updateBrush();
            }
        });

        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);
        // Touches stay blocked and the loading view stays up for 1000 ms, while the handler below
        // undoes both.
        showLoading();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This clears the FLAG_NOT_TOUCHABLE bit that showLoading set, so the window
                // accepts input again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loadingView.setVisibility(View.GONE);
            }
        }, 1000);

        backgroundView.setImageBitmap(bitmap);
        shape = findViewById(R.id.shape);
        draw = findViewById(R.id.draw);


        // A value of 1 selects splash mode: the top layer becomes a black-and-white copy, made on
        // a background thread, and the Shape and Draw buttons are moved to 30% and 70% across
        // their constraint layout.
        if (Const.isSplashView == 1) {
            new LoadBlurBitmap(1f).execute();
            splashView.setImageBitmap(blackAndWhiteBitmap);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) shape.getLayoutParams();
            params.horizontalBias = 0.3f;
            shape.setLayoutParams(params);

            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) draw.getLayoutParams();
            params1.horizontalBias = 0.7f;
            draw.setLayoutParams(params1);
        }





        rvSplashView = findViewById(R.id.rvSplashView);
        rvSplashView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSplashView.setHasFixedSize(true);
        // The adapter's third argument tells it whether splash mode is active, and the activity is
        // passed as the listener that receives each chosen sticker.
        rvSplashView.setAdapter(new SplashAdapter(this, this, Const.isSplashView == 1));


        if (Const.isSplashView == 1) {
            // In splash mode the view starts with one sticker, built from a mask bitmap and a
            // frame bitmap loaded from the app's assets, so a shape is visible before the user
            // picks one.
            splashSticker = new SplashSticker(AssetUtils.loadBitmapFromAssets(this,
                    "splash/icons/mask1.webp"), AssetUtils.loadBitmapFromAssets(this,
                    "splash/icons/frame1.webp"));
            splashView.addSticker(splashSticker);
        }

        splashView.refreshDrawableState();
        // Shape mode keeps the hardware layer, while the draw button switches to software.
        splashView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                draw.setBackgroundResource(0);
                draw.setImageDrawable(getResources().getDrawable(R.drawable.icdrawname));
                shape.setBackgroundResource(R.drawable.border_bottom);
                shape.setImageDrawable(getResources().getDrawable(R.drawable.icshapenamen));
                // Mode 0 is the shape mode; the Draw button sets mode 1.
                splashView.setCurrentSplashMode(0);
                drawLayout.setVisibility(View.GONE);
                rvSplashView.setVisibility(View.VISIBLE);
                splashView.refreshDrawableState();
                splashView.invalidate();

                if (Const.isSplashView == 1) {
                    // The tutorial appears only while the matching "first time" preference is
                    // still set; splash and blur modes keep separate flags, and each flag is
                    // cleared by the Done button in the dialog.
                    if (SharePreferenceUtil.isFirstShapeSplash(SplashActivity.this)) {
                        SplashActivity.this.showShapeTutorial();
                    }
                } else if (SharePreferenceUtil.isFirstShapeBlur(SplashActivity.this)) {
                    SplashActivity.this.showShapeTutorial();
                }


            }
        });

        draw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                splashView.refreshDrawableState();
                // Switches the view to a software layer while draw mode is active.
                splashView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                shape.setBackgroundResource(0);
                shape.setImageDrawable(getResources().getDrawable(R.drawable.icshapename));
                draw.setBackgroundResource(R.drawable.border_bottom);
                draw.setImageDrawable(getResources().getDrawable(R.drawable.icdrawnamen));
                splashView.setCurrentSplashMode(1);
                drawLayout.setVisibility(View.VISIBLE);
                rvSplashView.setVisibility(View.GONE);
                splashView.invalidate();

                if (Const.isSplashView == 1) {
                    if (SharePreferenceUtil.isFirstDrawSplash(SplashActivity.this)) {
                        SplashActivity.this.showDrawTutorial();
                    }
                } else if (SharePreferenceUtil.isFirstDrawBlur(SplashActivity.this)) {
                    SplashActivity.this.showDrawTutorial();
                }


            }
        });


        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing also counts toward the ad threshold; the save handler checks this same
                // shared counter.
                Const.Ad_Ctr++;
                Const.splash_select = false;
                finish();
            }
        });

        findViewById(R.id.imgSave).setOnClickListener(v -> {
            if (!save_select) {
                save_select = true;

                // The view composes its edited layer with the colour source to produce the saved
                // image.
                Bitmap bitmap = splashView.getBitmap (SplashActivity.this.bitmap);

                // The result and the mode values are stored in static Const fields, which outlive
                // this activity and are what the next screen gets.
                Const.bmp_view = bitmap;

                Const.resetBackground= Const.bmp_view;
                Const.x=2;
                Const.y=1;

                Const.xx=2;
                Const.yy=1;
                Const.exitvalue=2;
                Const.splash_select=false;
                Const.Ad_Ctr++;
                // The ad is shown only if one has loaded and the counter is at least 5. For
                // example, after four closes or saves the counter is 4, and this save raises it to
                // 5, so the ad is shown. Without a ready ad, the app navigates at once and the
                // counter keeps growing.
                if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                    mInterstitialAd.show(SplashActivity.this);
                    // The callback is set right after show(). Navigation to ColorsView happens on
                    // dismissal, or when the ad fails to show.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d(TAG1, "The ad was dismissed.");
                            // The counter resets only after an ad, and a fresh ad is requested for
                            // later saves.
                            Const.Ad_Ctr=0;
                            loadIntAdd();
                            Intent intent = new Intent(SplashActivity.this, ColorsView.class);
                            startActivity(intent);
                            finish();
                            // This finishes the ColorsView instance held in the static newact
                            // field, so that only the newly started ColorsView remains.
                            ColorsView.newact.finish();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d(TAG1, "The ad failed to show.");
                            // An ad that cannot show goes on as a dismissed one.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            Log.d(TAG1, "The ad was shown.");
                        }
                    });
                } else {
                    Intent intent = new Intent(SplashActivity.this, ColorsView.class);
                    startActivity(intent);
                    finish();
                    ColorsView.newact.finish();
                }


            }
        });


    }

    /**
     * Loads an interstitial ad asynchronously using the ad unit id from the string resources. On
     * success the ad is kept for the save handler. On failure the field is set to null, so saving
     * goes straight to ColorsView.
     */
    private void loadIntAdd() {
        adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(SplashActivity.this,getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG1, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG1, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

    }

    /**
     * Shows a draw tutorial dialog that cannot be cancelled, so Done is the only way to close it.
     * Done clears the splash or blur draw flag, chosen by Const.isSplashView, so the dialog does
     * not come back.
     */
    public void showDrawTutorial() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.draw_splash, viewGroup, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Const.isSplashView == 1) {
                    SharePreferenceUtil.setFirstDrawSplash(SplashActivity.this, false);
                } else {
                    SharePreferenceUtil.setFirstDrawBlur(SplashActivity.this, false);
                }

                dialog.dismiss();
            }
        });

        // Only the inflated layout is visible around the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Uses the same pattern as showDrawTutorial, but inflates the pinch-to-zoom layout and clears
     * the splash or blur shape flag.
     */
    public void showShapeTutorial() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.pinch_to_zoom_splash, viewGroup, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Const.isSplashView == 1) {
                    SharePreferenceUtil.setFirstShapeSplash(SplashActivity.this, false);
                } else {
                    SharePreferenceUtil.setFirstShapeBlur(SplashActivity.this, false);
                }
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * This is the adapter's callback: each selection adds another sticker to the view rather than
     * replacing the current one.
     */
    public void onSelected(SplashSticker sticker) {
        splashView.addSticker(sticker);
    }

    // Blocks touch input on the window while the loading view is shown.
    public void showLoading() {
        // setFlags with the same value as mask sets only that bit and leaves other flags alone.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the bitmap as a PNG to the shared Pictures collection. On Android Q and later, a
     * MediaStore row is inserted with IS_PENDING true, the image is written, and the flag is then
     * cleared, so other apps do not see a half-written file. On older versions, the file is
     * written to a folder under external storage with a millisecond-timestamp name and registered
     * through the "_data" column. Failures are only printed, and the caller gets no result.
     */
    private void saveBitmap(Bitmap bitmap) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues contentValues = contentValues();
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Sample Editor");
                contentValues.put(MediaStore.Images.Media.IS_PENDING, true);
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (uri != null) {
                    try {
                        OutputStream outputStream = getContentResolver().openOutputStream(uri);
                        saveImageToStream(bitmap, outputStream);
                        contentValues.put(MediaStore.Images.Media.IS_PENDING, false);
                        getContentResolver().update(uri, contentValues, null, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                File file = new File(Environment.getExternalStorageDirectory().toString() + "/Sample Editor");
                if (!file.exists()) {
                    file.mkdirs();
                }
                String fileName = System.currentTimeMillis() + ".png";
                File imageFile = new File(file, fileName);
                try {
                    saveImageToStream(bitmap, new FileOutputStream(imageFile));
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("_data", imageFile.getAbsolutePath());
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues2);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

    }

    /**
     * DATE_ADDED is stored in seconds, while DATE_TAKEN is stored in milliseconds; for example,
     * 12,345 ms becomes 12 for DATE_ADDED but stays 12,345 for DATE_TAKEN.
     */
    private ContentValues contentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        return contentValues;
    }

    /**
     * A null stream is skipped without an error. PNG is lossless, so the quality value 100 has no
     * effect on the output. The stream is closed here after writing, and any exception is printed
     * and swallowed.
     */
    private void saveImageToStream(Bitmap bitmap, OutputStream outputStream) {
        if (outputStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back resets splash_select the same way the close button does, but it does not add to the ad
     * counter.
     */
    @Override
    public void onBackPressed() {
        Const.splash_select = false;
        this.finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public interface SplashDialogListener {
        void onSaveSplash(Bitmap bitmap);
    }

    /**
     * Turns the source bitmap black and white on a background thread, then hands the result to the
     * SplashView on the UI thread in onPostExecute.
     */
    public class LoadBlurBitmap extends AsyncTask<Void, Bitmap, Bitmap> {
        private float intensity;

        public LoadBlurBitmap(float intensity) {
            this.intensity = intensity;
        }

        public void onPreExecute() {
        }

        public Bitmap doInBackground(Void... voidArr) {
            // This reads the activity's current bitmap when the task runs, so a later setBitmap
            // call can change which image gets converted.
            Bitmap bitmap = SplashActivity.this.bitmap;
            bitmap = FilterUtils.getBlackAndWhiteImageFromBitmap(bitmap);

            return bitmap;
        }

        public void onPostExecute(Bitmap bitmap) {
            SplashActivity.this.splashView.setImageBitmap(bitmap);
        }
    }


}
