/*
 * Lets the user apply a splash (black-and-white) or blur effect to the image in Const.finalImage.
 * The effect is shaped either by mask stickers or by painting with a brush on SplashView.
 * Const.isSplashView picks the mode: 1 gives a black-and-white rendering with splash stickers, and
 * any other value gives a blur whose strength follows the number button. LoadBlurBitmap does the
 * filtering off the main thread and hands its result to splashView. Saving renders splashView over
 * the source into Const.bmp_view, then opens ColorsView, first showing an interstitial ad when one
 * is loaded and the shared counter has reached 5.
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

public class BlurActivity extends AppCompatActivity implements SplashAdapter.SplashChangeListener {
    /**
     * Source image for every LoadBlurBitmap run and for the save render; taken from
     * Const.finalImage in onCreate and cleared in onDestroy.
     */
    public Bitmap bitmap;

    private static final String TAG = "mInterstitsial";
    /**
     * Null until loadIntAdd's callback delivers an ad, after a failed load, and again once an ad
     * has been shown, so the save handler checks it before use.
     */
    private InterstitialAd mInterstitialAd;
    public ImageView draw;
    public LinearLayout drawLayout;
    private ElegantNumberButton blurNumber;
    private FrameLayout frameLayout;

    public ImageView shape;
    /**
     * Makes the save button act once per activity instance, so repeated taps during the ad or
     * navigation do nothing; nothing here sets it back to false.
     */
    private boolean save_select;
    private RelativeLayout loadingView;
    public RecyclerView rvSplashView;
    public SplashView splashView;
    private Bitmap blackAndWhiteBitmap;
    private Bitmap blurBitmap;
    private SplashSticker splashSticker;
    private SplashSticker blurSticker;
    private ImageView undo;
    private ImageView redo;
    private ImageView backgroundView;
    private ViewGroup viewGroup;

    private SeekBar brushIntensity;

    /**
     * Replaces the source used by later filter runs and by save; the background view keeps the
     * bitmap it was given in onCreate.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.splash_layout);
        // Pads the root by the system bar insets so content stays clear of the bars under
        // edge-to-edge; returning the insets leaves them available to child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Const.finalImage must already hold the image when this activity starts; the same bitmap
        // is shown unfiltered behind splashView.
        this.bitmap = Const.finalImage;
        this.save_select = false;
        this.backgroundView = findViewById(R.id.backgroundView);
        this.splashView = findViewById(R.id.splashView);
        this.drawLayout = findViewById(R.id.drawLayout);
        this.drawLayout.setVisibility(View.GONE);
        this.frameLayout = findViewById(R.id.frameLayout);

        this.undo = findViewById(R.id.undo);
        this.undo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                splashView.undo();
            }
        });

        this.redo = findViewById(R.id.redo);
        this.redo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                splashView.redo();
            }
        });

        this.brushIntensity = findViewById(R.id.brushIntensity);
        this.brushIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                BlurActivity.this.splashView.updateBrush();
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Offsets the brush size so it never drops below 25, e.g. progress 0 gives 25 and
                // progress 50 gives 75; the brush itself is rebuilt only in onStopTrackingTouch,
                // once per drag.
                BlurActivity.this.splashView.setBrushBitmapSize(progress + 25);
            }
        });
        this.loadingView = findViewById(R.id.loadingView);
        this.loadingView.setVisibility(View.GONE);
        this.blurNumber = findViewById(R.id.blurNumber);
        this.backgroundView.setImageBitmap(this.bitmap);
        this.shape = findViewById(R.id.shape);
        this.draw = findViewById(R.id.draw);
        // Touch stays blocked from here until the 1000 ms callback below clears the flag and hides
        // the overlay.
        this.showLoading();

        // Loading the ad now gives it time to arrive before the user saves.
        loadIntAdd();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Re-enable touch input once the loading overlay is hidden
                BlurActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                BlurActivity.this.loadingView.setVisibility(View.GONE);
            }
        }, 1000);


        if (Const.isSplashView == 1) {
            // The task runs in the background, so blackAndWhiteBitmap is still unset on the next
            // line; that call passes whatever the field holds, and the task's onPostExecute later
            // replaces it with the black-and-white copy that the task makes in splash mode.
            new LoadBlurBitmap(1.0f).execute();
            splashView.setImageBitmap(blackAndWhiteBitmap);
            // Splash mode has no strength control, so the shape and draw buttons are moved to 0.3
            // and 0.7 horizontal bias to fill the row.
            blurNumber.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shape.getLayoutParams();
            layoutParams.horizontalBias = 0.3f;
            shape.setLayoutParams(layoutParams);
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) draw.getLayoutParams();
            layoutParams1.horizontalBias = 0.7f;
            draw.setLayoutParams(layoutParams1);

        } else {
            // Blur mode starts at strength 1.0; the filtered image reaches splashView through
            // onPostExecute, not through the next line.
            new LoadBlurBitmap(1.0f).execute();

            this.splashView.setImageBitmap(this.blurBitmap);
            // Each value change below starts a new task with the value as a float, e.g. 4 becomes
            // 4.0f; every task sets the image when it finishes, so the last one to finish is what
            // shows.
            this.blurNumber.setRange(0, 10);
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                BlurActivity.this.blurNumber.performClick();
            }
        }, 100);
        this.blurNumber.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                new LoadBlurBitmap((float) newValue).execute();
            }
        });
        this.rvSplashView = findViewById(R.id.rvSplashView);
        this.rvSplashView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        this.rvSplashView.setHasFixedSize(true);
        // The adapter reports picks back through onSelected on this activity; the flag chooses
        // between the splash and blur sticker sets.
        this.rvSplashView.setAdapter(new SplashAdapter(this, this, Const.isSplashView == 1));
        if (Const.isSplashView == 1) {

            // A default mask is added from assets so an effect is visible before the user picks
            // one from the list.
            splashSticker = new SplashSticker(
                    AssetUtils.loadBitmapFromAssets(this, "splash/icons/mask1.webp"),
                    AssetUtils.loadBitmapFromAssets(this, "splash/icons/frame1.webp")
            );

            this.splashView.addSticker(splashSticker);

        } else {
            blurSticker = new SplashSticker(
                    AssetUtils.loadBitmapFromAssets(this, "blur/icons/blur_1_mask.webp"),
                    AssetUtils.loadBitmapFromAssets(this, "blur/icons/blur_1_shadow.webp")
            );

            this.splashView.addSticker(blurSticker);

        }
        this.splashView.refreshDrawableState();
        // A hardware layer while in shape mode; the draw button switches it to a software layer,
        // and the shape button does not switch it back.
        this.splashView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.shape.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BlurActivity.this.draw.setBackgroundResource(0);
                BlurActivity.this.draw.setImageDrawable(BlurActivity.this.getResources().getDrawable(R.drawable.icdrawname));
                BlurActivity.this.shape.setBackgroundResource(R.drawable.border_bottom);
                BlurActivity.this.shape.setImageDrawable(BlurActivity.this.getResources().getDrawable(R.drawable.icshapenamen));
                // Mode 0 is shape mode: the brush controls are hidden and the sticker list is
                // shown. The tutorial appears only while the matching first-time preference is
                // still true, and its Done button clears that preference.
                BlurActivity.this.splashView.setCurrentSplashMode(0);
                BlurActivity.this.drawLayout.setVisibility(View.GONE);
                BlurActivity.this.rvSplashView.setVisibility(View.VISIBLE);
                BlurActivity.this.splashView.refreshDrawableState();
                BlurActivity.this.splashView.invalidate();
                if (Const.isSplashView == 1) {
                    if (SharePreferenceUtil.isFirstShapeSplash(BlurActivity.this)) {
                        showShapeTutorial();
                    }
                } else if (SharePreferenceUtil.isFirstShapeBlur(BlurActivity.this)) {
                    showShapeTutorial();
                }
            }
        });
        this.draw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BlurActivity.this.splashView.refreshDrawableState();
                BlurActivity.this.splashView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                BlurActivity.this.shape.setBackgroundResource(0);
                BlurActivity.this.shape.setImageDrawable(BlurActivity.this.getResources().getDrawable(R.drawable.icshapename));
                BlurActivity.this.draw.setBackgroundResource(R.drawable.border_bottom);
                BlurActivity.this.draw.setImageDrawable(BlurActivity.this.getResources().getDrawable(R.drawable.icdrawnamen));
                // Mode 1 is draw mode: the sticker list is swapped for the brush controls, with
                // the first-time draw tutorial shown the same way as the shape one.
                BlurActivity.this.splashView.setCurrentSplashMode(1);
                BlurActivity.this.drawLayout.setVisibility(View.VISIBLE);
                BlurActivity.this.rvSplashView.setVisibility(View.GONE);
                BlurActivity.this.splashView.invalidate();

                if (Const.isSplashView == 1) {
                    if (SharePreferenceUtil.isFirstDrawSplash(BlurActivity.this)) {
                        showDrawTutorial();
                    }
                } else if (SharePreferenceUtil.isFirstDrawBlur(BlurActivity.this)) {
                    showDrawTutorial();
                }
            }
        });
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closing counts toward the ad counter like a save does, and clears both selection
                // flags before leaving.
                Const.Ad_Ctr++;
                Const.splash_select = false;
                Const.blur_select = false;
                BlurActivity.this.finish();
            }
        });
        findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (!BlurActivity.this.save_select) {
                    BlurActivity.this.save_select = true;

                    // Renders the edited result against the source bitmap into shared state for
                    // ColorsView; resetBackground holds the same bitmap reference.
                    Const.bmp_view = BlurActivity.this.splashView.getBitmap(BlurActivity.this.bitmap);
                    Const.resetBackground = Const.bmp_view;
                    Const.x = 2;
                    Const.y = 1;
                    Const.xx = 2;
                    Const.yy = 1;
                    Const.exitvalue = 2;

                    Const.splash_select = false;
                    Const.Ad_Ctr++;

                    // The ad shows only when one is loaded and the counter is at least 5, e.g.
                    // four closes followed by a save bring the counter to 5; the counter returns
                    // to 0 only on dismissal, so without a loaded ad it keeps growing.
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(BlurActivity.this);
                        // The callback is set after show() is called; navigation happens on
                        // dismissal, or when the ad fails to show.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "The ad was dismissed.");
                                Const.Ad_Ctr = 0;
                                loadIntAdd();
                                Intent intent = new Intent(BlurActivity.this, ColorsView.class);
                                startActivity(intent);
                                finish();
                                // Finishes the earlier activity held in ColorsView.newact, so only
                                // the newly started ColorsView remains.
                                ColorsView.newact.finish();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(TAG, "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // An interstitial is shown once, so the reference is dropped here;
                                // the dismissal handler calls loadIntAdd to fetch a fresh one.
                                mInterstitialAd = null;

                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    } else {
                        Intent intent = new Intent(BlurActivity.this, ColorsView.class);
                        startActivity(intent);
                        finish();
                        ColorsView.newact.finish();
                    }

                }
            }
        });
    }

    /**
     * Loads asynchronously; the result arrives only through the callbacks, which set or clear
     * mInterstitialAd.
     */
    private void loadIntAdd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    public void showDrawTutorial() {
        // The dialog cannot be cancelled, so only Done closes it, and Done also clears the
        // first-time draw flag for the current mode; the transparent window background leaves only
        // the inflated layout visible.
        View view = LayoutInflater.from(this).inflate(R.layout.draw_splash, this.viewGroup, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Const.isSplashView == 1) {
                    SharePreferenceUtil.setFirstDrawSplash(BlurActivity.this, false);
                } else {
                    SharePreferenceUtil.setFirstDrawBlur(BlurActivity.this, false);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void showShapeTutorial() {
        // Works like showDrawTutorial, but shows the pinch-to-zoom layout and clears the
        // first-time shape flag for the current mode.
        View view = LayoutInflater.from(this).inflate(R.layout.pinch_to_zoom_splash, this.viewGroup, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Const.isSplashView == 1) {
                    SharePreferenceUtil.setFirstShapeSplash(BlurActivity.this, false);
                } else {
                    SharePreferenceUtil.setFirstShapeBlur(BlurActivity.this, false);
                }

                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    public void onDestroy() {
        super.onDestroy();
        // Calls release on the sticker that splashView currently holds before the filter bitmaps
        // are recycled.
        splashView.getSticker().release();

        // The null checks keep recycle from being called on a field that was never filled.
        if (this.blurBitmap != null) {
            this.blurBitmap.recycle();
        }
        this.blurBitmap = null;
        if (this.blackAndWhiteBitmap != null) {
            this.blackAndWhiteBitmap.recycle();
        }
        this.blackAndWhiteBitmap = null;


        this.bitmap = null;
    }

    /**
     * Called by SplashAdapter when the user picks a sticker; splashView takes the new mask.
     */
    public void onSelected(SplashSticker circular_Splash) {
        this.splashView.addSticker(circular_Splash);
    }

    public void showLoading() {
        // Block touch input while the loading overlay is shown
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * On Android Q and later, inserts a MediaStore row under Pictures/Sample Works marked pending,
     * writes the PNG, then clears the pending flag so the image becomes visible. On older
     * versions, writes a file named with the current time in milliseconds and registers its path
     * through _data.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = contentValues();
            contentValues.put("relative_path", "Pictures/Sample Works");
            contentValues.put("is_pending", true);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (uri != null) {
                try {
                    saveImageToStream(bitmap, getContentResolver().openOutputStream(uri));
                    contentValues.put("is_pending", false);
                    getContentResolver().update(uri, contentValues, null, null);
                } catch (FileNotFoundException e) {
                    // If the output stream cannot be opened, the row stays marked pending.
                    e.printStackTrace();
                }
            }
        } else {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/Sample Works");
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
     * date_added is stored in seconds and datetaken in milliseconds, hence the division by 1000
     * only on the first.
     */
    private ContentValues contentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mime_type", "image/png");
        contentValues.put("date_added", System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put("datetaken", System.currentTimeMillis());
        }
        return contentValues;
    }

    /**
     * A null stream writes nothing; otherwise the bitmap is written as lossless PNG and the stream
     * is closed after the write.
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
     * Back leaves the same way as the close button, except that it does not increment
     * Const.Ad_Ctr.
     */
    public void onBackPressed() {
        Const.blur_select = false;
        Const.splash_select = false;
        finish();
    }

    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Blurs the source bitmap off the main thread, or in splash mode makes it black and white, and
     * shows the result in splashView; intensity is the blur strength passed to FilterUtils.
     */
    public class LoadBlurBitmap extends AsyncTask<Void, Bitmap, Bitmap> {
        /**
         * Blur strength handed to FilterUtils; it has no effect in splash mode.
         */
        private float intensity;

        public void onPreExecute() {
        }

        public LoadBlurBitmap(float intensity2) {
            this.intensity = intensity2;
        }

        /**
         * Runs on a worker thread and reads the activity's current bitmap at run time, so a
         * setBitmap call before the task runs changes its input.
         */
        public Bitmap doInBackground(Void[] voidArr) {
            if (Const.isSplashView == 1) {
                return FilterUtils.getBlackAndWhiteImageFromBitmap(BlurActivity.this.bitmap);
            }
            return FilterUtils.getBlurImageFromBitmap(BlurActivity.this.bitmap, this.intensity);
        }

        /**
         * Runs on the main thread, so it can set the view's image directly; the result is not
         * stored in either bitmap field.
         */
        public void onPostExecute(Bitmap bitmap) {
            BlurActivity.this.splashView.setImageBitmap(bitmap);
        }
    }
}
