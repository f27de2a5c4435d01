/*
 * Lets the user apply a splash effect over the image held in Const.finalImage, either by placing
 * shape stickers picked from a horizontal list or by painting with a brush whose size a seek bar
 * sets. The source bitmap is shown as the background, while SplashView holds the editable layer
 * that undo, redo and the two mode tabs drive. State is shared with the rest of the app through
 * static fields in Const: the input image, the isSplashView mode flag, the ad counter and the
 * saved result. Saving renders the edit, writes it as a PNG to the device's pictures, then opens
 * lastpage1, first showing an interstitial ad when one is loaded and the counter has reached five.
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
 * Implements SplashAdapter.SplashChangeListener so the sticker list can hand the chosen sticker
 * back through onSelected.
 */
public class SplashActivityFrames extends AppCompatActivity implements SplashAdapter.SplashChangeListener {
    private static final String TAG = "SplashDialog";
    /**
     * Source image, replaced in onCreate by Const.finalImage; the black-and-white task converts it
     * and the save renders the edit over it.
     */
    public Bitmap bitmap;
    public SplashView splashView;
    public LinearLayout drawLayout;
    public SplashDialogListener splashDialogListener;
    public RecyclerView rvSplashView;
    /**
     * The layout holds two save icons: imgSave1 is shown and carries the save listener, while
     * imgSave is hidden.
     */
    public ImageView draw, shape, saveImg, ImgGone;
    private FrameLayout frameLayout;
    private ViewGroup viewGroup;
    private SplashSticker splashSticker;
    private ImageView undo;
    private ImageView redo;
    private SeekBar brushIntensity;
    private Bitmap blackAndWhiteBitmap;
    private RelativeLayout loadingView;
    private ElegantNumberButton blurNumber;
    /**
     * Null until a load succeeds; cleared again when an ad shows or a load fails, and the save
     * handler tests it before trying to show an ad.
     */
    private InterstitialAd mInterstitialAd;

    private String TAG1="mInterstitsial";

    private AdRequest adRequest;
    /**
     * Set on the first save tap and never reset, so repeated taps save one file and navigate once.
     */
    private boolean save_select=false;


    /**
     * onCreate overwrites this field with Const.finalImage, so a value set beforehand does not
     * survive creation.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        EdgeToEdge.enable(this);
        setContentView(R.layout.splash_layout);
        // Edge-to-edge drawing puts content under the system bars, so the root is padded by their
        // insets; the insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Const.finalImage must be set before this activity starts; the same bitmap feeds the
        // background, the conversion task and the save render.
        bitmap = Const.finalImage;

        final ImageView backgroundView = findViewById(R.id.backgroundView);
        splashView = findViewById(R.id.splashView);
        drawLayout = findViewById(R.id.drawLayout);
        // Shape mode with its sticker list is the starting panel, so the brush controls start
        // hidden.
        drawLayout.setVisibility(View.GONE);
        frameLayout = findViewById(R.id.frameLayout);
        undo = findViewById(R.id.undo);
        blurNumber = findViewById(R.id.blurNumber);
        blurNumber.setVisibility(View.GONE);
        saveImg=findViewById(R.id.imgSave1);
        saveImg.setVisibility(View.VISIBLE);
        ImgGone=findViewById(R.id.imgSave);
        ImgGone.setVisibility(View.GONE);

        // The ad request starts at creation so an ad may already be loaded by the time the user
        // saves.
        loadIntAdd();

        undo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                splashView.undo();
            }

        });


        redo = findViewById(R.id.redo);
        redo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                splashView.redo();

            }
        });

        brushIntensity = findViewById(R.id.brushIntensity);
        brushIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The brush is rebuilt once when the drag ends rather than on every progress step.
                splashView.updateBrush();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brush size is offset so it never drops below 25, e.g. progress 0 gives 25 and
                // progress 50 gives 75.
                splashView.setBrushBitmapSize(progress + 25);
            }
        });

        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);

        // Touches are blocked and the overlay shown for a fixed 1000 ms; the delayed runnable
        // clears the flag and hides the overlay without waiting for the background conversion.
        showLoading();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loadingView.setVisibility(View.GONE);
            }
        }, 1000);

        // set the background image view
        backgroundView.setImageBitmap(bitmap);

        shape =  findViewById(R.id.shape);
        draw =  findViewById(R.id.draw);

        // In splash mode (isSplashView == 1) a greyscale copy is built off the main thread and set
        // on splashView when the task's onPostExecute runs.
        if (Const.isSplashView == 1) {
            new LoadBlurBitmap(1).execute();
            splashView.setImageBitmap(blackAndWhiteBitmap);

            // In splash mode the shape and draw tabs are placed at 30% and 70% of the horizontal
            // span.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shape.getLayoutParams();
            layoutParams.horizontalBias = 0.3f;
            shape.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams layoutParamsDraw = (ConstraintLayout.LayoutParams) draw.getLayoutParams();
            layoutParamsDraw.horizontalBias  = 0.7f;
            draw.setLayoutParams(layoutParamsDraw);

        }

        rvSplashView = findViewById(R.id.rvSplashView);
        rvSplashView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        rvSplashView.setHasFixedSize(true);
        // The activity serves both as context and as the listener, and the boolean tells the
        // adapter whether splash mode is active.
        rvSplashView.setAdapter(new SplashAdapter(this, this, Const.isSplashView == 1));

        if (Const.isSplashView == 1) {
            // Splash mode starts with a sticker built from a mask and a frame asset, so the editor
            // opens with an effect already in place.
            splashSticker = new SplashSticker(
                    AssetUtils.loadBitmapFromAssets(this,
                            "splash/icons/mask1.webp"),
                    AssetUtils.loadBitmapFromAssets(this, "splash/icons/frame1.webp")
            );
            splashView.addSticker(splashSticker);
        }

        splashView.refreshDrawableState();
        splashView.setLayerType(View.LAYER_TYPE_HARDWARE, null);


        // Switches to mode 0: highlights the shape tab, shows the sticker list and hides the brush
        // controls.
        shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                draw.setBackgroundResource(0);
                draw.setImageDrawable(getResources().getDrawable(R.drawable.icdrawname));

                shape.setBackgroundResource(R.drawable.border_bottom);
                shape.setImageDrawable(getResources().getDrawable(R.drawable.icshapenamen));

                splashView.setCurrentSplashMode(0);

                drawLayout.setVisibility(View.GONE);
                rvSplashView.setVisibility(View.VISIBLE);
                splashView.refreshDrawableState();
                splashView.invalidate();

                // Splash and blur modes keep separate first-run flags, so each mode shows its
                // tutorial once, until its Done button clears the flag.
                if (Const.isSplashView == 1) {
                    if (SharePreferenceUtil.isFirstShapeSplash(SplashActivityFrames.this)) {
                        showShapeTutorial();
                    }
                } else {
                    if (SharePreferenceUtil.isFirstShapeBlur(SplashActivityFrames.this)) {
                        showShapeTutorial();
                    }
                }
            }
        });

        // Switches to mode 1: highlights the draw tab, shows the brush controls and hides the
        // sticker list; the view is set to a software layer first.
        draw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                splashView.refreshDrawableState();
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
                    if (SharePreferenceUtil.isFirstDrawSplash(SplashActivityFrames.this)) {
                        showDrawTutorial();
                    }
                } else {
                    if (SharePreferenceUtil.isFirstDrawBlur(SplashActivityFrames.this)) {
                        showDrawTutorial();
                    }
                }
            }
        });


        // Leaves without saving but still advances the ad counter, so closes and saves together
        // count toward the next ad.
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;
                Const.splash_select=false;
                finish();
            }
        });

        findViewById(R.id.imgSave1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (save_select==false){
                    save_select=true;

                    // Renders the edit over the source and keeps the result in Const, where it
                    // stays reachable after this activity finishes.
                    Const.mBitmap_SaveDevice  = splashView.getBitmap(bitmap);

                    // The file is written before the ad decision, so it is saved whether or not an
                    // ad is shown.
                    saveBitmap(Const.mBitmap_SaveDevice);

                    Const.x = 2;
                    Const.y = 1;
                    Const.stickerbmp = null;
                    Const.splash_select=false;
                    Const.Ad_Ctr=Const.Ad_Ctr+1;
                    // The counter is incremented first and then compared, e.g. a counter of 4
                    // becomes 5 on this save and shows the ad if one is loaded.
                    if (mInterstitialAd!=null && Const.Ad_Ctr>=5 ){
                        mInterstitialAd.show(SplashActivityFrames.this);
                        // The callback is set right after show(). Navigation waits for dismissal,
                        // or for the ad's failure to show, and the counter resets to 0 there.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d(TAG1, "The ad was dismissed.");
                                // The reset happens only on the ad path; the else branch keeps
                                // counting, so the next save with a loaded ad shows one.
                                Const.Ad_Ctr=0;
                                // A new ad is requested because onAdShowedFullScreenContent has
                                // cleared the shown one.
                                loadIntAdd();
                                Intent intent=new Intent(SplashActivityFrames.this,lastpage1.class);
                                startActivity(intent);
                                finish();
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
                        // Used when no ad is loaded or the counter is below five; navigation
                        // happens at once.
                        Log.d("TAG1", "The interstitial ad wasn't ready yet.");
                        Intent intent=new Intent(SplashActivityFrames.this,lastpage1.class);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        });
    }

    /**
     * Builds a request and loads an interstitial for the ad unit id in R.string.interstial; the
     * result arrives later through the callback, which sets or clears mInterstitialAd.
     */
    private void loadIntAdd() {
        adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG1, "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG1, loadAdError.getMessage());
                        // A failed load leaves the field null, so saving navigates straight on.
                        mInterstitialAd = null;
                    }
                });


    }

    /**
     * The dialog cannot be cancelled, so only Done closes it, and only Done clears the first-run
     * flag for the current mode; leaving any other way shows the tutorial again next time.
     */
    public void showDrawTutorial() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.draw_splash, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Const.isSplashView == 1) {
                    SharePreferenceUtil.setFirstDrawSplash(SplashActivityFrames.this, false);
                } else {
                    SharePreferenceUtil.setFirstDrawBlur(SplashActivityFrames.this, false);
                }
                dialog.dismiss();
            }
        });
        // A transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Works like showDrawTutorial, but with the pinch-to-zoom layout and the shape first-run
     * flags.
     */
    public void showShapeTutorial() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.pinch_to_zoom_splash, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Const.isSplashView == 1) {
                    SharePreferenceUtil.setFirstShapeSplash(SplashActivityFrames.this, false);
                } else {
                    SharePreferenceUtil.setFirstShapeBlur(SplashActivityFrames.this, false);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Called by SplashAdapter when the user picks an item; the chosen sticker goes straight to the
     * view.
     */
    @Override
    public void onSelected(SplashSticker splashSticker) {
        splashView.addSticker(splashSticker);
    }

    /**
     * Requires loadingView to be assigned first, as onCreate does before calling it; the flag
     * makes the whole window ignore touches until it is cleared.
     */
    public void showLoading() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public interface SplashDialogListener {
        void onSaveSplash(Bitmap bitmap);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * doInBackground converts the activity's bitmap field on a worker thread, and onPostExecute
     * runs on the main thread to put the result into splashView.
     */
    public class LoadBlurBitmap extends AsyncTask<Void, Bitmap, Bitmap> {
        private float intensity;

        public LoadBlurBitmap(float intensity) {
            this.intensity = intensity;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            return FilterUtils.getBlackAndWhiteImageFromBitmap(bitmap);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            splashView.setImageBitmap(bitmap);
        }
    }

    /**
     * From Android Q on, inserts a MediaStore row under a Pictures subfolder and writes through
     * its stream; earlier versions write a file to a folder at the external storage root and then
     * register its path. Failures are only printed, and the caller navigates on regardless.
     */
    private void saveBitmap(Bitmap photo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = contentValues();
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH,
                    "Pictures/Pixel Workshop");
            // set the pending first
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media
                    .EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                try {
                    saveImageToStream(photo, getContentResolver().openOutputStream(uri));
                    // clear the pending flag once written
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, false);

                    getContentResolver().update(uri, contentValues, null, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            File fileFolder = new
                    File(Environment.getExternalStorageDirectory().toString()
                    + "/" + "Pixel Workshop");

            // if the fileFolder does not exist then create it
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            // The file is named from the current time in milliseconds with a .png suffix.
            String nameImg = System.currentTimeMillis() + ".png";

            // create new file image
            File fileImg = new File(fileFolder, nameImg);

            try {
                saveImageToStream(photo, new FileOutputStream(fileImg));
                ContentValues contentValues = new ContentValues();
                // Storing the absolute path in DATA lets the media store index the file written
                // above.
                contentValues.put(MediaStore.Images.Media.DATA, fileImg.getAbsolutePath());
                getContentResolver().insert(MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI, contentValues);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * DATE_ADDED is in seconds, so the milliseconds are divided by 1000, e.g. 1,234,567 ms gives
     * 1,234; DATE_TAKEN stays in milliseconds.
     */
    private ContentValues contentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.Images.Media.DATE_ADDED,
                System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        return contentValues;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; this method closes the stream, and
     * a null stream is skipped without writing.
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
     * Like the close button, it clears Const.splash_select before finishing, but it does not
     * advance the ad counter.
     */
    @Override
    public void onBackPressed() {
        Const.splash_select=false;
        finish();
    }
}
