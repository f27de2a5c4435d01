/*
 * Lets the user place the current edited image from Const.finalImage inside a canvas, pick the
 * canvas aspect ratio, a background (solid color, drawable or blurred copy of the image), a border
 * color and a padding width, then hands a snapshot of that canvas back through Const and opens
 * ColorsView. onCreate wires three tab buttons that each show one tool panel and hide the other
 * two. The adapter callbacks onNewAspectRatioSelected, onBackgroundSelected and onColorChanged
 * then resize or restyle wrapInstagram and instagramPhoto. Save renders wrapInstagram to a bitmap,
 * writes it and several flags into Const static fields, and navigates either at once or after an
 * interstitial ad, depending on Const.Ad_Ctr and whether an ad has loaded.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.steelkiwi.cropiwa.AspectRatio;
import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.features.crop.adapter.AspectRatioPreviewAdapter;
import com.galsarel.Wildanimalphotoeditor.features.draw.BrushColorListener;
import com.galsarel.Wildanimalphotoeditor.features.draw.ColorAdapter;
import com.galsarel.Wildanimalphotoeditor.features.insta.InstaAdapter;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.utils.FilterUtils;
import com.galsarel.Wildanimalphotoeditor.utils.SystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Acts as the listener for three adapters: the aspect ratio list calls onNewAspectRatioSelected,
 * the background list calls onBackgroundSelected, and the color list calls onColorChanged.
 */
public class InstaActivity extends AppCompatActivity implements AspectRatioPreviewAdapter.OnNewSelectedListener,
        InstaAdapter.BackgroundInstaListener, BrushColorListener {

    private static final String TAG = "InstaDialog";
    public ImageView instagramPhoto, border, ratio, background;
    public FrameLayout wrapInstagram;
    public RecyclerView rvBackground, fixedRatioList;
    public LinearLayout instagramPadding;
    private RelativeLayout loadingView;
    private ImageView blurView;
    /**
     * bitmap is the image shown in instagramPhoto; blurBitmap is a blurred copy of it that sits
     * behind the photo when the Blur background is chosen.
     */
    private Bitmap bitmap, blurBitmap;
    private ConstraintLayout ratioLayout;
    /**
     * Starts as 1:1 to match the square size onCreate gives wrapInstagram, and is replaced on each
     * ratio selection.
     */
    private AspectRatio currentAspect;
    /**
     * Set on the first save tap and never cleared, so later taps in the same activity do nothing.
     */
    private boolean save_select;
    /**
     * Null until the asynchronous load in loadIntAdd succeeds, and set back to null once the ad
     * has shown, so one loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    private String TAG1 = "mInterstitsial";
    private Dialog dialogad;

    /**
     * onCreate assigns Const.finalImage to this field and shows it, so a call made after onCreate
     * changes the field but not the image on screen.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.insta_layout_bg);
        // EdgeToEdge lets content draw under the system bars, so the root is padded by the bar
        // insets to keep the controls clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });


        final AspectRatioPreviewAdapter ratioAdapter = new AspectRatioPreviewAdapter(true);
        ratioAdapter.setListener(this);

        bitmap = Const.finalImage;
        // Blurred once up front, so picking the Blur background later only toggles blurView's
        // visibility.
        blurBitmap = FilterUtils.getBlurImageFromBitmap(Const.finalImage);
        save_select = false;
        loadingView = findViewById(R.id.loadingView);
        // Hidden here and shown again by showLoading a few lines below, which also blocks touches.
        loadingView.setVisibility(View.GONE);
        fixedRatioList = findViewById(R.id.fixed_ratio_list);
        fixedRatioList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        fixedRatioList.setAdapter(ratioAdapter);
        currentAspect = new AspectRatio(1, 1);

        rvBackground = findViewById(R.id.rv_background);
        rvBackground.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvBackground.setAdapter(new InstaAdapter(this, this));
        rvBackground.setVisibility(View.GONE);

        // Each of the three tab listeners uses all three tab views, and the click listeners run
        // only after onCreate has assigned every one of them.
        ratio = findViewById(R.id.ratio);
        loadIntAdd();

        // Blocks touches and shows the loading view for 1000 ms; the posted runnable then clears
        // FLAG_NOT_TOUCHABLE and hides the view again.
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loadingView.setVisibility(View.GONE);
            }
        }, 1000);


        // Ratio tab: shows the ratio list, hides the background list and the padding panel, and
        // marks its own icon as selected with border_bottom while resetting the other two tabs'
        // icons and backgrounds.
        ratio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fixedRatioList.setVisibility(View.VISIBLE);
                rvBackground.setVisibility(View.GONE);
                instagramPadding.setVisibility(View.GONE);
                ratio.setImageDrawable(getResources().getDrawable(R.drawable.icrationamen));
                ratio.setBackground(ContextCompat.getDrawable(InstaActivity.this, R.drawable.border_bottom));

                background.setImageDrawable(getResources().getDrawable(R.drawable.icbagname));
                border.setImageDrawable(getResources().getDrawable(R.drawable.icbordername));
                background.setBackgroundResource(0);
                border.setBackgroundResource(0);
            }
        });

        background = findViewById(R.id.background);
        // Background tab: the same panel toggling as the ratio tab, with the background list
        // visible instead.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fixedRatioList.setVisibility(View.GONE);
                rvBackground.setVisibility(View.VISIBLE);
                instagramPadding.setVisibility(View.GONE);

                background.setImageDrawable(getResources().getDrawable(R.drawable.icbagnamen));
                background.setBackground(ContextCompat.getDrawable(InstaActivity.this, R.drawable.border_bottom));

                ratio.setImageDrawable(getResources().getDrawable(R.drawable.icrationame));
                border.setImageDrawable(getResources().getDrawable(R.drawable.icbordername));
                ratio.setBackgroundResource(0);
                border.setBackgroundResource(0);
            }
        });

        instagramPadding = findViewById(R.id.instagramPadding);
        instagramPadding.setVisibility(View.GONE);

        border = findViewById(R.id.border);
        // Border tab: shows the padding panel, holding the color list and the padding SeekBar, and
        // hides both lists.
        border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instagramPadding.setVisibility(View.VISIBLE);
                fixedRatioList.setVisibility(View.GONE);
                rvBackground.setVisibility(View.GONE);

                border.setImageDrawable(getResources().getDrawable(R.drawable.icbordernamen));
                border.setBackground(ContextCompat.getDrawable(InstaActivity.this, R.drawable.border_bottom));

                background.setImageDrawable(getResources().getDrawable(R.drawable.icbagname));
                ratio.setImageDrawable(getResources().getDrawable(R.drawable.icrationame));
                background.setBackgroundResource(0);
                ratio.setBackgroundResource(0);
            }
        });

        RecyclerView rvColors = findViewById(R.id.rv_colors);
        rvColors.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvColors.setHasFixedSize(true);
        // The color list reports picks to onColorChanged, which colors the frame directly around
        // the photo rather than the canvas background.
        ColorAdapter colorAdapter = new ColorAdapter(this, this, true);
        rvColors.setAdapter(colorAdapter);

        SeekBar seekBar = findViewById(R.id.paddingInsta);
        // Progress is passed to SystemUtil.dpToPx as a dp value and the result is applied as equal
        // margins on all four sides of instagramPhoto, shrinking the photo inside wrapInstagram so
        // more of the canvas background shows around it.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int padding = SystemUtil.dpToPx(InstaActivity.this, progress);
                // instagramPhoto is assigned further down in onCreate, but this callback only runs
                // on user input, so the field is set by then.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) instagramPhoto.getLayoutParams();
                params.setMargins(padding, padding, padding, padding);
                instagramPhoto.setLayoutParams(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        instagramPhoto = findViewById(R.id.instagramPhoto);
        instagramPhoto.setImageBitmap(bitmap);
        instagramPhoto.setAdjustViewBounds(true);

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // Only point.x, the screen width, is used; it sets the size of the starting square and is
        // the width limit in calculateWidthAndHeight.
        display.getSize(point);

        ratioLayout = findViewById(R.id.ratioLayout);

        blurView = findViewById(R.id.blurView);
        blurView.setImageBitmap(blurBitmap);
        wrapInstagram = findViewById(R.id.wrapInstagram);
        // Starts as a square as wide as the screen, matching currentAspect 1:1; the height of
        // ratioLayout is not known yet, so this size is not checked against it.
        wrapInstagram.setLayoutParams(new ConstraintLayout.LayoutParams(point.x, point.x));
        // New ConstraintLayout.LayoutParams carry no constraints, so all four sides are connected
        // to ratioLayout again to center the wrapper inside it.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(ratioLayout);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.TOP, ratioLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.LEFT, ratioLayout.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.BOTTOM, ratioLayout.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.RIGHT, ratioLayout.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(ratioLayout);

        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing also counts toward the ad counter, so closes and saves together decide
                // when the next ad is shown.
                Const.Ad_Ctr += 1;
                Const.fit_select = false;
                finish();
            }
        });

        findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!save_select) {
                    save_select = true;

                    // The drawing cache renders the wrapper with its background, blur, photo,
                    // frame color and margins, so the saved image is exactly what the user sees.
                    wrapInstagram.setDrawingCacheEnabled(true);
                    wrapInstagram.buildDrawingCache();
                    Bitmap wrapinsta = wrapInstagram.getDrawingCache();
                    // The bitmap is taken from the cache before destroyDrawingCache releases the
                    // cache.
                    Const.finalImage = Bitmap.createBitmap(wrapinsta, 0, 0, wrapinsta.getWidth(), wrapinsta.getHeight());
                    wrapInstagram.destroyDrawingCache();

                    // The snapshot becomes both the current view bitmap and the reset target, and
                    // any separate background image is cleared.
                    Const.bmp_view = Const.finalImage;
                    Const.background_view = null;
                    Const.resetBackground = Const.bmp_view;

                    // Fixed values written into shared Const fields together with the snapshot.
                    Const.x = 2;
                    Const.y = 1;

                    Const.xx = 2;
                    Const.yy = 1;

                    Const.exitvalue = 2;
                    Const.fit_select = false;

                    Const.Ad_Ctr += 1;
                    // Example: after four closes or saves Ad_Ctr is 4, and this save makes it 5,
                    // so a loaded ad is shown. If no ad has loaded yet, navigation happens at once
                    // and the counter keeps growing.
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        // The callback is set right after show; navigation to ColorsView waits for
                        // dismissal, or for the ad's failure to show.
                        mInterstitialAd.show(InstaActivity.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG1, "The ad was dismissed.");
                                loadIntAdd();
                                // Resetting to 0 means at least five more closes or saves are
                                // needed before the next ad.
                                Const.Ad_Ctr = 0;

                                Intent intent = new Intent(InstaActivity.this, ColorsView.class);
                                startActivity(intent);
                                finish();
                                // Finishes the ColorsView instance held in the static newact, so
                                // the older ColorsView screen is closed and only the new one just
                                // started stays.
                                ColorsView.newact.finish();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(TAG1, "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the reference here stops this ad object from being
                                // shown again; the next one comes from the loadIntAdd call made on
                                // dismissal.
                                mInterstitialAd = null;
                                Log.d(TAG1, "The ad was shown.");
                            }
                        });
                    } else {

                        Intent intent = new Intent(InstaActivity.this, ColorsView.class);
                        startActivity(intent);
                        finish();
                        ColorsView.newact.finish();
                    }
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fits the requested ratio inside a box that is point.x wide and as tall as ratioLayout. The
     * arithmetic treats getRatio() as width over height. Portrait ratios start from the full
     * height and shrink if too wide; other ratios start from the full width and shrink if too
     * tall. Example with a 1080-pixel-wide screen and a 1200-pixel-tall layout: 9:16 gives 0.5625
     * × 1200 = 675, which is less than 1080, so the result is 675×1200. 16:9 gives 1080 / 1.777 ≈
     * 607, which is not over 1200, so the result is 1080×607. A 1:1 ratio takes the second branch.
     */
    private int[] calculateWidthAndHeight(AspectRatio aspectRatio, Point point) {
        int[] result = new int[2];

        // Reads the laid-out height, so it is only meaningful after layout; it is called only from
        // the ratio selection callback, which needs a user tap.
        int height = ratioLayout.getHeight();

        if (aspectRatio.getHeight() > aspectRatio.getWidth()) {
            int width = (int) (aspectRatio.getRatio() * height);

            // Uses a strict comparison, so a width exactly equal to point.x falls to the
            // width-limited branch, which gives the same width.
            if (width < point.x) {
                result[0] = width;
                result[1] = height;
            } else {
                result[0] = point.x;
                result[1] = (int) (point.x / aspectRatio.getRatio());
            }

        } else {
            int height2 = (int) (point.x / aspectRatio.getRatio());

            if (height2 > height) {
                result[0] = (int) (height * aspectRatio.getRatio());
                result[1] = height;
            } else {
                result[0] = point.x;
                result[1] = height2;
            }
        }

        return result;
    }

    @Override
    public void onNewAspectRatioSelected(AspectRatio aspectRatio) {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // Stored before resizing; the rest of the flow uses the computed width and height rather
        // than reading it back.
        currentAspect = aspectRatio;
        int[] wh = calculateWidthAndHeight(aspectRatio, point);

        // Replacing the LayoutParams drops the old constraints, so the four connections below
        // re-center the wrapper with its new size.
        wrapInstagram.setLayoutParams(new ConstraintLayout.LayoutParams(wh[0], wh[1]));
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(ratioLayout);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.TOP, ratioLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.LEFT, ratioLayout.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.BOTTOM, ratioLayout.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.RIGHT, ratioLayout.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(ratioLayout);
    }


    /**
     * Loads asynchronously using the ad unit id from the interstial string resource; until
     * onAdLoaded runs, mInterstitialAd stays null and save skips the ad.
     */
    private void loadIntAdd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i(TAG1, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i(TAG1, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }


    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches while the loading view is shown; the
     * runnable posted in onCreate clears the flag.
     */
    public void showLoading() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackgroundSelected(InstaAdapter.SquareView square) {
        if (square.isColor) {
            wrapInstagram.setBackgroundColor(square.drawableId);
            blurView.setVisibility(View.GONE);
        } else if (square.text.equals("Blur")) {
            blurView.setVisibility(View.VISIBLE);
        } else {
            wrapInstagram.setBackgroundResource(square.drawableId);
            blurView.setVisibility(View.GONE);
        }
        wrapInstagram.invalidate();
    }

    @Override
    public void onColorChanged(String colorCode) {
        instagramPhoto.setBackgroundColor(Color.parseColor(colorCode));
        if (!colorCode.equals("#00000000")) {
            int p = SystemUtil.dpToPx(this, 3);
            instagramPhoto.setPadding(p, p, p, p);
        } else {
            instagramPhoto.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * On Android Q and later the image is inserted through MediaStore with IS_PENDING true while
     * bytes are written, then updated to false so it becomes visible to other apps. Earlier
     * versions write a timestamp-named PNG file under external storage and then register its path
     * with MediaStore.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = contentValues();
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Sample Editor");
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true);

            Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            // insert returns null when the row cannot be created, in which case nothing is
            // written.
            if (uri != null) {
                try {

                    saveImageToStream(bitmap, this.getContentResolver().openOutputStream(uri));
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, false);
                    this.getContentResolver().update(uri, contentValues, null, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            File imageFileFolder = new File(Environment.getExternalStorageDirectory().toString() + '/' + "Sample Editor");
            if (!imageFileFolder.exists())
                imageFileFolder.mkdirs();

            String mImageName = "" + System.currentTimeMillis() + ".png";
            File file = new File(imageFileFolder, mImageName);
            try {
                saveImageToStream(bitmap, new FileOutputStream(file));
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    private ContentValues contentValues() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // DATE_ADDED is stored in seconds, while DATE_TAKEN below is stored in milliseconds, hence
        // the division here only.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }

        return values;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect on the output. The stream is closed
     * here, so callers pass a newly opened stream and must not reuse it. A null stream is skipped,
     * and write errors are only logged.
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

    @Override
    public void onBackPressed() {
        Const.fit_select = false;
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
