/*
 * Displays the image held in Const.finalImage inside a frame container and lets the user choose an
 * aspect ratio, a background (a colour, a drawable, or a blurred copy of the image) and a border
 * colour and width. The container is then snapshotted into a PNG and saved to the device gallery.
 * Three toolbar buttons switch between the ratio list, the background list and the border panel,
 * and three adapters report picks back through the listener methods. Saving writes the result into
 * Const, optionally shows an interstitial ad loaded in advance by loadIntAdd, and then opens
 * lastpage1.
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
import androidx.annotation.NonNull;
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
 * The aspect-ratio list calls onNewAspectRatioSelected, InstaAdapter calls onBackgroundSelected,
 * and the colour list calls onColorChanged; each one reshapes or repaints wrapInstagram or
 * instagramPhoto.
 */
public class InstaActivityFrames extends AppCompatActivity implements AspectRatioPreviewAdapter.OnNewSelectedListener, InstaAdapter.BackgroundInstaListener, BrushColorListener {

private static final String TAG = "InstaDialog";
        private Dialog dialogad;
        /**
         * Starts at 1:1 to match the square container built in onCreate, and is replaced on each
         * ratio pick.
         */
        private AspectRatio currentAspect;
        private ImageView blurView;
    /**
     * bitmap is the image shown in the frame; blurBitmap is a blurred version of the same image,
     * shown behind it when the Blur background is picked.
     */
    private Bitmap bitmap, blurBitmap;
    /**
     * Set on the first save tap and never cleared in this activity, so later taps do nothing.
     */
    private boolean save_select;
    private ConstraintLayout ratioLayout;
    private String TAG1 = "mInterstitsial";

    public RecyclerView rvBackground;
    private RelativeLayout loadingView;
    public RecyclerView fixedRatioList;

    public ImageView border;
    public ImageView ratio;
    public ImageView background;
    public FrameLayout wrapInstagram;
    public ImageView instagramPhoto;
    public LinearLayout instagramPadding;
    private AdRequest adRequest;
    /**
     * Null until a load succeeds; it is nulled again when a load fails or once the ad has shown,
     * so a stale ad is not shown twice.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Only replaces the field; views already showing the old bitmap are not updated.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBlurBitmap(Bitmap bitmap) {
        this.blurBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.insta_layout1);
        // Pads the root by the system bar insets, so with edge-to-edge on the toolbar and frame
        // are not drawn under the status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        AspectRatioPreviewAdapter aspectRatioPreviewAdapter = new AspectRatioPreviewAdapter(true);
        aspectRatioPreviewAdapter.setListener(this);

        bitmap = Const.finalImage;
        // The blur comes from the same source image, so the blurred background always matches the
        // photo in the frame.
        blurBitmap = FilterUtils.getBlurImageFromBitmap(Const.finalImage);

        save_select = false;


        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);

        fixedRatioList = findViewById(R.id.fixed_ratio_list);
        fixedRatioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fixedRatioList.setAdapter(aspectRatioPreviewAdapter);
        // Matches the point.x by point.x square layout applied further down.
        currentAspect = new AspectRatio(1, 1);

        rvBackground = findViewById(R.id.rv_background);

        rvBackground.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        InstaAdapter instaAdapter = new InstaAdapter(this, this);
        rvBackground.setAdapter(instaAdapter);
        // Only the ratio list starts visible, so the ratio panel is the default tool.
        rvBackground.setVisibility(View.GONE);
        ratio = findViewById(R.id.ratio);

        // Loading starts now so the ad may be ready by the time the user saves.
        loadIntAdd();

        // showLoading blocks touches and shows the spinner; the posted runnable undoes both 1000
        // ms later, so taps during start-up are ignored.
        showLoading();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loadingView.setVisibility(View.GONE);
            }
        }, 1000);

        // Each of the three tool buttons shows its own panel, hides the other two, gives itself
        // the selected icon and bottom-border background, and resets the other two buttons;
        // background and border are assigned later in onCreate, which finishes before any click
        // can run.
        ratio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fixedRatioList.setVisibility(View.VISIBLE);
                rvBackground.setVisibility(View.GONE);
                instagramPadding.setVisibility(View.GONE);
                ratio.setImageDrawable(getResources().getDrawable(R.drawable.icrationamen));
                ratio.setBackground(ContextCompat.getDrawable(InstaActivityFrames.this,
                        R.drawable.border_bottom));
                background.setImageDrawable(getResources().getDrawable(R.drawable.icbagname));
                border.setImageDrawable(getResources().getDrawable(R.drawable.icbordername));
                background.setBackgroundResource(0);
                border.setBackgroundResource(0);
            }
        });
        background = findViewById(R.id.background);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fixedRatioList.setVisibility(View.GONE);
                rvBackground.setVisibility(View.VISIBLE);
                instagramPadding.setVisibility(View.GONE);
                background.setImageDrawable(getResources().getDrawable(R.drawable.icbagnamen));
                background.setBackground(ContextCompat.getDrawable(InstaActivityFrames.this,
                        R.drawable.border_bottom));
                ratio.setImageDrawable(getResources().getDrawable(R.drawable.icrationame));
                border.setImageDrawable(getResources().getDrawable(R.drawable.icbordername));
                ratio.setBackgroundResource(0);
                border.setBackgroundResource(0);
            }
        });


        instagramPadding = findViewById(R.id.instagramPadding);
        instagramPadding.setVisibility(View.GONE);
        border = findViewById(R.id.border);
        border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instagramPadding.setVisibility(View.VISIBLE);
                fixedRatioList.setVisibility(View.GONE);
                rvBackground.setVisibility(View.GONE);
                border.setImageDrawable(getResources().getDrawable(R.drawable.icbordernamen));
                border.setBackground(ContextCompat.getDrawable(InstaActivityFrames.this,
                        R.drawable.border_bottom));
                background.setImageDrawable(getResources().getDrawable(R.drawable.icbagname));
                ratio.setImageDrawable(getResources().getDrawable(R.drawable.icrationame));
                background.setBackgroundResource(0);
                ratio.setBackgroundResource(0);
            }
        });

        RecyclerView rvBorder = findViewById(R.id.rv_colors);

        rvBorder.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvBorder.setHasFixedSize(true);
        ColorAdapter colorAdapter1 = new ColorAdapter(this, this, true);
        rvBorder.setAdapter(colorAdapter1);

        // Progress is read as dp and turned into pixels, then applied as equal margins around the
        // photo inside the fixed-size frame, so a larger value shrinks the photo and shows more of
        // the background.
        SeekBar seekBar = findViewById(R.id.paddingInsta);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int px = SystemUtil.dpToPx(InstaActivityFrames.this, i);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) instagramPhoto.getLayoutParams();
                layoutParams.setMargins(px, px, px, px);

                instagramPhoto.setLayoutParams(layoutParams);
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
        // The screen width sets the starting square size of the frame.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        ratioLayout = findViewById(R.id.ratioLayout);
        blurView = findViewById(R.id.blurView);
        blurView.setImageBitmap(blurBitmap);

        wrapInstagram = findViewById(R.id.wrapInstagram);

        wrapInstagram.setLayoutParams(new ConstraintLayout.LayoutParams(point.x, point.x));

        // Connecting all four sides to the parent with zero margin centres the frame inside
        // ratioLayout.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(ratioLayout);

        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.TOP, ratioLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.LEFT, ratioLayout.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.BOTTOM, ratioLayout.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.RIGHT, ratioLayout.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(ratioLayout);

        // Closing counts toward the ad threshold just like saving, but leaves without writing
        // anything.
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;
                Const.fit_select = false;
                finish();
            }
        });

        findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!save_select) {
                    save_select = true;
                    // The drawing cache renders everything in the frame, including the background,
                    // blur, margins and border padding, so the saved image matches what is on
                    // screen.
                    wrapInstagram.setDrawingCacheEnabled(true);
                    wrapInstagram.buildDrawingCache();
                    Bitmap b = wrapInstagram.getDrawingCache();
                    // The sized bitmap is made before the cache is destroyed on the next line.
                    Const.finalImage  = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                    wrapInstagram.destroyDrawingCache();
                    Const.mBitmap_SaveDevice = Const.finalImage;
                    Const.x = 2;
                    Const.y = 1;
                    // Saved before any ad is shown, so the file is written even if the user leaves
                    // during the ad.
                    saveBitmap(Const.mBitmap_SaveDevice);
                    Const.stickerbmp = null;
                    Const.fit_select = false;
                    Const.Ad_Ctr++;
                    // The ad shows only if one is loaded and the shared counter has reached 5. For
                    // example, after four closes the counter is 4, so this save makes it 5 and
                    // shows a loaded ad; in every other case navigation happens straight away.
                    if (mInterstitialAd != null &&  Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(InstaActivityFrames.this);

                        // The callback is attached right after show(), so moving to lastpage1
                        // waits until the ad is dismissed or fails.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d(TAG1, "The ad was dismissed.");
                                // Starts a fresh load and resets the counter so the next ad needs
                                // five more counted actions.
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                Intent lastpage = new Intent(InstaActivityFrames.this, lastpage1.class);
                                startActivity(lastpage);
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
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        Intent lastpage = new Intent(InstaActivityFrames.this, lastpage1.class);
                        startActivity(lastpage);
                        finish();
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
     * Fits the chosen ratio into a box as wide as the screen and as tall as ratioLayout. Portrait
     * ratios first try full height; other ratios first try full width. With height 1200, width
     * 1080 and 9:16 (getRatio 0.5625), the width is 675 and fits, giving 675x1200. With 16:9, the
     * height is 1080/1.777 ≈ 607 and fits, giving 1080x607. A 1:1 ratio takes the else branch and
     * gives 1080x1080.
     */
    private int[] calculateWidthAndHeight(AspectRatio aspectRatio, Point point) {
        int height = this.ratioLayout.getHeight();

        if (aspectRatio.getHeight() > aspectRatio.getWidth()) {
            int potentialWidth = (int) (height * aspectRatio.getRatio());
            if (potentialWidth < point.x) return new int[]{potentialWidth, height};
            else
                return new int[]{point.x, (int) (point.x / aspectRatio.getRatio())};
        } else {
            int potentialHeight = (int) (point.x / aspectRatio.getRatio());
            if (potentialHeight > height)
                return new int[]{(int) (height * aspectRatio.getRatio()), height};
            else return new int[]{point.x, potentialHeight};
        }
    }

    /**
     * Same fitting arithmetic as calculateWidthAndHeight, but the height limit comes from the
     * bitmap's pixel height instead of the on-screen layout.
     */
    private int[] calculateWidthAndHeightReal(AspectRatio aspectRatio, Point point) {
        int height = this.bitmap.getHeight();

        if (aspectRatio.getHeight() > aspectRatio.getWidth()) {
            int potentialWidth = (int) (height * aspectRatio.getRatio());
            if (potentialWidth < point.x) return new int[]{potentialWidth, height};
            else
                return new int[]{point.x, (int) (point.x / aspectRatio.getRatio())};
        } else {
            int potentialHeight = (int) (point.x / aspectRatio.getRatio());
            if (potentialHeight > height)
                return new int[]{(int) (height * aspectRatio.getRatio()), height};
            else return new int[]{point.x, potentialHeight};
        }
    }

    /**
     * ratioLayout already has a measured height because this only runs after the user picks a
     * ratio; the new size is applied and the frame is centred again the same way as in onCreate.
     */
    @Override
    public void onNewAspectRatioSelected(AspectRatio aspectRatio) {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        this.currentAspect = aspectRatio;
        int[] widthAndHeight = calculateWidthAndHeight(this.currentAspect, point);
        this.wrapInstagram.setLayoutParams(new ConstraintLayout.LayoutParams(widthAndHeight[0], widthAndHeight[1]));

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(ratioLayout);

        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.TOP, ratioLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.LEFT, ratioLayout.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.BOTTOM, ratioLayout.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(wrapInstagram.getId(), ConstraintSet.RIGHT, ratioLayout.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(ratioLayout);
    }

    /**
     * Loading is asynchronous: on success the ad is stored for the save path; on failure the field
     * is cleared, so the save path skips the ad and navigates directly.
     */
    private void loadIntAdd() {
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstial), request, new InterstitialAdLoadCallback() {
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

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches until the flag is cleared by the
     * runnable in onCreate.
     */
    public void showLoading() {
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackgroundSelected(InstaAdapter.SquareView obItem) {
        // For colour items, drawableId holds a colour int, not a resource id. The blur is hidden
        // so the colour shows.
        if (obItem.isColor) {
            wrapInstagram.setBackgroundColor(obItem.drawableId);
            blurView.setVisibility(View.GONE);
        } else {
            // The Blur item only shows blurView over the container's existing background, so a
            // colour or drawable chosen earlier stays underneath.
            if (obItem.text.equals("Blur")) {
                blurView.setVisibility(View.VISIBLE);
            } else {
                wrapInstagram.setBackgroundResource(obItem.drawableId);
                blurView.setVisibility(View.GONE);
            }
        }
        // Forces a redraw so the new background shows at once.
        wrapInstagram.invalidate();
    }

    public interface InstaSaveListener {
        void instaSavedBitmap(Bitmap bitmap);
    }

    public InstaSaveListener instaSaveListener;

    /**
     * The colour is painted as the photo's own background, and 3dp of padding lets it show as a
     * border around the image. The fully transparent code "#00000000" removes the padding so no
     * gap is left. Color.parseColor throws IllegalArgumentException for a code it cannot parse.
     */
    @Override
    public void onColorChanged(String colorCode) {
        instagramPhoto.setBackgroundColor(Color.parseColor(colorCode));
        if (!colorCode.equals("#00000000")) {
            int px = SystemUtil.dpToPx(InstaActivityFrames.this, 3);

            instagramPhoto.setPadding(px, px, px, px);
        } else {
            instagramPhoto.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * On API 29 and up the image goes through MediaStore into Pictures/PhotoFrames. IS_PENDING is
     * set while the bytes are written and cleared afterwards, so other apps only see the finished
     * file. If insert returns null, nothing is written.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = contentValues();
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/PhotoFrames");
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true);

            // RELATIVE_PATH and IS_PENDING are introduced in API 29.

            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                try {
                    saveImageToStream(bitmap, getContentResolver().openOutputStream(uri));
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, false);
                    getContentResolver().update(uri, contentValues, null, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Before API 29 the file is written directly under external storage, named by the
            // current millisecond time, and then registered with MediaStore through its absolute
            // path so gallery apps can list it.
            File directory = new File(Environment.getExternalStorageDirectory().toString() + "/PhotoFrames");

            if (!directory.exists()) {
                directory.mkdirs();
            }
            String fileName = System.currentTimeMillis() + ".png";
            File file = new File(directory, fileName);
            try {
                saveImageToStream(bitmap, new FileOutputStream(file));
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, as the division by 1000
     * shows; the MIME type matches the PNG compression used in saveImageToStream.
     */
    private ContentValues contentValues() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        return values;
    }
    /**
     * A null stream, such as one that could not be opened, is skipped without error. PNG is
     * lossless, so the quality value 100 has no effect on the output.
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
     * Unlike the close button, back does not add to the ad counter.
     */
    @Override
    public void onBackPressed() {
        Const.fit_select = false;
        finish();
    }
}
