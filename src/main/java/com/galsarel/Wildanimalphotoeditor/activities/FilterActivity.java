/*
 * Displays an image taken from a shared constant in a GL-backed photo view and builds a row of
 * filter previews from a thumbnail of it. The user can pick a filter, scale its strength and press
 * to compare with the unfiltered image, then save the filtered result as a bitmap and move on to
 * ColorsView. Control runs from onCreate through OnLoadBitmapFromUri to updateLayout and
 * LoadFilterBitmap, each background task showing the loading overlay while it works. Saving starts
 * SaveFilterAsBitmap, whose result is written into Const and ColorsView while onClick moves on,
 * sometimes after an interstitial ad once enough close and save taps have been counted.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.adapters.FilterViewAdapter;
import com.galsarel.Wildanimalphotoeditor.interfaces.FilterListener;
import com.galsarel.Wildanimalphotoeditor.photoeditor.OnPhotoEditorListener;
import com.galsarel.Wildanimalphotoeditor.photoeditor.PhotoEditor;
import com.galsarel.Wildanimalphotoeditor.photoeditor.PhotoEditorView;
import com.galsarel.Wildanimalphotoeditor.photoeditor.ViewType;
import com.galsarel.Wildanimalphotoeditor.tools.FilterTool;
import com.galsarel.Wildanimalphotoeditor.tools.ToolType;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.utils.FilterUtils;
import com.galsarel.Wildanimalphotoeditor.utils.SharePreferenceUtil;
import com.galsarel.Wildanimalphotoeditor.utils.SystemUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGENativeLibrary;

public class FilterActivity extends AppCompatActivity implements OnPhotoEditorListener, View.OnClickListener, FilterTool.OnItemSelected, FilterListener {
    private static final String TAG = "NewFilterActivity";
    /**
     * Static, so the same photo view is reachable from code that holds no instance of this
     * activity; initViews assigns it.
     */
    public static PhotoEditorView mPhotoEditorView;
    public PhotoEditor mPhotoEditor;
    public RecyclerView mRvFilters;
    public RecyclerView mRvTools;
    public ToolType currentMode = ToolType.NONE;

    /**
     * Filter previews built from a thumbnail of the current image; LoadFilterBitmap clears and
     * refills it, then hands it to the filter adapter.
     */
    public ArrayList lstBitmapWithFilter = new ArrayList();
    public ConstraintLayout filterLayout;

    public SeekBar filterIntensity;
    /**
     * Holds the bitmap taken from Const.finalImage by OnLoadBitmapFromUri.
     */
    public Bitmap rotateBitmap;
    public ImageView compareFilter;
    private RelativeLayout loadingView;

    public RelativeLayout wrapPhotoView;
    private InterstitialAd mInterstitialAd;
    private FrameLayout adContainerView;
    private AdView adView;
    private TextView adtextCrop;

    // Hides the filtered surface while pressed so the original image shows through
    private boolean onCompareTouch(View v, MotionEvent e) {
        // Returning true on ACTION_DOWN claims the gesture so the matching UP or CANCEL is
        // delivered and restores the filtered surface; MOVE events fall to the default branch,
        // which also keeps the gesture.
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPhotoEditorView.getGLSurfaceView().setAlpha(0f);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mPhotoEditorView.getGLSurfaceView().setAlpha(1f);
                return false;
            default:
                return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The insets listener pads the root by the system bar sizes so content drawn edge to edge
        // is not hidden behind the status or navigation bars.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_filter);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The interstitial is requested first so it has the whole editing session to load before a
        // save can show it.
        loadIntAdd();
        // initViews must run before the editor builder below, because it assigns mPhotoEditorView.
        initViews();
        // Registers the asset loader the native filter library calls when a filter needs an image
        // by name.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvFilters.setLayoutManager(filterLayoutManager);
        mRvFilters.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .build(); // build photo editor sdk

        mPhotoEditor.setOnPhotoEditorListener(this);
        toogleDrawBottomToolbar(false);
        // The panel is hidden by alpha, then moved down by its own height once the root has been
        // laid out, because getHeight is zero before layout. Alpha comes back after one second,
        // when the panel is already off screen.
        filterLayout.setAlpha(0f);
        findViewById(R.id.root_layout).post(() -> {
            slideDown(filterLayout);
        });

        new Handler().postDelayed(() -> filterLayout.setAlpha(1f), 1000);
        SharePreferenceUtil.setHeightOfKeyboard(getApplicationContext(), 0);

        // Purchased users get a 5 dp top margin on the photo wrapper.
        if (SharePreferenceUtil.isPurchased(getApplicationContext()))
            ((ConstraintLayout.LayoutParams) wrapPhotoView.getLayoutParams()).topMargin = SystemUtil.dpToPx(getApplicationContext(), 5);

        Bundle extras = getIntent().getExtras();
        // Loading only starts when the intent carries extras; without them the overlay made
        // visible in initViews stays up, since only updateLayout and the tasks hide it.
        if (extras != null) {
            String value = extras.getString("Title");
            new OnLoadBitmapFromUri().execute(new String[]{value});
        }
    }

    private void initViews() {
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        mPhotoEditorView.setVisibility(View.INVISIBLE);
        mRvTools = findViewById(R.id.rvConstraintTools);
        mRvFilters = findViewById(R.id.rvFilterView);
        filterLayout = findViewById(R.id.filterLayout);
        filterIntensity = findViewById(R.id.filterIntensity);
        wrapPhotoView = findViewById(R.id.wrap_photo_view);

        loadingView = findViewById(R.id.loadingView);
        // The overlay is visible from the start but touch blocking is only added by
        // showLoading(true).
        loadingView.setVisibility(View.VISIBLE);

        compareFilter = findViewById(R.id.compareFilter);
        compareFilter.setOnTouchListener(onCompareTouchListener);
        compareFilter.setVisibility(View.GONE);

        filterIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps seek bar progress to a fraction, so progress 100 gives 1.0 and 50 gives
                // 0.5.
                mPhotoEditorView.setFilterIntensity(i / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void showLoading(boolean show) {
        if (show) {
            // FLAG_NOT_TOUCHABLE makes the window ignore touches while work is in progress;
            // clearing it in the else branch re-enables input.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
        Log.d(TAG, "onAddViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {
        Log.d(TAG, "onRemoveViewListener() called with: numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
        Log.d(TAG, "onRemoveViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
        Log.d(TAG, "onStartViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
        Log.d(TAG, "onStopViewChangeListener() called with: viewType = [" + viewType + "]");
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgCloseFilter) {
            // Closing counts toward the same ad counter as saving, so closes help bring the
            // interstitial closer.
            Const.Ad_Ctr = Const.Ad_Ctr + 1;
            onBackPressed();
            return;
        }
        if (id == R.id.imgSaveFilter) {
            Const.effect_select = false;

            // The save task runs on its own while navigation below goes ahead at once; its
            // onPostExecute later writes the bitmap into Const and ColorsView.mPhotoImage.
            new SaveFilterAsBitmap().execute();
            Const.Ad_Ctr = Const.Ad_Ctr + 1;
            // The ad is skipped when none has loaded or fewer than five close and save taps have
            // been counted. For example, on the fifth tap with an ad loaded, the ad is shown and
            // navigation waits for its callbacks.
            if (this.mInterstitialAd == null || Const.Ad_Ctr < 5) {
                Const.exitvalue = 2;
                Const.x = 2;
                Const.y = 1;
                Const.xx = 2;
                Const.yy = 1;
                startActivity(new Intent(FilterActivity.this, ColorsView.class));
                finish();
                // Besides this activity, the ColorsView instance kept in its static newact field
                // is finished, so only the newly started ColorsView remains.
                ColorsView.newact.finish();
                return;
            }
            mInterstitialAd.show(this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                /**
                 * Called when fullscreen content is dismissed.
                 */
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("NewFilterActivity", "The ad was dismissed.");

                    // A new ad is requested and the counter reset, so another ad needs five more
                    // counted taps.
                    loadIntAdd();
                    Const.Ad_Ctr=0;
                    Const.exitvalue=2;
                    Const.x=2;
                    Const.y=1;
                    Const.xx=2;
                    Const.yy=1;
                    Intent intent=new Intent(FilterActivity.this,ColorsView.class);
                    startActivity(intent);
                    finish();
                    ColorsView.newact.finish();



                }

                /**
                 * Called when fullscreen content failed to show.
                 */
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("NewFilterActivity", "The ad failed to show.");
                    // An ad that cannot show goes on as a dismissed one.
                    onAdDismissedFullScreenContent();
                }

                /**
                 * Called when fullscreen content is shown.
                 * Make sure to set your reference to null so you don't
                 * show it a second time.
                 */
                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared once shown so the same ad is not shown again; the dismiss callback
                    // requests a replacement.
                    mInterstitialAd = null;

                    // Called when fullscreen content is shown.
                    Log.d("NewFilterActivity", "The ad was shown.");
                }
            });
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onFilterSelected(String filterName) {
        mPhotoEditor.setFilterEffect(filterName);
        // Resetting progress to full strength goes through the seek bar listener when the value
        // changes. In OVERLAY mode the surface is then set to 0.7 right after.
        filterIntensity.setProgress(100);
        if (currentMode == ToolType.OVERLAY)
            mPhotoEditorView.getGLSurfaceView().setFilterIntensity(0.7f);
    }

    @Override
    public void onToolSelected(ToolType toolType) {
        // The mode is read by onFilterSelected to choose overlay strength; clearing the handled
        // sticker leaves no sticker selected.
        currentMode = toolType;
        mPhotoEditorView.setHandlingSticker(null);


    }

    public void slideUp(View view) {
        // Moves the view from one height below its place up to its place; it needs a laid-out
        // view, since a height of zero gives no motion.
        ObjectAnimator animate = ObjectAnimator.ofFloat(view, "translationY", new float[]{(float) view.getHeight(), 0f});
        animate.start();
    }

    public void slideDown(View view) {
        ObjectAnimator animate = ObjectAnimator.ofFloat(view, "translationY", new float[]{0f, (float) view.getHeight()});
        animate.start();
    }

    public void onBackPressed() {

        Const.effect_select = false;
        this.finish();


    }


    public void onDestroy() {
        super.onDestroy();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == 123) {
            // Any other result for request 123 closes the activity.
            if (resultCode == RESULT_OK) {
                try {
                    // Reading the returned data assumes RESULT_OK comes with a URI; any failure
                    // here falls to the catch, which shows a toast and keeps the activity open.
                    InputStream inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // Scales so the longer side is at most 1280. A 2560x1920 image gives ratio
                    // max(2.0, 1.5) = 2.0 and becomes 1280x960; a 1000x800 image gives about 0.78
                    // and is left as is.
                    float ratio = Math.max(((float) bitmap.getWidth()) / 1280.0f, ((float) bitmap.getHeight()) / 1280.0f);
                    if (ratio > 1.0f)
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (((float) bitmap.getWidth()) / ratio), (int) (((float) bitmap.getHeight()) / ratio), false);
                    // EXIF is read from a second stream, as decoding the bitmap has consumed the
                    // first.
                    inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                    // Orientation defaults to 1 when the EXIF tag is missing.
                    Bitmap rotateBitmap = SystemUtil.rotateBitmap(bitmap, new ExifInterface(inputStream).getAttributeInt("Orientation", 1));
                    inputStream.close();
                    // The unrotated bitmap is recycled only when rotation produced a new one;
                    // recycling a bitmap that was returned as is would free the image about to be
                    // shown.
                    if (rotateBitmap != bitmap) {
                        bitmap.recycle();
                    }
                    mPhotoEditorView.setImageSource(rotateBitmap);
                    updateLayout();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    MsgUtil.toastMsg(this, "Error: Can not open image");
                    return;
                }
            }
            finish();
        }
    }

    public void updateLayout() {
        // The 300 ms delay gives layout and the GL viewport time to get their sizes before they
        // are read; the loading overlay is hidden even if sizing throws.
        mPhotoEditorView.postDelayed(() -> {
            try {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int deviceWidth = size.x;
                int viewHeight = wrapPhotoView.getHeight();
                int renderWidth = mPhotoEditorView.getGLSurfaceView().getRenderViewport().width;
                float renderHeight = mPhotoEditorView.getGLSurfaceView().getRenderViewport().height;
                // Height the image needs at full device width. With width 1080 and a 1000x750
                // viewport this is 810; if the wrapper is 1200 high it fits, so the view spans the
                // width and wraps its height.
                int neededHeight = (int) (((float) deviceWidth) * renderHeight / ((float) renderWidth));
                if (neededHeight <= viewHeight) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(params);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                } else {
                    // When too tall, the view fills the wrapper height and takes the width that
                    // keeps the aspect ratio. A 1000x2000 viewport in a 1200-high wrapper gives
                    // width 1200*1000/2000 = 600.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (((float) viewHeight) * ((float) renderWidth) / renderHeight), ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(params);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showLoading(false);
        }, 300);
    }


    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        public Bitmap loadImage(String name, Object arg) {
            Bitmap bitmap = null;
            try {
                // Names are asset paths; an IOException is swallowed and null is returned to the
                // native library.
                try (InputStream is = FilterActivity.this.getAssets().open(name)) {
                    bitmap = BitmapFactory.decodeStream(is);
                }
            } catch (IOException e) {
            }
            return bitmap;
        }

        public void loadImageOK(Bitmap bmp, Object arg) {
            // Called once the native side has used the bitmap, so its pixels are released straight
            // away.
            bmp.recycle();
        }
    };

    public void freeMemory() {
        // Requests finalization and collection; the runtime treats these as hints and may not free
        // anything at once.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    private void loadIntAdd() {


        AdRequest adRequest = new AdRequest.Builder().build();


        InterstitialAd.load(this,getString(R.string.interstial), adRequest,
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
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

    }

    private void toogleDrawBottomToolbar(boolean shouldDraw) {

    }

    /**
     * Wraps onCompareTouch so it can be set as the compare button's touch listener.
     */
    View.OnTouchListener onCompareTouchListener = (view, motionEvent) -> onCompareTouch(view, motionEvent);

    class LoadFilterBitmap extends AsyncTask<Void, Void, Void> {
        public LoadFilterBitmap() {
        }

        public void onPreExecute() {
            showLoading(true);
        }

        public Void doInBackground(Void... voids) {
            // Clearing first keeps a repeated run from appending a second set of previews.
            lstBitmapWithFilter.clear();
            // Previews are built from a 100x100 thumbnail of the current image, so each filter is
            // applied to a small bitmap rather than the full image.
            lstBitmapWithFilter.addAll(FilterUtils.getLstBitmapWithFilter(ThumbnailUtils.extractThumbnail(mPhotoEditorView.getCurrentBitmap(), 100, 100)));
            Log.d("XXXXXXXX", "LoadFilterBitmap " + lstBitmapWithFilter.size());
            return null;
        }

        public void onPostExecute(Void aVoid) {
            // The adapter receives the preview bitmaps together with the effect configs as a list.
            mRvFilters.setAdapter(new FilterViewAdapter(lstBitmapWithFilter, FilterActivity.this, getApplicationContext(), Arrays.asList(FilterUtils.EFFECT_CONFIGS)));
            // Swaps the tools row down and the filter panel up, then shows the compare button and
            // sets full intensity before removing the overlay.
            slideDown(mRvTools);
            slideUp(filterLayout);
            compareFilter.setVisibility(View.VISIBLE);
            filterIntensity.setProgress(100);
            showLoading(false);
        }
    }

    class OnLoadBitmapFromUri extends AsyncTask<String, Bitmap, Bitmap> {
        OnLoadBitmapFromUri() {
        }

        public void onPreExecute() {
            showLoading(true);
        }

        public Bitmap doInBackground(String... bitmaps) {
            // The image comes from Const.finalImage rather than from the string passed in, so
            // whatever code runs before this activity must have set it.
            rotateBitmap = Const.finalImage;
            return rotateBitmap;
        }

        public void onPostExecute(Bitmap bitmap) {
            mPhotoEditorView.setImageSource(bitmap);
            updateLayout();
            // Previews are built only after the image source is set, because LoadFilterBitmap
            // reads the current bitmap from the photo view.
            new LoadFilterBitmap().execute();
        }
    }

    class SaveFilterAsBitmap extends AsyncTask<Void, Void, Bitmap> {
        SaveFilterAsBitmap() {
        }

        public void onPreExecute() {
            showLoading(true);
        }

        public Bitmap doInBackground(Void... voids) {
            // A one-element array lets the callback store its result, since a lambda can only
            // capture effectively final variables.
            final Bitmap[] bmpTmp = new Bitmap[]{null};
            mPhotoEditorView.saveGLSurfaceViewAsBitmap(v -> bmpTmp[0] = v);
            // Polls every 100 ms on the background thread until the callback has delivered the
            // rendered bitmap; an interrupt is logged and polling goes on.
            while (true) {
                if (bmpTmp[0] != null) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return bmpTmp[0];
        }

        public void onPostExecute(Bitmap bmp_view) {
            // The rendered bitmap already contains the filter, so it becomes the source and the
            // filter is cleared with an empty name to keep it from being applied twice.
            mPhotoEditorView.setImageSource(bmp_view);
            mPhotoEditorView.setFilterEffect("");
            showLoading(false);
            // Publishes the result to ColorsView and to Const for code that reads it after this
            // activity has finished.
            ColorsView.mPhotoImage.setImageBitmap(bmp_view);
            Const.bmp_view = bmp_view;
            Const.resetBackground = bmp_view;
        }
    }


}
