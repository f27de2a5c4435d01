/*
 * Hosts an editor where the user places a mask-and-frame sticker or draws with a brush on a
 * SplashView that shows a blurred copy of the picture taken from Const.finalImage, then saves the
 * composite. onCreate reads the global Const.isSplashView to choose between a splash variant
 * (value 1, no blur-level control, splash assets and flags) and a blur variant with a 0 to 10
 * level picker, and adds the matching default sticker from assets. LoadBlurBitmap blurs the shared
 * bitmap field off the main thread and hands the result straight to splashView, while
 * SplashAdapter reports picked stickers back through onSelected. Saving composes the picture
 * through splashView, writes it to the device gallery as PNG, and then opens lastpage1, sometimes
 * after an interstitial ad.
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
 * back to this screen through onSelected.
 */
public class BlurActivityFrames extends AppCompatActivity implements SplashAdapter.SplashChangeListener {
    /**
     * Log tag used only by the interstitial ad load and show callbacks.
     */
    private static final String TAG = "mInterstitsial";
    private ElegantNumberButton blurNumber;
    /**
     * Source picture, taken from Const.finalImage in onCreate; every blur task and the final
     * composite read this field at the moment they run.
     */
    public Bitmap bitmap;
    /**
     * Recycled in onDestroy when set; blur results go straight to splashView rather than into this
     * field or blurBitmap.
     */
    private Bitmap blackAndWhiteBitmap;
    private Bitmap blurBitmap;
    public ImageView draw;
    public LinearLayout drawLayout;
    private FrameLayout frameLayout;
    public ImageView saveImg;
    private InterstitialAd mInterstitialAd;
    private SeekBar brushIntensity;
    private ImageView undo;
    private ImageView redo;
    private RelativeLayout loadingView;
    public RecyclerView rvSplashView;
    public SplashDialogListener splashDialogListener;
    private SplashSticker splashSticker;
    private ImageView backgroundView;
    public SplashView splashView;
    public ImageView shape;
    public ImageView ImgGone;
    private SplashSticker blurSticker;
    /**
     * Set on the first save tap so later taps do nothing; nothing resets it, so one instance of
     * this screen saves at most once.
     */
    private boolean save_select;

    @Override 
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
    private ViewGroup viewGroup;

    /**
     * Contract for a receiver of a finished splash bitmap.
     */
    public interface SplashDialogListener {
        void onSaveSplash(Bitmap bitmap);
    }

    
    /**
     * Blur tasks started after this call and the save step read the new picture; the image already
     * shown in splashView stays until the next blur task finishes.
     */
    public void setBitmap(Bitmap newBitmap) {
        this.bitmap = newBitmap;
    }

    
    /**
     * Views are looked up before showLoading runs, because showLoading and the delayed task both
     * touch loadingView, and bitmap is set before any LoadBlurBitmap starts, because its
     * background work reads that field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.splash_layout);
        // With edge-to-edge drawing enabled, padding the root by the system bar insets keeps the
        // controls out from under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        this.bitmap = Const.finalImage;
        this.save_select = false;
        this.backgroundView = findViewById(R.id.backgroundView);
        this.splashView = findViewById(R.id.splashView);
        this.drawLayout = findViewById(R.id.drawLayout);
        this.drawLayout.setVisibility(View.GONE);
        this.frameLayout = findViewById(R.id.frameLayout);
        this.undo = findViewById(R.id.undo);
        this.saveImg = findViewById(R.id.imgSave1);
        this.saveImg.setVisibility(View.VISIBLE);
        this.ImgGone = findViewById(R.id.imgSave);
        this.ImgGone.setVisibility(View.GONE);
        this.undo.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View view) {
                BlurActivityFrames.this.splashView.undo();
            }
        });
        this.redo = findViewById(R.id.redo);
        this.redo.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View v) {
                BlurActivityFrames.this.splashView.redo();
            }
        });
        this.brushIntensity = findViewById(R.id.brushIntensity);
        this.brushIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
            @Override 
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override 
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is offset by 25, so progress 0 gives a brush size of 25 and progress 50
                // gives 75; the brush itself is rebuilt only when the drag ends, in
                // onStopTrackingTouch.
                BlurActivityFrames.this.splashView.setBrushBitmapSize(progress + 25);
            }

            @Override 
            public void onStopTrackingTouch(SeekBar seekBar) {
                BlurActivityFrames.this.splashView.updateBrush();
            }
        });
        this.loadingView = findViewById(R.id.loadingView);
        this.loadingView.setVisibility(View.GONE);
        this.blurNumber = findViewById(R.id.blurNumber);
        this.backgroundView.setImageBitmap(this.bitmap);
        this.shape = findViewById(R.id.shape);
        this.draw = findViewById(R.id.draw);
        // showLoading makes the window ignore touches until the delayed task
        // below clears it, one second later.
        showLoading();
        loadIntAdd();
        new Handler().postDelayed(new Runnable() { 
            @Override 
            public void run() {
                BlurActivityFrames.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                BlurActivityFrames.this.loadingView.setVisibility(View.GONE);
            }
        }, 1000L);
        // A value of 1 selects the splash variant: the blur level control is hidden and the shape
        // and draw tabs are moved to horizontal biases 0.3 and 0.7.
        if (Const.isSplashView == 1) {
            // The blur at intensity 1.0 runs in the background; when it finishes, its
            // onPostExecute replaces whatever image the next line sets on splashView.
            new LoadBlurBitmap(1.0f).execute();
            this.splashView.setImageBitmap(this.blackAndWhiteBitmap);
            this.blurNumber.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.shape.getLayoutParams();
            params.horizontalBias = 0.3f;
            this.shape.setLayoutParams(params);
            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) this.draw.getLayoutParams();
            params2.horizontalBias = 0.7f;
            this.draw.setLayoutParams(params2);
        } else {
            new LoadBlurBitmap(1.0f).execute();
            this.splashView.setImageBitmap(this.blurBitmap);
            // Levels run from 0 to 10; each change starts a new LoadBlurBitmap with the chosen
            // value as its intensity.
            this.blurNumber.setRange(0, 10);
        }
        new Handler().postDelayed(new Runnable() { 
            @Override 
            public void run() {
                BlurActivityFrames.this.blurNumber.performClick();
            }
        }, 100L);
        this.blurNumber.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() { 
            @Override 
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                // Tasks started with execute run one after another on AsyncTask's default serial
                // executor, so after several quick changes the image left on screen is the one for
                // the last value chosen.
                new LoadBlurBitmap(newValue).execute();
            }
        });
        this.rvSplashView = findViewById(R.id.rvSplashView);
        this.rvSplashView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.rvSplashView.setHasFixedSize(true);
        // The boolean tells the adapter which variant's sticker set to list.
        this.rvSplashView.setAdapter(new SplashAdapter(this, this, Const.isSplashView == 1));
        // Each variant starts with one default sticker built from a mask and an overlay image in
        // assets, so the view has something to show before the user picks from the list.
        if (Const.isSplashView == 1) {
            Bitmap mask = AssetUtils.loadBitmapFromAssets(this, "splash/icons/mask1.webp");
            Bitmap icon = AssetUtils.loadBitmapFromAssets(this, "splash/icons/frame1.webp");

            this.splashSticker = new SplashSticker(mask, icon);
            this.splashView.addSticker(this.splashSticker);
        } else {
            Bitmap mask1 = AssetUtils.loadBitmapFromAssets(this, "blur/icons/blur_1_mask.webp");
            Bitmap icon1 = AssetUtils.loadBitmapFromAssets(this, "blur/icons/blur_1_shadow.webp");

            this.blurSticker = new SplashSticker(mask1, icon1);
            this.splashView.addSticker(this.blurSticker);
        }
        this.splashView.refreshDrawableState();
        // Hardware first; the draw tab switches to software and the shape tab
        // never switches back, so once drawing is chosen the view stays software-rendered.
        this.splashView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Shape tab: switches splashView to mode 0, shows the sticker list instead of the brush
        // controls, and shows the pinch tutorial until it has been marked as seen.
        this.shape.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View v) {
                BlurActivityFrames.this.draw.setBackgroundResource(0);
                BlurActivityFrames.this.draw.setImageDrawable(BlurActivityFrames.this.getResources().getDrawable(R.drawable.icdrawname));
                BlurActivityFrames.this.shape.setBackgroundResource(R.drawable.border_bottom);
                BlurActivityFrames.this.shape.setImageDrawable(BlurActivityFrames.this.getResources().getDrawable(R.drawable.icshapenamen));
                BlurActivityFrames.this.splashView.setCurrentSplashMode(0);
                BlurActivityFrames.this.drawLayout.setVisibility(View.GONE);
                BlurActivityFrames.this.rvSplashView.setVisibility(View.VISIBLE);
                BlurActivityFrames.this.splashView.refreshDrawableState();
                BlurActivityFrames.this.splashView.invalidate();
                if (Const.isSplashView == 1) {
                    // The first-time flags are kept separately for the splash and blur variants,
                    // so each variant shows its own tutorial once.
                    if (SharePreferenceUtil.isFirstShapeSplash(BlurActivityFrames.this)) {
                        BlurActivityFrames.this.showShapeTutorial();
                        return;
                    }
                    return;
                }
                if (SharePreferenceUtil.isFirstShapeBlur(BlurActivityFrames.this)) {
                    BlurActivityFrames.this.showShapeTutorial();
                }
            }
        });
        // Draw tab: switches splashView to mode 1 and shows the brush controls instead of the
        // sticker list, with the same per-variant first-time tutorial logic as the shape tab.
        this.draw.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View v) {
                BlurActivityFrames.this.splashView.refreshDrawableState();
                BlurActivityFrames.this.splashView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                BlurActivityFrames.this.shape.setBackgroundResource(0);
                BlurActivityFrames.this.shape.setImageDrawable(BlurActivityFrames.this.getResources().getDrawable(R.drawable.icshapename));
                BlurActivityFrames.this.draw.setBackgroundResource(R.drawable.border_bottom);
                BlurActivityFrames.this.draw.setImageDrawable(BlurActivityFrames.this.getResources().getDrawable(R.drawable.icdrawnamen));
                BlurActivityFrames.this.splashView.setCurrentSplashMode(1);
                BlurActivityFrames.this.drawLayout.setVisibility(View.VISIBLE);
                BlurActivityFrames.this.rvSplashView.setVisibility(View.GONE);
                BlurActivityFrames.this.splashView.invalidate();
                if (Const.isSplashView == 1) {
                    if (SharePreferenceUtil.isFirstDrawSplash(BlurActivityFrames.this)) {
                        BlurActivityFrames.this.showDrawTutorial();
                        return;
                    }
                    return;
                }
                if (SharePreferenceUtil.isFirstDrawBlur(BlurActivityFrames.this)) {
                    BlurActivityFrames.this.showDrawTutorial();
                }
            }
        });
        // Closing also counts toward the ad threshold checked when saving, and it clears
        // blur_select before leaving.
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View view) {
                Const.Ad_Ctr++;
                Const.blur_select = false;
                BlurActivityFrames.this.finish();
            }
        });
        findViewById(R.id.imgSave1).setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View view) {
                // Guard against a second tap while saving or navigating is under way.
                if (!BlurActivityFrames.this.save_select) {
                    BlurActivityFrames.this.save_select = true;
                    // The composite is produced by splashView from the source picture and is
                    // stored in Const.mBitmap_SaveDevice along with the other shared flags before
                    // lastpage1 starts, so they are in place when that screen reads them.
                    Bitmap bmap = BlurActivityFrames.this.splashView.getBitmap(BlurActivityFrames.this.bitmap);
                    Const.mBitmap_SaveDevice = bmap;
                    Const.blur_select = false;
                    Const.x = 2;
                    Const.y = 1;
                    Const.exitvalue = 1;
                    // Writes the file synchronously on the UI thread, so the gallery entry exists
                    // before any navigation below.
                    BlurActivityFrames.this.saveBitmap(Const.mBitmap_SaveDevice);
                    Const.stickerbmp = null;
                    Const.Ad_Ctr++;
                    // Worked case: with Ad_Ctr at 4 before this tap, the increment makes it 5, the
                    // ad shows, and dismissal resets it to 0; at 3 it becomes 4 and lastpage1
                    // opens at once. With no ad loaded, lastpage1 opens at once whatever the
                    // count.
                    if (BlurActivityFrames.this.mInterstitialAd != null) {
                        if (Const.Ad_Ctr >= 5) {
                            BlurActivityFrames.this.mInterstitialAd.show(BlurActivityFrames.this);
                            // The callback is attached after show(). Navigation happens on
                            // dismissal, or when the ad fails to show.
                            BlurActivityFrames.this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() { 
                                @Override 
                                public void onAdDismissedFullScreenContent() {
                                    Log.d(BlurActivityFrames.TAG, "The ad was dismissed.");
                                    // A shown interstitial cannot be shown again, so the counter
                                    // restarts and a fresh ad is requested for a later save.
                                    Const.Ad_Ctr = 0;
                                    BlurActivityFrames.this.loadIntAdd();
                                    Intent intent = new Intent(BlurActivityFrames.this, lastpage1.class);
                                    BlurActivityFrames.this.startActivity(intent);
                                    BlurActivityFrames.this.finish();
                                }

                                @Override 
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d(BlurActivityFrames.TAG, "The ad failed to show.");
                                    // An ad that cannot show goes on as a dismissed one.
                                    onAdDismissedFullScreenContent();
                                }

                                @Override 
                                public void onAdShowedFullScreenContent() {
                                    // Drops the used ad so the save path does not try to show it a
                                    // second time.
                                    BlurActivityFrames.this.mInterstitialAd = null;
                                    Log.d(BlurActivityFrames.TAG, "The ad was shown.");
                                }
                            });
                            return;
                        }
                        Intent intent = new Intent(BlurActivityFrames.this, lastpage1.class);
                        BlurActivityFrames.this.startActivity(intent);
                        BlurActivityFrames.this.finish();
                        return;
                    }
                    Intent intent = new Intent(BlurActivityFrames.this, lastpage1.class);
                    BlurActivityFrames.this.startActivity(intent);
                    BlurActivityFrames.this.finish();
                }
            }
        });
    }

    /**
     * Requests an interstitial for the unit id in the interstial string resource; success stores
     * it in mInterstitialAd and failure leaves the field null, which sends the save path straight
     * to lastpage1. It runs at startup and again after each dismissal.
     */
    private void loadIntAdd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() { 
            @Override 
            public void onAdLoaded(InterstitialAd interstitialAd) {
                BlurActivityFrames.this.mInterstitialAd = interstitialAd;
                Log.i(BlurActivityFrames.TAG, "onAdLoaded");
            }

            @Override 
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(BlurActivityFrames.TAG, loadAdError.getMessage());
                BlurActivityFrames.this.mInterstitialAd = null;
            }
        });
    }

    /**
     * Blurs on a background thread and shows the result on the main thread; the source is the
     * outer bitmap field as it stands when doInBackground runs, not when the task is created.
     */
    public class LoadBlurBitmap extends AsyncTask<Void, Bitmap, Bitmap> {
        private float intensity;

        public LoadBlurBitmap(float intensity) {
            this.intensity = intensity;
        }

        @Override 
        public void onPreExecute() {
        }

        @Override 
        public Bitmap doInBackground(Void... voidArr) {
            // Integer levels from the picker widen to float here, so level 3 becomes intensity
            // 3.0.
            return FilterUtils.getBlurImageFromBitmap(BlurActivityFrames.this.bitmap, this.intensity);
        }

        @Override 
        public void onPostExecute(Bitmap bitmap) {
            // The parameter shadows the activity's bitmap field; only the view gets the blurred
            // image, and the source picture stays unblurred for later tasks and for saving.
            BlurActivityFrames.this.splashView.setImageBitmap(bitmap);
        }
    }

    /**
     * The dialog is not cancelable, so its Done button is the only way out, and that button is
     * also what records the draw tutorial as seen for the current variant.
     */
    public void showDrawTutorial() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.draw_splash, this.viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        dialogView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View view) {
                if (Const.isSplashView == 1) {
                    SharePreferenceUtil.setFirstDrawSplash(BlurActivityFrames.this, false);
                } else {
                    SharePreferenceUtil.setFirstDrawBlur(BlurActivityFrames.this, false);
                }
                dialog.dismiss();
            }
        });
        // A transparent window background leaves only the inflated layout's own drawing visible
        // instead of the dialog's default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Same flow as showDrawTutorial, using the pinch-to-zoom layout and the shape first-time
     * flags.
     */
    public void showShapeTutorial() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.pinch_to_zoom_splash, this.viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        dialogView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View view) {
                if (Const.isSplashView == 1) {
                    SharePreferenceUtil.setFirstShapeSplash(BlurActivityFrames.this, false);
                } else {
                    SharePreferenceUtil.setFirstShapeBlur(BlurActivityFrames.this, false);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Releases the sticker currently held by splashView and recycles the two bitmaps this screen
     * tracks, guarding against null before each recycle.
     */
    @Override 
    public void onDestroy() {
        super.onDestroy();
        this.splashView.getSticker().release();
        if (this.blurBitmap != null) {
            this.blurBitmap.recycle();
        }
        this.blurBitmap = null;
        if (this.blackAndWhiteBitmap != null) {
            this.blackAndWhiteBitmap.recycle();
        }
        this.blackAndWhiteBitmap = null;
        // The source picture is only dereferenced, not recycled; in the usual case it is the same
        // object Const.finalImage still holds.
        this.bitmap = null;
    }

    @Override 
    public void onSelected(SplashSticker splashSticker) {
        this.splashView.addSticker(splashSticker);
    }

    /**
     * Shown from onCreate and hidden again by the task posted there one second later.
     */
    public void showLoading() {
        // Blocks all touches on the window until the flag is cleared.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * On Android Q and later the image goes through MediaStore into Pictures/Example Editor; on
     * older versions it is written as a file under external storage and then registered with
     * MediaStore. Failures are printed and the method returns normally, so the save path goes on
     * to navigate either way.
     */
    private void saveBitmap(final Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = contentValues();
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Example Editor");
            // While IS_PENDING is set, other apps do not see the entry, so a half-written image
            // never appears in the gallery.
            values.put(MediaStore.Images.Media.IS_PENDING, true);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try {
                    OutputStream outputStream = getContentResolver().openOutputStream(uri);
                    saveImageToStream(bitmap, outputStream);
                    // saveImageToStream has already closed the stream here, so clearing the
                    // pending flag publishes a complete file.
                    values.put(MediaStore.Images.Media.IS_PENDING, false);
                    getContentResolver().update(uri, values, null, null);
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            }
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/Example Editor");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the current time in milliseconds followed by .png, which keeps names
        // distinct across saves made in different milliseconds.
        final String fileName = System.currentTimeMillis() + ".png";
        final File imageFile = new File(file, fileName);
        try {

            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            saveImageToStream(bitmap, fileOutputStream);
            ContentValues valuesNew = new ContentValues();
            // The _data column points MediaStore at the file just written so the gallery lists it.
            valuesNew.put("_data", imageFile.getAbsolutePath());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, valuesNew);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * date_added is stored in seconds and DATE_TAKEN in milliseconds, so a time of 1,500 ms gives
     * date_added 1 and DATE_TAKEN 1500.
     */
    private ContentValues contentValues() {
        ContentValues values = new ContentValues();
        values.put("mime_type", "image/png");
        values.put("date_added", System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        return values;
    }

    /**
     * A null stream is skipped without writing; otherwise the bitmap is written as lossless PNG,
     * where the quality value 100 has no effect, and the stream is closed, with any exception
     * printed rather than thrown.
     */
    private void saveImageToStream(Bitmap bitmap, OutputStream outStream) {
        if (outStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override 
    public void onBackPressed() {
        Const.blur_select = false;
        finish();
    }
}
