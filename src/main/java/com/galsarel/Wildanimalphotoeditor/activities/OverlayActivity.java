/*
 * Shows a bitmap passed in through the shared Const.mBitmap_SaveDevice field. The user picks an
 * overlay effect from a horizontal strip of preview thumbnails, sets its strength, and the
 * rendered result goes back to ColorsView. Control runs from onCreate to OnLoadBitmapFromUri, then
 * to updateLayout and LoadOverlayBitmap, which fills the strip; taps on a preview reach
 * onFilterSelected through FilterViewAdapter. Saving runs SaveFilterAsBitmap while onClick moves
 * on to ColorsView, and an interstitial ad is shown first once the shared Const.Ad_Ctr counter
 * reaches 5. Results and state leave through static fields on Const and ColorsView, not through an
 * intent result.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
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
import com.galsarel.Wildanimalphotoeditor.tools.OverlayTool;
import com.galsarel.Wildanimalphotoeditor.tools.ToolType;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.utils.FilterUtils;
import com.galsarel.Wildanimalphotoeditor.utils.SharePreferenceUtil;
import com.galsarel.Wildanimalphotoeditor.utils.SystemUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * The activity is its own listener for PhotoEditor events, view clicks, tool selection and filter
 * taps from the thumbnail adapter.
 */
public class OverlayActivity extends AppCompatActivity
        implements OnPhotoEditorListener, View.OnClickListener, OverlayTool.OnItemSelected, FilterListener {
    private static final String TAG = "EditImageActivity";

    /**
     * Static, so the view of the most recently created instance stays reachable through the class
     * even after the activity ends.
     */
    public static PhotoEditorView mPhotoEditorView;
    public ImageView CimgSaveOverlay;
    public SeekBar overlayIntensity;
    public ImageView compareOverlay;
    public PhotoEditor mPhotoEditor;
    public RecyclerView mRvTools, mRvOverlays;
    public ConstraintLayout overlayLayout;
    public RelativeLayout wrapPhotoView;
    public ToolType currentMode = ToolType.NONE;
    public ArrayList lstBitmapWithFilter = new ArrayList<>();
    /**
     * LoadOverlayBitmap clears and refills this on a background thread, then hands it to the
     * adapter on the main thread.
     */
    public List<Bitmap> lstBitmapWithOverlay = new ArrayList<>();
    /**
     * The native image library asks the app for images by name; this opens them as asset files and
     * returns null when an asset cannot be opened.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            try {
                try (InputStream is = getAssets().open(name)) {
                    return BitmapFactory.decodeStream(is);
                }
            } catch (IOException e) {
                return null;
            }

        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // Called when the library reports the load finished; the decoded bitmap is recycled
            // here to free its pixel memory.
            bmp.recycle();
        }
    };
    /**
     * Press-and-hold comparison: while the finger is down the GL rendering of the effect is fully
     * transparent, and it comes back on release or cancel. Returning true on ACTION_DOWN keeps the
     * later move and up events coming to this listener.
     */
    View.OnTouchListener onCompareTouchListener = (v, event) -> {
        switch (event.getAction()) {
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
    };
    private RelativeLayout loadingView;
    private AdView adView;
    private TextView adtextCrop;
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_overlay);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Ad loading starts early because it is asynchronous; mInterstitialAd stays null until it
        // succeeds, and until then the save button skips the ad.
        loadIntAdd();

        initViews();

        // Registered before any image is loaded, so the native filters can fetch their asset
        // images.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        // Below API 26 the keyboard is kept from resizing or panning the layout.
        if (Build.VERSION.SDK_INT < 26)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvOverlays.setLayoutManager(layoutManager);
        mRvOverlays.setHasFixedSize(true);

        LinearLayoutManager layoutManagerStkYourPhoto = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,
                false);

        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .build();
        mPhotoEditor.setOnPhotoEditorListener(this);


        // The tools panel is hidden and then moved down by its own height once the root has been
        // laid out; posting waits for a real height, since getHeight returns 0 before layout. It
        // becomes visible after one second, and LoadOverlayBitmap later slides it back up.
        overlayLayout.setAlpha(0);
        // animation for tools
        findViewById(R.id.root_layout).post(() -> slideDown(overlayLayout));
        new Handler().postDelayed(() -> overlayLayout.setAlpha(1), 1000);
        SharePreferenceUtil.setHeightOfKeyboard(getApplicationContext(), 0);

        if (SharePreferenceUtil.isPurchased(getApplicationContext()))
            ((ConstraintLayout.LayoutParams) wrapPhotoView.getLayoutParams()).topMargin = SystemUtil.dpToPx(getApplicationContext(), 5);

        //load image to edit
        Bundle extra = getIntent().getExtras();
        // Image loading starts only when the intent carries extras; the "Title" value is handed to
        // the task.
        if (extra != null) {
            new OnLoadBitmapFromUri().execute(extra.getString("Title"));
        }
    }

    /**
     * Finds the views and wires up the slider and the compare button. The editor view stays
     * invisible until updateLayout has sized it, and the loading cover is shown from the start.
     */
    private void initViews() {

        mPhotoEditorView = findViewById(R.id.photoEditorView);
        mPhotoEditorView.setVisibility(View.INVISIBLE);

        mRvTools = findViewById(R.id.rvConstraintTools);
        mRvOverlays = findViewById(R.id.rvOverlayView);

        overlayLayout = findViewById(R.id.overlayLayout);
        overlayIntensity = findViewById(R.id.overlayIntensity);
        wrapPhotoView = findViewById(R.id.wrap_photo_view);

        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);


        CimgSaveOverlay = findViewById(R.id.imgSaveOverlay);
        compareOverlay = findViewById(R.id.compareOverlay);
        compareOverlay.setOnTouchListener(onCompareTouchListener);
        compareOverlay.setVisibility(View.GONE);

        overlayIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Slider progress is divided by 100, so 70 gives an intensity of 0.7 and 100 gives
                // 1.0.
                mPhotoEditorView.setFilterIntensity((progress / 100f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Display display = getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
    }

    /**
     * While loading, the whole window is made untouchable as well as covered. Every call with true
     * needs a later call with false, or the screen stays unresponsive to touch.
     */
    public void showLoading(boolean show) {
        if (show) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * These PhotoEditor callbacks only log; nothing on this screen depends on added or removed
     * views.
     */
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

    /**
     * Close adds to the ad counter and leaves through onBackPressed. Save starts the render task
     * and then navigates without waiting for it; the rendered bitmap reaches ColorsView through
     * the static fields set in SaveFilterAsBitmap.onPostExecute. Example: with Const.Ad_Ctr at 4
     * and an ad loaded, a save raises it to 5 and shows the ad, and navigation waits for the ad to
     * be dismissed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgCloseOverlay) {
            Const.Ad_Ctr++;
            onBackPressed();
        } else if (id == R.id.imgSaveOverlay) {
            SaveFilterAsBitmap mSaveOverlay = new SaveFilterAsBitmap();
            mSaveOverlay.execute();

            Const.Ad_Ctr++;
            if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                mInterstitialAd.show(this);

                // The callback is attached after show(), and navigation happens on dismissal, or
                // when the ad fails to show.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent() {
                        Log.d(TAG, "The ad was dismissed.");
                        // An interstitial object is shown only once, so a new one is requested for
                        // the next time the counter reaches 5.
                        loadIntAdd();

                        // Resetting here means at least five more close or save presses pass
                        // before the next ad.
                        Const.Ad_Ctr = 0;
                        mRvOverlays.setVisibility(View.GONE);
                        overlayIntensity.setVisibility(View.GONE);
                        compareOverlay.setVisibility(View.GONE);
                        CimgSaveOverlay.setVisibility(View.GONE);
                        // These are the same state reset and navigation as in the no-ad branch
                        // below; the two must be kept alike.
                        Const.exitvalue = 2;
                        Const.x = 2;
                        Const.y = 1;
                        Const.xx = 2;
                        Const.yy = 1;
                        Const.overlay_selct = false;

                        Intent intent = new Intent(OverlayActivity.this, ColorsView.class);
                        startActivity(intent);
                        finish();
                        // After the new ColorsView starts, the earlier one held in its static
                        // newact field is finished, so only one remains.
                        ColorsView.newact.finish();
                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d(TAG, "The ad failed to show.");
                        // An ad that cannot show goes on as a dismissed one.
                        onAdDismissedFullScreenContent();
                    }

                    public void onAdShowedFullScreenContent() {
                        // Cleared once shown so the same ad object is not shown again; the
                        // dismissal handler loads a replacement.
                        mInterstitialAd = null;
                        Log.d(TAG, "The ad was shown.");
                    }
                });
            } else {

                // Reached when no ad is loaded or the counter is still below 5.
                mRvOverlays.setVisibility(View.GONE);
                overlayIntensity.setVisibility(View.GONE);
                compareOverlay.setVisibility(View.GONE);
                CimgSaveOverlay.setVisibility(View.GONE);
                Const.exitvalue = 2;
                Const.x = 2;
                Const.y = 1;
                Const.xx = 2;
                Const.yy = 1;
                Const.overlay_selct = false;

                Intent intent = new Intent(this, ColorsView.class);
                startActivity(intent);
                finish();
                ColorsView.newact.finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Applies the named effect and puts the slider at 70. When the progress actually changes, the
     * slider listener then sets the intensity to 0.7.
     */
    @Override
    public void onFilterSelected(String filterName) {
        mPhotoEditor.setFilterEffect(filterName);
        overlayIntensity.setProgress(70);
        ToolType toolType = ToolType.OVERLAY;
    }

    @Override
    public void onToolSelected(ToolType toolType) {
        // Stores the chosen tool and drops any sticker currently being handled.
        currentMode = toolType;
        mPhotoEditorView.setHandlingSticker(null);
    }

    /**
     * Moves the view from one of its own heights below its resting place back into place;
     * slideDown does the reverse. Both read the height at call time, so before layout they animate
     * over zero distance.
     */
    public void slideUp(View view) {
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getHeight(), 0).start();
    }

    public void slideDown(View view) {

        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, view.getHeight()).start();
    }

    /**
     * Clears the overlay-selected flag and finishes directly, without the default back handling.
     */
    @Override
    public void onBackPressed() {
        Const.overlay_selct = false;
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Request code 123 returns a picked image. A cancelled pick closes the screen, and an error
     * while reading shows a toast instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    InputStream is = getContentResolver().openInputStream(data.getData());
                    Bitmap image = BitmapFactory.decodeStream(is);
                    is.close();

                    // Scales so the longer side is at most 1280. A 4000×3000 image gives scale
                    // max(3.125, 2.34) = 3.125 and becomes 1280×960, while a 1000×800 image gives
                    // a scale below 1 and is kept as is.
                    float maxSize = 1280.0f;
                    float scale = Math.max(image.getWidth() / maxSize, image.getHeight() / maxSize);
                    if (scale > 1.0f) {
                        image = Bitmap.createScaledBitmap(image, (int) ((float) image.getWidth() / scale), (int) ((float) image.getHeight() / scale), false);
                    }

                    // The stream has already been read by decodeStream, so orientation is read
                    // from a second one.
                    is = getContentResolver().openInputStream(data.getData());
                    ExifInterface exif = new ExifInterface(is);
                    is.close();
                    int oritation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // The old bitmap is recycled only when rotateBitmap returns a different
                    // object, so the bitmap that goes on to the view is not recycled here.
                    Bitmap image2 = SystemUtil.rotateBitmap(image, oritation);
                    if (image2 != image) {
                        image.recycle();
                        image = image2;
                    }

                    mPhotoEditorView.setImageSource(image);
                    updateLayout();

                } catch (Exception e) {
                    e.printStackTrace();
                    MsgUtil.toastMsg(this, "Error: Can not open image");
                }

            } else {
                finish();
            }
        }

    }

    /**
     * Sizes the editor view to the aspect ratio of the GL render viewport inside wrapPhotoView,
     * 300 ms later so the layout and viewport have time to get sizes. Example: a 1080-wide screen
     * and a 1000×750 viewport give a height of 810, so inside a 1500-pixel wrapper the view fills
     * the width. A 1000×2000 viewport gives 2160, which is too tall, so the width becomes 1500 ×
     * 1000 / 2000 = 750 at full height.
     */
    public void updateLayout() {

        mPhotoEditorView.postDelayed(() -> {
            try {
                Display display = getWindowManager().getDefaultDisplay();

                Point size = new Point();
                display.getSize(size);

                int screenW = size.x;
                int myHeight = wrapPhotoView.getHeight();
                int gl_width = mPhotoEditorView.getGLSurfaceView().getRenderViewport().width;
                int gl_height = mPhotoEditorView.getGLSurfaceView().getRenderViewport().height;

                int viewportH = (int) (screenW * (float) gl_height / gl_width);

                if (viewportH <= myHeight) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(params);
                    mPhotoEditorView.setVisibility(View.VISIBLE);

                } else {
                    int viewportW = (int) (myHeight * (float) gl_width / gl_height);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewportW, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(params);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loading cover is removed even when sizing throws.
            showLoading(false);
        }, 300);
    }

    /**
     * Requests an interstitial with the ad unit ID from resources. The result arrives later: a
     * loaded ad is stored, and a failure clears the field.
     */
    private void loadIntAdd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(TAG1, "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG1, loadAdError.getMessage());
                mInterstitialAd = null;


            }

        });
    }

    private String TAG1 = "mInterstitsial";

    // save filter with image
    class SaveFilterAsBitmap extends AsyncTask<Void, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        /**
         * A lambda cannot assign a local variable, so the snapshot callback writes into a
         * one-element array. The loop checks it every 100 ms and returns only once a non-null
         * bitmap has arrived; an interrupt is printed and the checking continues.
         */
        @Override
        public Bitmap doInBackground(Void... voids) {
            final Bitmap[] bm_view = {null};
            mPhotoEditorView.saveGLSurfaceViewAsBitmap(bmp -> bm_view[0] = bmp);
            // wait until the saved bitmap is delivered
            while (true) {
                if (bm_view[0] != null) return bm_view[0];
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * The rendered bitmap becomes the new base image and the effect is cleared, so the overlay
         * is not applied on top of itself. The bitmap is then published to Const and shown in
         * ColorsView.
         */
        @Override
        public void onPostExecute(Bitmap bmp_view) {
            mPhotoEditorView.setImageSource(bmp_view);
            mPhotoEditorView.setFilterEffect("");
            showLoading(false);
            Const.bmp_view = bmp_view;
            ColorsView.mPhotoImage.setImageBitmap(bmp_view);
            Const.resetBackground = bmp_view;
        }

    }

    class OnLoadBitmapFromUri extends AsyncTask<String, Bitmap, Bitmap> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        /**
         * The bitmap comes from the shared Const.mBitmap_SaveDevice field, not from the string
         * argument.
         */
        @Override
        public Bitmap doInBackground(String... strings) {
            return Const.mBitmap_SaveDevice;
        }

        @Override
        public void onPostExecute(Bitmap bm) {
            mPhotoEditorView.setImageSource(bm);
            updateLayout();

            new LoadOverlayBitmap().execute();
        }

    }

    //edit list Overlay
    class LoadOverlayBitmap extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Cleared first so that running again does not add a second set of previews.
            lstBitmapWithOverlay.clear();
            // extractThumbnail scales and center-crops the current image to 100×100, which keeps
            // preview rendering cheap; FilterUtils builds the preview bitmaps from that thumbnail.
            lstBitmapWithOverlay.addAll(FilterUtils.getLstBitmapWithOverlay(ThumbnailUtils.extractThumbnail(mPhotoEditorView.getCurrentBitmap(), 100, 100)));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // The adapter gets the previews, this activity as its listener and the OVERLAY_CONFIG
            // entries.
            mRvOverlays.setAdapter(new FilterViewAdapter(lstBitmapWithOverlay, OverlayActivity.this, getApplicationContext(), Arrays.asList(FilterUtils.OVERLAY_CONFIG)));

            // The tools strip slides out and the overlay panel slides in; the slider then starts
            // at 100, which is full intensity.
            slideDown(mRvTools); // animation layout tool
            slideUp(overlayLayout); // animation layout overlay
            compareOverlay.setVisibility(View.VISIBLE);
            overlayIntensity.setProgress(100);
            showLoading(false);
        }
    }

}
