/*
 * Lets the user paint over an image with a color brush, a neon-style brush or a bitmap ("magic")
 * brush, then hands the merged result on through static fields in Const. onCreate finds the views,
 * attaches the picker adapters, builds a PhotoEditor over the editor view and starts
 * OnLoadBitmapFromUri, which takes Const.finalImage as the image source. updateLayout then sizes
 * the editor view to the image's aspect ratio and ends the loading state. Each of the three brush
 * buttons chooses which picker row is visible, highlights itself and sets a brush mode on
 * PhotoEditor. Saving merges the strokes into the image, rewrites several Const fields and opens
 * ColorsView, first showing an interstitial ad when one is loaded and the shared counter has
 * reached five.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.features.draw.BrushColorListener;
import com.galsarel.Wildanimalphotoeditor.features.draw.BrushMagicListener;
import com.galsarel.Wildanimalphotoeditor.features.draw.ColorAdapter;
import com.galsarel.Wildanimalphotoeditor.features.draw.MagicBrushAdapter;
import com.galsarel.Wildanimalphotoeditor.photoeditor.DrawBitmapModel;
import com.galsarel.Wildanimalphotoeditor.photoeditor.OnPhotoEditorListener;
import com.galsarel.Wildanimalphotoeditor.photoeditor.PhotoEditor;
import com.galsarel.Wildanimalphotoeditor.photoeditor.PhotoEditorView;
import com.galsarel.Wildanimalphotoeditor.photoeditor.ViewType;
import com.galsarel.Wildanimalphotoeditor.sticker.BitmapStickerIcon;
import com.galsarel.Wildanimalphotoeditor.sticker.event.AlignHorizontallyEvent;
import com.galsarel.Wildanimalphotoeditor.sticker.event.DeleteIconEvent;
import com.galsarel.Wildanimalphotoeditor.sticker.event.EditTextIconEvent;
import com.galsarel.Wildanimalphotoeditor.sticker.event.FlipHorizontallyEvent;
import com.galsarel.Wildanimalphotoeditor.sticker.event.ZoomIconEvent;
import com.galsarel.Wildanimalphotoeditor.tools.ToolType;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.utils.SystemUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Implements the editor and picker listener interfaces, so ColorAdapter, MagicBrushAdapter and
 * PhotoEditor call back into this activity.
 */
public class BrushActivity extends AppCompatActivity implements OnPhotoEditorListener, View.OnClickListener, BrushColorListener, BrushMagicListener {
    private static final String TAG = "NewBrushActivity";

    /**
     * These are static, so they can be reached without an instance; each new onCreate overwrites
     * them with the views of the newest instance.
     */
    public static ConstraintLayout brushLayoutY;
    public static PhotoEditorView mPhotoEditorView;
    public static ImageView brush;
    public RecyclerView mRvTools;
    public PhotoEditor mPhotoEditor;
    public RelativeLayout wrapPhotoView;
    /**
     * Set back to NONE only by the save branch of onClick.
     */
    public ToolType currentMode = ToolType.NONE;
    private SeekBar brushSize;
    private ImageView undo;
    private ImageView redo;
    private RelativeLayout loadingView;
    private InterstitialAd mInterstitialAd;
    private static final String TAGI = "mInterstitsial_Ad";
    private RecyclerView mColorBush;
    private RecyclerView mMagicBrush;
    private ImageView magicBrush;
    private ImageView brushBlur;
    RelativeLayout relativeLayoutf;


    /**
     * Given to CGENativeLibrary in onCreate; it opens the named file from the app's assets and
     * decodes it, returning null if the asset cannot be opened.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            try {
                AssetManager am = getAssets();
                try (InputStream is = am.open(name)) {
                    return BitmapFactory.decodeStream(is);
                }
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // Runs once the library reports it is done with the bitmap; after recycle() the bitmap
            // can no longer be drawn.
            bmp.recycle();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_fit);
        // With edge-to-edge drawing on, this pads the root by the system bar insets so that
        // content stays clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        brush = findViewById(R.id.draw);
        // Simulates a tap on the pencil button after 200 ms; the click listener set in initViews
        // already exists by then, so this calls showColorBrush.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                brush.performClick();
            }
        }, 200);
        // Must run before every line below that touches a view field, since those fields are null
        // until it assigns them.
        initViews();
        loadIntAdd();
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        // Below API 26 the window does not resize or pan when the soft keyboard opens.
        if (Build.VERSION.SDK_INT < 26) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        // Horizontal row of colors; the adapter gets this activity as its listener, so a tap ends
        // in onColorChanged.
        mColorBush.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mColorBush.setHasFixedSize(true);
        ColorAdapter colorAdapter = new ColorAdapter(getApplicationContext(), this);
        mColorBush.setAdapter(colorAdapter);

        mMagicBrush.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mMagicBrush.setHasFixedSize(true);
        // The magic adapter reports choices through onMagicChanged.
        MagicBrushAdapter magicAdapter = new MagicBrushAdapter(getApplicationContext(), this);
        mMagicBrush.setAdapter(magicAdapter);

        // Needs mPhotoEditorView, which initViews assigns, so it cannot move above initViews.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .build(); // build photo editor sdk
        mPhotoEditor.setOnPhotoEditorListener(this);
        // The brush buttons stay hidden until onPostExecute shows them once the image is loaded.
        toogleDrawBottomToolbar(false);

        // The panel is made transparent, moved below its own height after the first layout pass
        // (post gives getHeight a real value, e.g. 300 px gives an offset of 300), and made
        // visible again after one second.
        brushLayoutY.setAlpha(0f);

        findViewById(R.id.root_layout).post(() -> {
            slideDown(brushLayoutY);
        });

        new Handler().postDelayed(() -> {
            brushLayoutY.setAlpha(1f);
        }, 1000);

        // Loading starts only when the intent has extras; the "Title" string is passed to the
        // task, whose doInBackground does not read it.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String imagePath = extras.getString("Title");
            OnLoadBitmapFromUri loadTask = new OnLoadBitmapFromUri();
            loadTask.execute(imagePath);
        }
    }


    /**
     * Show or hide the drawing toolbar: brush, magic brush, neon brush, undo and redo
     *
     * @param isVisible whether the buttons are shown
     */
    private void toogleDrawBottomToolbar(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden buttons take no space in the layout.
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        brush.setVisibility(visibility);
        magicBrush.setVisibility(visibility);
        brushBlur.setVisibility(visibility);
        undo.setVisibility(visibility);
        redo.setVisibility(visibility);
    }

    /**
     * Neon button: the color row stays visible, the color choice goes back to the first entry, and
     * brush mode 2 is set on the editor.
     */
    public void showColorBlurBrush() {
        mColorBush.scrollToPosition(0); // Reset scroll position
        ColorAdapter colorAdapter = (ColorAdapter) mColorBush.getAdapter();
        if (colorAdapter != null) {
            colorAdapter.setSelectedColorIndex(0);  // Default to first item
        }
        if (colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();  // Refresh view
        }
        slideUp(brushLayoutY);
        brushSize.setVisibility(View.VISIBLE);
        mColorBush.setVisibility(View.VISIBLE);
        mMagicBrush.setVisibility(View.GONE);

        // Each show method sets all three button images, so only the pressed button has the
        // bordered background.
        magicBrush.setBackgroundResource(0);
        magicBrush.setImageDrawable(getResources().getDrawable(R.drawable.icmagicname));

        brush.setBackgroundResource(0);
        brush.setImageDrawable(getResources().getDrawable(R.drawable.icpencilname));

        brushBlur.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bottom));
        brushBlur.setImageDrawable(getResources().getDrawable(R.drawable.icneonnamen));

        mPhotoEditor.setBrushMode(2);
        mPhotoEditor.setBrushDrawingMode(true);
        // The seek bar listener adds 10, so progress 20 gives brush size 30; if the progress is
        // already 20, SeekBar fires no change and the editor keeps its current size.
        brushSize.setProgress(20);

    }

    /**
     * Pencil button: shows the color row, resets the color selection to index 0 and sets brush
     * mode 1.
     */
    public void showColorBrush() {
        slideUp(brushLayoutY);
        brushSize.setVisibility(View.VISIBLE);
        mColorBush.setVisibility(View.VISIBLE);
        mColorBush.scrollToPosition(0); // Reset scroll position
        ColorAdapter colorAdapter = (ColorAdapter) mColorBush.getAdapter();
        if (colorAdapter != null) {
            colorAdapter.setSelectedColorIndex(0);  // Default to first item
        }
        if (colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();  // Refresh view
        }
        mMagicBrush.setVisibility(View.GONE);
        magicBrush.setBackgroundResource(0);
        magicBrush.setImageDrawable(getResources().getDrawable(R.drawable.icmagicname));
        brush.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bottom));
        brush.setImageDrawable(getResources().getDrawable(R.drawable.icpencilnamen));
        brushBlur.setBackgroundResource(0);
        brushBlur.setImageDrawable(getResources().getDrawable(R.drawable.icneonname));
        mPhotoEditor.setBrushMode(1);
        mPhotoEditor.setBrushDrawingMode(true);
        brushSize.setProgress(20);
    }

    /**
     * Magic button: hides the color row, shows the bitmap brush row and sets brush mode 3; the
     * color adapter is still reset so it starts at index 0 when shown again.
     */
    public void showMagicBrush() {
        mColorBush.scrollToPosition(0); // Reset scroll position
        ColorAdapter colorAdapter = (ColorAdapter) mColorBush.getAdapter();
        if (colorAdapter != null) {
            colorAdapter.setSelectedColorIndex(0);  // Default to first item
        }
        if (colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();  // Refresh view
        }
        slideUp(brushLayoutY);
        brushSize.setVisibility(View.VISIBLE);
        mColorBush.setVisibility(View.GONE);
        mMagicBrush.setVisibility(View.VISIBLE);

        magicBrush.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bottom));
        magicBrush.setImageDrawable(getResources().getDrawable(R.drawable.icmagicnamen));

        brush.setBackgroundResource(0);
        brush.setImageDrawable(getResources().getDrawable(R.drawable.icpencilname));

        brushBlur.setBackgroundResource(0);
        brushBlur.setImageDrawable(getResources().getDrawable(R.drawable.icneonname));

        // The editor gets the first model of the list, matching the adapter's selection index 0
        // set below, so picker and editor agree.
        mPhotoEditor.setBrushMagic(MagicBrushAdapter.lstDrawBitmapModel(getApplicationContext()).get(0));
        mPhotoEditor.setBrushMode(3);
        mPhotoEditor.setBrushDrawingMode(true);
        MagicBrushAdapter magicAdapter = (MagicBrushAdapter) mMagicBrush.getAdapter();
        if (magicAdapter != null) {
            magicAdapter.setSelectedColorIndex(0);  // Default to first item
        }
        mMagicBrush.scrollToPosition(0); // Reset scroll position
        if (magicAdapter != null) {
            magicAdapter.notifyDataSetChanged();  // Refresh view
        }
    }

    /**
     * Assigns the view fields, sets their starting visibility and attaches the click, seek bar and
     * sticker icon setup.
     */
    private void initViews() {
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        // Kept invisible until updateLayout has sized it to the image.
        mPhotoEditorView.setVisibility(View.INVISIBLE);
        mRvTools = findViewById(R.id.rvConstraintTools);
        brushLayoutY = findViewById(R.id.brushLayout);
        mColorBush = findViewById(R.id.rvColorBush);
        mMagicBrush = findViewById(R.id.rvMagicBush);
        wrapPhotoView = findViewById(R.id.wrap_photo_view);
        magicBrush = findViewById(R.id.brush_magic);
        undo = findViewById(R.id.undo);
        undo.setVisibility(View.GONE);
        redo = findViewById(R.id.redo);
        redo.setVisibility(View.GONE);
        brushBlur = findViewById(R.id.brush_blur);
        brushSize = findViewById(R.id.brushSize);

        loadingView = findViewById(R.id.loadingView);
        // Stays visible until showLoading(false), which updateLayout calls.
        loadingView.setVisibility(View.VISIBLE);

        relativeLayoutf = findViewById(R.id.root_layout);

        brush.setOnClickListener(view -> showColorBrush());
        brushBlur.setOnClickListener(view -> showColorBlurBrush());
        magicBrush.setOnClickListener(view -> showMagicBrush());

        brushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Brush size is progress plus 10, so progress 0 still paints with size 10.
                mPhotoEditor.setBrushSize(i + 10);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /* create icons list */
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat
                .getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0,
                "REMOVE");
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat
                .getDrawable(this, R.drawable.iczoomn), 3,
                "ZOOM");
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat
                .getDrawable(this, R.drawable.ichfilpn), 1,
                "FLIP");
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon editIcon = new BitmapStickerIcon(ContextCompat
                .getDrawable(this, R.drawable.icrotaten), 3,
                "ROTATE");
        editIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon copyIcon = new BitmapStickerIcon(ContextCompat
                .getDrawable(this, R.drawable.okn), 1,
                "EDIT");
        copyIcon.setIconEvent(new EditTextIconEvent());
        BitmapStickerIcon pinchIcon = new BitmapStickerIcon(ContextCompat
                .getDrawable(this, R.drawable.stickers), 2,
                "ALIGN_HORIZONTALLY");
        pinchIcon.setIconEvent(new AlignHorizontallyEvent());

        mPhotoEditorView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, copyIcon, editIcon, pinchIcon));
        mPhotoEditorView.setBackgroundColor(Color.BLACK);
        // Unlocked, so stickers can be selected; constrained is passed through to PhotoEditorView
        // as set.
        mPhotoEditorView.setLocked(false);
        mPhotoEditorView.setConstrained(true);

        Display display = getWindowManager().getDefaultDisplay();

        display.getSize(new Point());
    }

    /**
     * While true, FLAG_NOT_TOUCHABLE makes the whole window ignore touches; a false call must
     * follow, or the screen stays unresponsive.
     */
    public void showLoading(boolean flag) {
        if (flag) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Every PhotoEditor listener callback here only logs its arguments.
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
     * Dispatches taps by view id: close, save, redo and undo.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCloseBrush:
                // Closing counts toward the same ad counter as saving, then leaves without saving.
                Const.Ad_Ctr = Const.Ad_Ctr + 1;
                onBackPressed();
                break;
            case R.id.imgSaveBrush:
                // onClick runs on the main thread, so runOnUiThread runs this block at once,
                // before the lines below read PhotoEditorView.currentBitmap.
                runOnUiThread(() -> {
                    mPhotoEditor.setBrushDrawingMode(false);
                    // getDrawBitmap merges the strokes onto the current bitmap, and the result
                    // becomes the new image source; the stroke layer is then cleared.
                    mPhotoEditorView.setImageSource(mPhotoEditor.getBrushDrawingView().getDrawBitmap(mPhotoEditorView.getCurrentBitmap()));
                    mPhotoEditor.clearBrushAllViews();
                    showLoading(false);
                });
                currentMode = ToolType.NONE;
                // Scaled without filtering to Const.width by Const.height; resetBackground refers
                // to the same Bitmap object, not a copy.
                Const.bmp_view = Bitmap.createScaledBitmap(PhotoEditorView.currentBitmap, Const.width, Const.height, false);
                Const.resetBackground = Const.bmp_view;
                Const.x = 2;
                Const.y = 1;
                Const.xx = 2;
                Const.yy = 1;
                Const.exitvalue = 2;
                Const.brush_select = false;

                Const.Ad_Ctr = Const.Ad_Ctr + 1;
                // Example: the counter goes from 4 to 5 on this save, so the ad shows if one is
                // loaded; with no loaded ad the else branch runs and the counter keeps growing.
                if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                    mInterstitialAd.show(this);
                    // The callback is set after show(), so navigation waits for dismissal, or for
                    // the ad's failure to show.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(TAGI, "The ad was dismissed.");
                            // The counter restarts only after an ad has been dismissed, and a new
                            // ad is requested for the next time.
                            Const.Ad_Ctr = 0;
                            loadIntAdd();
                            Intent intent = new Intent(BrushActivity.this, ColorsView.class);
                            BrushActivity.this.startActivity(intent);
                            finish();
                            // Also finishes the ColorsView instance held in its static newact
                            // field, so the new ColorsView replaces it.
                            ColorsView.newact.finish();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d(TAGI, "The ad failed to show.");
                            // An ad that cannot show goes on as a dismissed one.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // An interstitial can be shown only once, so the reference is dropped;
                            // loadIntAdd supplies the next one after dismissal.
                            mInterstitialAd = null;
                            Log.d(TAGI, "The ad was shown.");
                        }
                    });
                } else {
                    // With no ad to show, the app navigates the same way as after a dismissed ad,
                    // without resetting the counter.
                    Intent intent = new Intent(BrushActivity.this, ColorsView.class);
                    startActivity(intent);
                    finish();
                    ColorsView.newact.finish();
                }

                break;
            case R.id.redo:
                mPhotoEditor.redoBrush();
                break;
            case R.id.undo:
                mPhotoEditor.undoBrush();
                break;
        }
    }

    public static void slideUp(View view) {
        // Starts at the view's own height below its place and animates to 0, using
        // ObjectAnimator's default duration.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);
        objectAnimatorY.start();
    }

    public void slideDown(View view) {
        // Reverse of slideUp: it moves the view down by its own height, out of its laid-out place.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
        objectAnimatorY.start();
    }

    @Override
    public void onBackPressed() {
        // Clears the shared brush flag and finishes without calling super and without saving the
        // strokes.
        Const.brush_select = false;
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onColorChanged(String colorCode) {
        // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException for an unknown string.
        mPhotoEditor.setBrushColor(Color.parseColor(colorCode));
    }

    @Override
    public void onMagicChanged(DrawBitmapModel drawBitmapModel) {
        mPhotoEditor.setBrushMagic(drawBitmapModel);
    }

    /**
     * Gets the image to edit and installs it: onPreExecute and onPostExecute run on the main
     * thread, doInBackground on a worker thread.
     */
    class OnLoadBitmapFromUri extends AsyncTask<String, Bitmap, Bitmap> {

        public OnLoadBitmapFromUri() {

        }

        @Override
        public void onPreExecute() {
            // Blocks touches until updateLayout, reached from onPostExecute, calls
            // showLoading(false).
            showLoading(true);
            showColorBrush();
        }

        @Override
        public Bitmap doInBackground(String... filepath) {
            // Ignores the path argument and stores the shared Const.finalImage in
            // Const.mBitmap_SaveDevice, returning that same Bitmap.
            Const.mBitmap_SaveDevice = Const.finalImage;

            return Const.mBitmap_SaveDevice;
        }

        @Override
        public void onPostExecute(Bitmap Result) {
            showColorBrush();
            slideUp(brushLayoutY);
            mPhotoEditor.setBrushDrawingMode(true);
            toogleDrawBottomToolbar(true);
            // Brush mode 1 is set again after the image source so the color brush is active, then
            // updateLayout sizes the view.
            mPhotoEditorView.setImageSource(Result);
            magicBrush.setVisibility(View.VISIBLE);
            brushSize.setVisibility(View.VISIBLE);
            mColorBush.setVisibility(View.VISIBLE);
            mPhotoEditor.setBrushMode(1);
            updateLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 123; a cancelled result closes the activity.
        switch (requestCode) {
            case 123: {
                if (resultCode == RESULT_OK) {
                    try {
                        InputStream is = getContentResolver().openInputStream(data.getData());
                        Bitmap yourSelectedImage = BitmapFactory.decodeStream(is);
                        is.close();
                        // Caps the longer side at 1280 px: for 4000×3000 the ratio is max(3.125,
                        // 2.34) = 3.125, giving 1280×960; images already within 1280 keep their
                        // size.
                        float ratio = Math.max(yourSelectedImage.getWidth() / 1280.0f, yourSelectedImage.getHeight() / 1280.0f);
                        if (ratio > 1.0f) {
                            yourSelectedImage = Bitmap.createScaledBitmap(yourSelectedImage, (int) (yourSelectedImage.getWidth() / ratio), (int) (yourSelectedImage.getHeight() / ratio), false);
                        }

                        // The EXIF data is read from a second stream, as the decoder has consumed
                        // the first.
                        is = getContentResolver().openInputStream(data.getData());
                        ExifInterface exif = new ExifInterface(is);
                        is.close();

                        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        // Rotates according to the EXIF orientation; the source is recycled only
                        // when a new Bitmap came back, since recycling a returned source would
                        // break the image just set.
                        Bitmap newBitmap = SystemUtil.rotateBitmap(yourSelectedImage, ori);

                        if (newBitmap != yourSelectedImage) {
                            yourSelectedImage.recycle();
                            yourSelectedImage = null;
                        }
                        mPhotoEditorView.setImageSource(newBitmap);

                        updateLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MsgUtil.toastMsg(this, "Error: Can not open image");
                    }
                } else {
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Fits the editor view to the image inside wrapPhotoView and then ends the loading state.
     */
    public void updateLayout() {
        // Posting with zero delay defers the work until queued layout passes have run, so
        // wrapPhotoView reports a measured height.
        mPhotoEditorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Display display = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    int screenWidth = size.x;
                    int parentHeight = wrapPhotoView.getHeight();
                    int bitmapWidth = mPhotoEditorView.getGLSurfaceView().getRenderViewport().width;
                    // The height is a float so that the ratios below use float division.
                    float bitmapHeight = mPhotoEditorView.getGLSurfaceView().getRenderViewport().height;

                    // Example: screen 1080, viewport 1000×1500, parent 1400; 1080·1500/1000 = 1620
                    // exceeds 1400, so the else branch gives width 1400·1000/1500 = 933 at full
                    // height.
                    if ((int) (screenWidth * bitmapHeight / bitmapWidth) <= parentHeight) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mPhotoEditorView.setLayoutParams(params);
                        mPhotoEditorView.setVisibility(View.VISIBLE);
                    } else {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) ((float) parentHeight * bitmapWidth / bitmapHeight), ViewGroup.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mPhotoEditorView.setLayoutParams(params);
                        mPhotoEditorView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after an exception, so touches are always re-enabled.
                showLoading(false);
            }
        }, 0);
    }

    /**
     * Loads the interstitial asynchronously with the ad unit id from resources; success stores it,
     * and failure leaves the field null so onClick skips the ad.
     */
    private void loadIntAdd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(TAGI, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAGI, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

}
