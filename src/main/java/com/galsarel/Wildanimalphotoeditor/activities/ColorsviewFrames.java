/*
 * Runs the main editing canvas of a frame editor: a photo layer the user drags and scales sits
 * under a frame image, and sticker and text-sticker views are stacked into the photo's parent
 * container. Most toolbar buttons snapshot the container named first into a static field of Const
 * and start another editing screen, passing images and flags through Const rather than through
 * intents. Counted taps raise Const.Ad_Ctr, and from the fifth count on a loaded interstitial is
 * shown before the tapped action resumes. Back and close offer to save to the gallery, then hand a
 * bitmap to Back_Frames.photo and finish.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.adapters.sts_ofline1;
import com.galsarel.Wildanimalphotoeditor.fragments.BubbleInputDialog4;
import com.galsarel.Wildanimalphotoeditor.fragments.Crop_frames;
import com.galsarel.Wildanimalphotoeditor.model.newMovie1;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.utils.MultiTouchListener;
import com.galsarel.Wildanimalphotoeditor.view.StickerTextView3;
import com.galsarel.Wildanimalphotoeditor.view.StickerView1;
import com.galsarel.Wildanimalphotoeditor.view.StickerViewText3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Static fields here outlive a single instance: onCreate reassigns mViews, colorsviewUpdate and
 * the view references, but leaves mCurrentView and mCurrentEditTextView holding whatever a
 * previous instance selected until a new sticker is made current.
 */
public class ColorsviewFrames extends AppCompatActivity  {
    private LinearLayout text, stickers, bgs1, addphoto;
    /**
     * Text sticker now in edit mode; both setCurrentEdit methods switch the other kind out of edit
     * mode before selecting, so selecting a sticker deselects the text sticker and the reverse.
     */
    public static StickerViewText3 mCurrentEditTextView;
    public static StickerView1 mCurrentView;
    private static final String TAG = "MainActivity";
    /**
     * Sticker views added by addStickerofline and addStickerbitmsp, in the order added; onTop
     * moves an entry to the end of this list, and addStickerofline unlocks the photo when a delete
     * empties it.
     */
    public static ArrayList<View> mViews;
    /**
     * Parent of mPhotoImage, taken in onCreate; every sticker and text sticker is added here after
     * the photo, so it is drawn above it.
     */
    private ViewGroup vg;
    private Bitmap myBitmap;
    public static ImageView mFrameImage;
    public static ImageView mPhotoImage;
    private Animation mScaleAnim;
    public static HorizontalScrollView bglist;
    public static Activity colorsviewUpdate;
    public static RelativeLayout seekbarlayout,seekbarlayout1;
    public static ScrollView mFadeBar,mImageFadeBar;
    private LinearLayout effects,overlays,Blur,Splash,MagicB,Insta;
    private LinearLayout flip,first,BrushNormal;
    private ImageView save,close;
    /**
     * Loaded interstitial, or null while none is ready: loadIntAdd fills it asynchronously, a
     * failed load or a shown ad sets it back to null, and the ad-gated buttons check it before
     * showing.
     */
    private InterstitialAd mInterstitialAd;
    private List<Object> movies2;
    /**
     * One-shot gate for the sticker dialog: offlinegallery1 opens it and the first item tap closes
     * it, so further taps before the dialog closes add no second sticker.
     */
    private  boolean sDismiss;
    private AdLoader adLoader2;
    /**
     * Native ads shared by every instance: loadnativeAdnew appends each loaded ad, this class
     * never removes any, and the list is handed to the sticker adapter together with the sticker
     * items.
     */
    public static List<NativeAd> mNativeAds2 = new ArrayList<>();
    /**
     * Labels for the sticker items, read by index alongside FileNameStick1; the loop runs to
     * FileNameStick1.length, so this array must hold at least as many entries, 30 now, the labels
     * 1 to 10 three times over.
     */
    String[] FileNameStringsnames = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Drawable ids of the 30 built-in stickers; index i holds s(i+1), and each id is passed twice
     * into its newMovie1 item.
     */
    int[] FileNameStick1 = {R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10, R.drawable.s11, R.drawable.s12, R.drawable.s13, R.drawable.s14, R.drawable.s15, R.drawable.s16, R.drawable.s17, R.drawable.s18, R.drawable.s19, R.drawable.s20, R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24, R.drawable.s25, R.drawable.s26, R.drawable.s27, R.drawable.s28, R.drawable.s29, R.drawable.s30};
    private newMovie1 menustck;
    private sts_ofline1 stadapter;
    private List<Object> mRecyclerViewItems1 = new ArrayList<>();
    /**
     * Built once at the end of onCreate as a scale by mScaleFactor followed by a translation that
     * centres the photo's intrinsic size on (mFocusX, mFocusY).
     */
    private Matrix mMatrix = new Matrix();
    private int mImageWidth,mImageHeight;
    /**
     * mFocusX and mFocusY are set from the screen size in onCreate and from the display in
     * landscape onConfigurationChanged; for a 1080 by 1920 screen they become 540 and 800 (1920 /
     * 2.4).
     */
    private float mScaleFactor = 1.0f,mFocusX = 0.0f,mFocusY = 0.0f;
    private Dialog dialog1,mStickerDialog;
    /**
     * Cleared by the background button before it opens innerofframeActivity.
     */
    public static boolean colorclick;
    private HorizontalScrollView startmenu;
    private Bitmap mSticker;
    private boolean stickuse = true;
    private boolean dialog;
    /**
     * Per-instance guards against repeat taps: back_select covers close and back until their
     * prompt is dismissed, addphoto_select covers the add-photo dialog.
     */
    private boolean back_select,addphoto_select;
    RecyclerView m_Recycler1;
    private RecyclerView online_Recyclest;
    /**
     * Close and back show the save prompt only while this is false.
     */
    boolean imagesaved;
    /**
     * Display size in pixels, stored statically in onCreate.
     */
    static int mScreenHeight,mScreenWidth;
    /**
     * Shared scratch value for centring a tapped button in startmenu: left edge minus half the
     * menu width plus half the button width. A button at left 600 and 120 wide in a 1080-wide menu
     * gives 600 - 540 + 60 = 120, which puts the button's centre (660) at the middle of the
     * visible strip (120 + 540).
     */
    int scrollX;
    private  AdRequest adRequest;
    ActivityResultLauncher<Intent> cameraGalleryTakePicture;
    /**
     * Request code passed to all three permission requests, so a permission result cannot be
     * traced to one request by its code.
     */
    private static final int REQU_ACCOUNT = 112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draw behind the system bars, then pad the root by the system-bar insets so no content
        // sits under the status or navigation bar; the listener runs again whenever the insets
        // change.
        EdgeToEdge.enable(this);
        setContentView(R.layout.start_update);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Static handle to this instance, replaced by each new instance.
        colorsviewUpdate = this;
        // All tool flags are static and stay true once a tool is tapped, so they are cleared here
        // to make every button usable on a freshly created screen; the listeners below do not
        // clear their own flag, apart from the sticker dialog, which clears Const.sticker_select.
        addphoto_select =false;
        back_select=false;
        Const.bg_select = false;
        Const.cut_select = false;
        Const.text_select = false;
        Const.sticker_select = false;
        Const.effect_select = false;
        Const.brush_select = false;
        Const.save_select = false;

        Const.splash_select = false;
        Const.fit_select = false;
        Const.magicb_select = false;
        Const.overlay_selct = false;
        Const.erase_select = false;
        Const.blur_select = false;
        // Must be built before loadIntAdd, which passes this request to InterstitialAd.load.
        adRequest = new AdRequest.Builder().build();
        loadIntAdd();
        // The cache directory is emptied on every entry to this screen, and again on most tool
        // taps.
        freeMemory();
        deleteCache(this);
        loadnativeAdnew();

        // Registration has to happen here, as the Activity Result API refuses registration once
        // the activity has started; an OK result is passed to getPickImageResultUri.
        cameraGalleryTakePicture = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();

                            getPickImageResultUri(data);
                        }
                    }
                });

        // Full display size in pixels, kept in the screen-size statics and used to place the focus
        // point for mMatrix.
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth  = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;

        movies2 = new ArrayList<>();

        // The focus point is centred horizontally and placed at 1/2.4 of the height, above the
        // vertical middle.
        mFocusX=mScreenWidth/2f;
        mFocusY=mScreenHeight/2.4f;

        seekbarlayout= findViewById(R.id.seekbarlayout);
        seekbarlayout1= findViewById(R.id.seekbarlayout1);
        mFadeBar= findViewById(R.id.horizontalScrollView2);
        mImageFadeBar= findViewById(R.id.horizontalScrollView4);
        startmenu= findViewById(R.id.startmenu);

        // When another screen set Const.photobg to 1, Const.frames_view is shown as the frame once
        // and the flag is cleared so a later creation does not repeat it.
        mFrameImage = findViewById(R.id.iv_effect_img);
        if (Const.photobg == 1) {
            mFrameImage.setImageBitmap(Const.frames_view);
            Const.photobg = 0;
        }

        flip= findViewById(R.id.flip);
        save = findViewById(R.id.save);
        close= findViewById(R.id.close);

        text= findViewById(R.id.text);
        stickers= findViewById(R.id.stickers);
        bgs1= findViewById(R.id.backgroundsOwn);
        bglist= findViewById(R.id.bglist);

        mPhotoImage= findViewById(R.id.iv_back_img);
        // Lets the user move and scale the photo; the listener is attached again after the last
        // sticker is deleted, after a sticker is added and after a camera or gallery choice.
        mPhotoImage.setOnTouchListener(new MultiTouchListener());

        // Const.stickval set to 1 by an earlier screen unlocks sticker editing here through
        // StickerView1.islock and is then consumed.
        if (Const.stickval == 1) {
            StickerView1.islock = false;
            mPhotoImage.setOnTouchListener(new MultiTouchListener());
            Const.stickval = 0;
        }

        // With Const.bgval at 1 the pending sticker bitmap is dropped before onCreate reads
        // Const.stickerbmp further down, so no sticker is restored.
        if (Const.bgval == 1) {
            Const.stickerbmp =null;
            Const.bgval = 0;
        }
        Insta= findViewById(R.id.insta) ;
        Insta.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // This guard, like the other tool flags, is cleared by this class only in
                // onCreate, so the button acts once per creation of this screen.
                if (Const.fit_select == false) {
                    Const.fit_select = true;
                    // The current sticker and text sticker leave edit mode first, so their frames
                    // and controls are not drawn into the snapshot below.
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    // Snapshot of the view first: the drawing cache has to be enabled and built
                    // before getDrawingCache returns it, and a bitmap is made from it before the
                    // cache is destroyed; the result is placed in Const.finalImage before the next
                    // screen starts.
                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap mBitmap = first.getDrawingCache();
                    Const.finalImage = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());

                    freeMemory();
                    first.destroyDrawingCache();

                    // Const.background_view and Const.bgval are reset before the next screen is
                    // started.
                    Const.background_view = null;
                    Const.bgval = 0;
                    // Counts toward the interstitial: the ad shows only when one is loaded and the
                    // count is at least 5, for example on the fifth counted tap after a reset;
                    // with no ad loaded the count keeps rising and the action runs at once.
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                        // Navigation to the next screen happens in onAdDismissedFullScreenContent,
                        // after the user closes the ad or when the ad fails to show.
                        mInterstitialAd.show(ColorsviewFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("MainActivity", "The ad was dismissed.");
                                // Loading the next interstitial and restarting the count follow
                                // each display, since the shown ad was set to null in
                                // onAdShowedFullScreenContent; until the new load finishes, taps
                                // take the direct branch.
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                Intent mIntent = new Intent(ColorsviewFrames.this, InstaActivityFrames.class);
                                startActivity(mIntent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("MainActivity", "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("MainActivity", "The ad was shown.");
                            }
                        });
                    } else {
                        Intent mIntent = new Intent(ColorsviewFrames.this, InstaActivityFrames.class);
                        startActivity(mIntent);
                    }
                }
            }
        });

        BrushNormal= findViewById(R.id.magicbrushh) ;
        BrushNormal.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Same capture-and-navigate sequence as the Insta button, except that
                // BrushActivityFrames also receives the extra Title set to Bitmap.
                if (Const.brush_select == false) {
                    Const.brush_select = true;
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap mBitmap = first.getDrawingCache();
                    Const.finalImage = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());

                    freeMemory();
                    first.destroyDrawingCache();

                    Const.background_view = null;
                    Const.bgval = 0;

                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                        mInterstitialAd.show(ColorsviewFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("MainActivity", "The ad was dismissed.");
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                Intent mIntent = new Intent(ColorsviewFrames.this, BrushActivityFrames.class);
                                mIntent.putExtra("Title", "Bitmap");
                                startActivity(mIntent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("MainActivity", "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("MainActivity", "The ad was shown.");
                            }
                        });
                    } else {
                        Intent mIntent = new Intent(ColorsviewFrames.this, BrushActivityFrames.class);
                        mIntent.putExtra("Title", "Bitmap");
                        startActivity(mIntent);
                    }
                }
            }
        });

        effects= findViewById(R.id.filters) ;
        effects.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Unlike the Insta and brush buttons, this one first scrolls and highlights,
                // empties the cache and frees memory; the scroll and highlight use the save
                // button's position and background.
                if (Const.effect_select == false) {
                    Const.effect_select = true;
                    scrollX = save.getLeft() - (startmenu.getWidth() / 2) + (save.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);
                    freeMemory();
                    deleteCache(ColorsviewFrames.this);
                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(R.drawable.bgstickers);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(0);
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap mBitmap = first.getDrawingCache();
                    Const.finalImage = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());

                    freeMemory();
                    first.destroyDrawingCache();

                    Const.background_view = null;
                    Const.bgval = 0;
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                        mInterstitialAd.show(ColorsviewFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("MainActivity", "The ad was dismissed.");
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                // Started from the application context with Title set to Bitmap;
                                // the snapshot was placed in Const.finalImage before this start.
                                Intent intent = new Intent(getApplicationContext(), FilterActivityFrames.class);
                                intent.putExtra("Title", "Bitmap");
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("MainActivity", "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("MainActivity", "The ad was shown.");
                            }
                        });
                    } else {
                        Intent intent = new Intent(getApplicationContext(), FilterActivityFrames.class);
                        intent.putExtra("Title", "Bitmap");
                        startActivity(intent);
                    }
                }
            }
        });

        overlays= findViewById(R.id.overlay) ;
        overlays.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The overlay path stores its snapshot in Const.mBitmap_SaveDevice, not
                // Const.finalImage, so Const.finalImage keeps whatever an earlier tool captured.
                if (Const.overlay_selct == false) {
                    Const.overlay_selct = true;
                    scrollX = save.getLeft() - (startmenu.getWidth() / 2) + (save.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);

                    freeMemory();
                    deleteCache(ColorsviewFrames.this);
                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(R.drawable.bgstickers);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(0);
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap mBitmap = first.getDrawingCache();
                    Const.mBitmap_SaveDevice = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());

                    freeMemory();
                    first.destroyDrawingCache();

                    Const.background_view = null;
                    Const.bgval = 0;

                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                        mInterstitialAd.show(ColorsviewFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("MainActivity", "The ad was dismissed.");
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                Intent intent = new Intent(getApplicationContext(), OverlayActivityFrames.class);
                                intent.putExtra("Title", "Bitmap");
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("MainActivity", "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("MainActivity", "The ad was shown.");
                            }
                        });
                    } else {
                        Intent intent = new Intent(getApplicationContext(), OverlayActivityFrames.class);
                        intent.putExtra("Title", "Bitmap");
                        startActivity(intent);
                    }
                }
            }
        });

        Blur= findViewById(R.id.blur) ;
        Blur.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (Const.blur_select == false) {
                    Const.blur_select = true;
                    scrollX = save.getLeft() - (startmenu.getWidth() / 2) + (save.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);

                    freeMemory();
                    deleteCache(ColorsviewFrames.this);
                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(R.drawable.bgstickers);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(0);
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap mBitmap = first.getDrawingCache();
                    Const.finalImage = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());

                    freeMemory();
                    first.destroyDrawingCache();

                    Const.background_view = null;
                    Const.bgval = 0;
                    // Const.isSplashView is set to 5 for the blur screen, where the splash button
                    // sets it to 1.
                    Const.isSplashView = 5;

                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                        mInterstitialAd.show(ColorsviewFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("MainActivity", "The ad was dismissed.");
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                Intent intent = new Intent(getApplicationContext(), BlurActivityFrames.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("MainActivity", "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("MainActivity", "The ad was shown.");
                            }
                        });
                    } else {
                        Intent intent = new Intent(getApplicationContext(), BlurActivityFrames.class);
                        startActivity(intent);
                    }
                }
            }
        });

        addphoto= findViewById(R.id.addphoto);
        addphoto.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Guarded by the instance field addphoto_select, which the camera choice, the
                // gallery choice and the dialog's dismiss listener all clear, so the button works
                // again once the dialog closes.
                if (addphoto_select == false) {
                    addphoto_select = true;
                    // Counted toward the ad threshold, but this button never shows the ad itself.
                    Const.Ad_Ctr++;
                    scrollX = addphoto.getLeft() - (startmenu.getWidth() / 2) + (addphoto.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);
                    addphoto.setBackgroundResource(R.drawable.bgstickers);
                    // dialog1 is a field so that onActivityResult can dismiss it; each tap builds
                    // a new dialog and replaces the reference.
                    dialog1 = new Dialog(ColorsviewFrames.this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog1.setContentView(R.layout.add_photo);
                    dialog1.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    LinearLayout cameras = dialog1.findViewById(R.id.cameras);
                    cameras.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The guard is cleared before the camera starts; the dismiss that
                            // follows clears it again through the dismiss listener.
                            addphoto_select = false;
                            mPhotoImage.setOnTouchListener(new MultiTouchListener());
                            oncamera1();
                            dialog1.dismiss();
                        }
                    });
                    LinearLayout gallerys = dialog1.findViewById(R.id.gallerys);
                    gallerys.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addphoto_select = false;
                            mPhotoImage.setOnTouchListener(new MultiTouchListener());
                            ongallery1();
                            dialog1.dismiss();
                        }
                    });
                    dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            addphoto_select = false;
                        }
                    });
                    dialog1.show();
                    mPhotoImage.setOnTouchListener(new MultiTouchListener());
                }
            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text tool follows the same guard, highlight, scroll and ad sequence, but
                // stays on this screen and ends in showTextDialog instead of starting an activity.
                if (Const.text_select == false)
                {
                    Const.text_select = true;
                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    text.setBackgroundResource(R.drawable.bgstickers);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(0);
                    deleteCache(ColorsviewFrames.this);
                    freeMemory();
                    scrollX = text.getLeft() - (startmenu.getWidth() / 2) + (text.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);

                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                        mInterstitialAd.show(ColorsviewFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("MainActivity", "The ad was dismissed.");
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                showTextDialog();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("MainActivity", "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("MainActivity", "The ad was shown.");
                            }
                        });
                    } else {
                        showTextDialog();
                    }

                }
            }

            // Shows the input dialog first, then 100 ms later on the main looper creates the text
            // sticker, binds it to the dialog, adds it to vg and makes it current; the typed text
            // is applied only when the dialog reports completion.
            private void showTextDialog() {
                System.out.println("textview sticker");

                final BubbleInputDialog4 bubbleInputDialog = new BubbleInputDialog4(ColorsviewFrames.this);
                bubbleInputDialog.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final StickerViewText3 tv_sticker = new StickerTextView3(ColorsviewFrames.this);
                        // Controls start hidden and are shown when the dialog completes.
                        tv_sticker.setControlsVisibility(false);
                        tv_sticker.setOperationListener(new StickerViewText3.OperationListener() {
                            @Override
                            public void onDeleteClick() {
                            }

                            // Tapping another text sticker moves edit mode to it: the sticker and
                            // the previous text view are switched off and the tapped one switched
                            // on with its controls.
                            @Override
                            public void onEdit(StickerViewText3 textView) {
                                if (mCurrentView != null) {
                                    mCurrentView.setInEdit(false);
                                }
                                mCurrentEditTextView.setInEdit(false);
                                mCurrentEditTextView.setControlsVisibility(false);
                                mCurrentEditTextView = textView;
                                mCurrentEditTextView.setInEdit(true);
                                mCurrentEditTextView.setControlsVisibility(true);
                            }

                            // A plain tap reopens the same dialog bound to the tapped text view,
                            // so its text can be changed.
                            @Override
                            public void onClick(StickerViewText3 textView) {
                                bubbleInputDialog.setBubbleTextView(textView);
                                bubbleInputDialog.show();
                            }

                            @Override
                            public void onTop(StickerViewText3 textView) {
                            }
                        });
                        // The dialog is bound to the new sticker; on completion the text, colour,
                        // font, shader and shadow are read from BubbleInputDialog4's static
                        // getters and applied to the view the dialog passes back.
                        bubbleInputDialog.setBubbleTextView(tv_sticker);
                        bubbleInputDialog.setCompleteCallBack(new BubbleInputDialog4.CompleteCallBack() {
                            @Override
                            public void onComplete(View bubbleView, String bubbleText) {
                                tv_sticker.setControlsVisibility(true);

                                // An empty entry removes the new sticker from its parent; the
                                // setters below still run on the passed view.
                                if (BubbleInputDialog4.getText().equals("")) {
                                    ((ViewGroup) tv_sticker.getParent()).removeView(tv_sticker);
                                }
                                ((StickerTextView3) bubbleView).setText(BubbleInputDialog4.getText());
                                ((StickerTextView3) bubbleView).setColor(BubbleInputDialog4.getTextColor());
                                ((StickerTextView3) bubbleView).setFontFace(BubbleInputDialog4.getTextfont());
                                ((StickerTextView3) bubbleView).setShader(BubbleInputDialog4.getTextShader());
                                ((StickerTextView3) bubbleView).setShader(BubbleInputDialog4.getTextShader());
                                ((StickerTextView3) bubbleView).setShadow(BubbleInputDialog4.getShadowRadius(), BubbleInputDialog4.getShadowDx(), BubbleInputDialog4.getShadowDy(), BubbleInputDialog4.getShadowColor());
                                // The shadow radius bar is reset so the next opening starts at 0.
                                BubbleInputDialog4.mySeekBarRadius.setProgress(0);
                            }
                        });
                        vg.addView(tv_sticker);
                        setCurrentEdit(tv_sticker);
                    }
                }, 100);
            }

            // The parameter shadows the static field of the same name, so the static is reached
            // through the class name; the old selection of each kind is switched off before the
            // new text sticker is stored and enabled.
            private void setCurrentEdit(StickerViewText3 mCurrentEditTextView) {

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (ColorsviewFrames.mCurrentEditTextView != null) {
                    ColorsviewFrames.mCurrentEditTextView.setInEdit(false);
                    ColorsviewFrames.mCurrentEditTextView.setControlsVisibility(false);
                }
                ColorsviewFrames.mCurrentEditTextView = mCurrentEditTextView;
                mCurrentEditTextView.setInEdit(true);
                mCurrentEditTextView.setControlsVisibility(true);
            }
        });

        stickers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Hides the seek bar panels and the background list, rebuilds the sticker items,
                // then opens the sticker dialog directly or after the interstitial.
                if (Const.sticker_select == false) {
                    Const.sticker_select = true;
                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    stickers.setBackgroundResource(R.drawable.bgstickers);
                    bgs1.setBackgroundResource(0);
                    deleteCache(ColorsviewFrames.this);
                    freeMemory();
                    seekbarlayout1.setVisibility(View.GONE);
                    seekbarlayout.setVisibility(View.GONE);
                    bglist.setVisibility(View.GONE);
                    scrollX = stickers.getLeft() - (startmenu.getWidth() / 2) + (stickers.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                    }

                    Log.d("start: "+stickuse,"start:; "+movies2.size());
                    // Clearing before refilling keeps a reopened dialog from listing the 30 items
                    // twice.
                    if (mRecyclerViewItems1 != null) {
                        mRecyclerViewItems1.clear();
                    }
                    // Each item pairs a label with a drawable id; index 12 gives label 3 and
                    // drawable s13, with the id passed as both of the last two arguments.
                    for (int filelength = 0; filelength < FileNameStick1.length; filelength++) {
                        String f1 = FileNameStringsnames[filelength];

                        int k = FileNameStick1[filelength];
                        int l = FileNameStick1[filelength];
                        Log.d("contdada " + filelength, "k:asasas " + k);
                        menustck = new newMovie1(filelength, f1, k, l);
                        mRecyclerViewItems1.add(menustck);
                    }
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                        mInterstitialAd.show(ColorsviewFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("MainActivity", "The ad was dismissed.");
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                offlinegallery1(mRecyclerViewItems1);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("MainActivity", "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("MainActivity", "The ad was shown.");
                            }
                        });
                    } else {
                        offlinegallery1(mRecyclerViewItems1);
                    }
                }
            }
        });

        bgs1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Const.bg_select == false) {
                    Const.bg_select = true;
                    scrollX = bgs1.getLeft() - (startmenu.getWidth() / 2) + (bgs1.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);
                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(R.drawable.bgstickers);
                    deleteCache(ColorsviewFrames.this);
                    freeMemory();
                    // No snapshot is taken by this button; it only sets Const state and starts the
                    // background screen.
                    colorclick = false;
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                    }
                    // Const.framesval goes to 1 and both tab positions to 2 before
                    // innerofframeActivity is started.
                    Const.framesval = 1;
                    Const.position = 2;
                    Const.tab1position = 2;
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                        mInterstitialAd.show(ColorsviewFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("MainActivity", "The ad was dismissed.");
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                Intent mIntent = new Intent(ColorsviewFrames.this, innerofframeActivity.class);
                                startActivity(mIntent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("MainActivity", "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("MainActivity", "The ad was shown.");
                            }
                        });
                    } else {
                        Intent mIntent = new Intent(ColorsviewFrames.this, innerofframeActivity.class);
                        startActivity(mIntent);
                    }
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close repeats the save prompt of the back flow, guarded by back_select; unlike
                // onBackPressed it does not check Const.exitvalue first.
                if (back_select == false) {
                    back_select = true;
                    Const.Ad_Ctr++;
                    Const.offframeselect=false;
                    close.setBackgroundResource(R.drawable.bgstickers);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(0);
                    deleteCache(ColorsviewFrames.this);
                    freeMemory();
                    // Const.viewstop and Const.stop are set before the prompt, whichever answer
                    // follows.
                    Const.viewstop = true;
                    Const.stop = true;
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    if (imagesaved == false) {
                        final Dialog dialog = new Dialog(ColorsviewFrames.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.exit);
                        TextView text = dialog.findViewById(R.id.textView);
                        text.setText("Do you want to save this image?");
                        text.setGravity(Gravity.CENTER);

                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        final Button yes = dialog.findViewById(R.id.button);
                        Button no = dialog.findViewById(R.id.button1);
                        Button cancel = dialog.findViewById(R.id.button2);
                        yes.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                // Disabling the button blocks a second tap while the save runs.
                                yes.setClickable(false);
                                back_select = false;
                                // Cancelling fires the dismiss listener, which clears back_select
                                // as well.
                                dialog.cancel();
                                Const.stickerbmp = null;
                                first.setDrawingCacheEnabled(true);
                                first.buildDrawingCache();
                                Bitmap mBitmap = first.getDrawingCache();
                                // The capture goes to Const.bmp_view, is inserted into the gallery
                                // through getImageUri (the returned uri is not kept) and is shown
                                // on Back_Frames.photo before this screen finishes.
                                Const.bmp_view = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                                getImageUri(getApplicationContext(), Const.bmp_view);
                                first.destroyDrawingCache();
                                Back_Frames.photo.setImageBitmap(Const.bmp_view);
                                finish();
                            }
                        });
                        // Discard: background, locks and pending sticker are cleared, and
                        // Back_Frames.photo gets Const.bmp_view as it stands, including any
                        // mirroring from the flip button.
                        no.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Const.background_view = null;
                                Const.bglock = 0;
                                Const.stlock = 0;
                                back_select = false;
                                Const.stickerbmp =null;
                                imagesaved=false;
                                dialog.cancel();
                                Back_Frames.photo.setImageBitmap(Const.bmp_view);
                                finish();
                            }
                        });
                        // Cancel only closes the prompt and stays on this screen.
                        cancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                back_select = false;
                                dialog.cancel();
                            }
                        });
                        // Covers every way the dialog can close, including back and outside taps,
                        // so the close button is usable again.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                back_select = false;
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The composed image is saved to the gallery first; Const.exitvalue 1 then marks
                // the screen as saved, which lets onBackPressed finish without asking.
                if (Const.save_select == false) {
                    Const.save_select = true;
                    scrollX = save.getLeft() - (startmenu.getWidth() / 2) + (save.getWidth() / 2);
                    startmenu.smoothScrollTo(scrollX, 0);
                    freeMemory();
                    deleteCache(ColorsviewFrames.this);
                    close.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    save.setBackgroundResource(R.drawable.bgstickers);
                    stickers.setBackgroundResource(0);
                    bgs1.setBackgroundResource(0);
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }

                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap mBitmap = first.getDrawingCache();
                    Const.mBitmap_SaveDevice = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                    // saveBitmap runs on the main thread and finishes writing before the ad or
                    // lastpage1 is started.
                    saveBitmap(Const.mBitmap_SaveDevice);
                    first.destroyDrawingCache();

                    Const.exitvalue = 1;
                    Const.bgval = 0;
                    Const.stickerbmp=null;
                    // Const.resetBackground keeps the last Const.finalImage from another tool, not
                    // the capture just saved.
                    Const.resetBackground = Const.finalImage;
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                        mInterstitialAd.show(ColorsviewFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("MainActivity", "The ad was dismissed.");
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                Intent mIntent = new Intent(ColorsviewFrames.this, lastpage1.class);
                                startActivity(mIntent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("MainActivity", "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("MainActivity", "The ad was shown.");
                            }
                        });
                    } else {
                        Intent mIntent = new Intent(ColorsviewFrames.this, lastpage1.class);
                        startActivity(mIntent);

                    }
                }
            }
        });

        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip has no guard flag, so every tap mirrors again and two taps restore the
                // original orientation; it sets Const.exitvalue to 2, which makes back show the
                // save prompt.
                Const.Ad_Ctr++;
                scrollX = flip.getLeft() - (startmenu.getWidth() / 2) + (flip.getWidth() / 2);
                startmenu.smoothScrollTo(scrollX, 0);
                Const.exitvalue = 2;
                close.setBackgroundResource(0);
                flip.setBackgroundResource(R.drawable.bgstickers);
                save.setBackgroundResource(0);
                stickers.setBackgroundResource(0);
                bgs1.setBackgroundResource(0);
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                    mCurrentEditTextView.setControlsVisibility(false);
                }
                    // The flip runs only while Const.bmp_view is set.
                    if (Const.bmp_view != null) {
                        Matrix mMatrix = new Matrix();
                        // A scale of -1 on x mirrors left to right; createBitmap applies it over
                        // the whole bitmap with filtering and gives a bitmap of the same size.
                        mMatrix.postScale(-1, 1);
                        // Pixels are read from mPhotoImage's drawable, which must be a
                        // BitmapDrawable for this cast, and the result is written to both
                        // Const.bmp_view and the view.
                        Bitmap mBitmap = ((BitmapDrawable) mPhotoImage.getDrawable()).getBitmap();
                        Bitmap mBitmap1 = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mMatrix, true);
                        Const.bmp_view = mBitmap1;
                        mPhotoImage.setImageBitmap(mBitmap1);
                    }
                }

        });

        Splash = findViewById(R.id.splash);
        Splash.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (Const.splash_select == false) {
                    // The splash capture sets Const.isSplashView to 1 and, unlike most tools,
                    // leaves Const.background_view unchanged.
                    Const.splash_select = true;

                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }
                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap mBitmap = first.getDrawingCache();
                    Const.finalImage = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());

                    freeMemory();
                    first.destroyDrawingCache();

                    Const.isSplashView = 1;
                    Const.bgval = 0;

                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                        mInterstitialAd.show(ColorsviewFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("MainActivity", "The ad was dismissed.");
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                Intent intent = new Intent(getApplicationContext(), SplashActivityFrames.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("MainActivity", "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("MainActivity", "The ad was shown.");
                            }
                        });
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SplashActivityFrames.class);
                        startActivity(intent);

                    }

                }
            }
        });

        MagicB = findViewById(R.id.magicbrushB);
        MagicB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The mosaic tool captures into Const.finalImage but changes neither
                // Const.background_view nor Const.bgval.
                if (Const.magicb_select == false) {
                    Const.magicb_select = true;
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                    }
                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap mBitmap = first.getDrawingCache();
                    Const.finalImage = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());

                    freeMemory();
                    first.destroyDrawingCache();
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                        mInterstitialAd.show(ColorsviewFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("MainActivity", "The ad was dismissed.");
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                Intent intent = new Intent(getApplicationContext(), MosaicActivityFrames.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("MainActivity", "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("MainActivity", "The ad was shown.");
                            }
                        });
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MosaicActivityFrames.class);
                        startActivity(intent);

                    }

                }
            }
        });

        if (Const.frames_view != null) {
            Log.d("Const.frames_view: "+Const.frames_view.getWidth(),"Const.frames_view: "+Const.frames_view.getHeight());
            // Scale is reset to 1 so the frame shows at its laid-out size.
            mFrameImage.setScaleX(1);
            mFrameImage.setScaleY(1);
                mFrameImage.setImageBitmap(Const.frames_view);
        }
        // A new list per creation, so stickers from a previous instance are not carried over in
        // it.
        mViews = new ArrayList<>();
        mViews.clear();
        vg = (ViewGroup) mPhotoImage.getParent();
        // A cropped image, when present, replaces the frame just shown and becomes
        // Const.frames_view.
        if (Const.cropimg!=null) {
            showImage(Const.cropimg);
        }
        // The photo layer shows Const.bmp_view, which onActivityResult and the flip button also
        // set.
        mPhotoImage.setImageBitmap(Const.bmp_view);
        mPhotoImage.setOnTouchListener(new MultiTouchListener());

        // first is looked up only here, after the listeners above are attached; they read it only
        // on later taps, by which time it is set.
        first= findViewById(R.id.first);
        // A sticker bitmap left in Const.stickerbmp by another screen is restored here as a
        // sticker.
        mSticker=Const.stickerbmp;

        // With Const.bgtouch set, any sticker or text left current is switched out of edit mode.
        if (Const.bgtouch) {
                if (mCurrentView!= null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentEditTextView!= null) {
                    mCurrentEditTextView.setInEdit(false);
                }
            }

        if (mSticker!=null) {
            addStickerbitmsp(mSticker);
        }


        // This needs a drawable on mPhotoImage. It reads the size of Const.bmp_view as set on line
        // 1209.
        android.graphics.drawable.Drawable drawable = mPhotoImage.getDrawable();

        // Centring the photo's intrinsic size on the focus point: an 800 by 600 image at scale 1
        // with focus (540, 800) gives x = 540 - 400 = 140 and y = 800 - 300 = 500, so mMatrix
        // scales by 1 and moves by (140, 500).
        mImageHeight = drawable.getIntrinsicHeight();
        mImageWidth = drawable.getIntrinsicWidth();
        float width= mScaleFactor * mImageWidth;
        float height= mScaleFactor * mImageHeight;

        float x=mFocusX-width/2;
        float y=mFocusY-height/2;

        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postTranslate(x, y);

        seekbarlayout = findViewById(R.id.seekbarlayout);
        mFadeBar = findViewById(R.id.horizontalScrollView2);
        mImageFadeBar = findViewById(R.id.horizontalScrollView4);
   
        // A pulse from full size to 90% about the view's centre: each pass takes 150 ms, and 3
        // repeats in REVERSE mode give four passes (shrink, grow, shrink, grow), 600 ms in all; it
        // is built here but not started.
        mScaleAnim = new ScaleAnimation(
                1f, 0.9f, // Start and end values for the X axis scaling
                1f, 0.9f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f);// Pivot point of Y scaling

        mScaleAnim.setDuration(150);
        mScaleAnim.setInterpolator(new LinearInterpolator());
        mScaleAnim.setRepeatCount(3);
        mScaleAnim.setRepeatMode(Animation.REVERSE);

    }
    /**
     * From Android 13 only the camera permission is checked; earlier versions need read storage
     * and camera together. If the check fails only the request is made and the camera does not
     * open, so the user taps again after granting; the result arrives in onActivityResult under
     * code 111.
     */
    public void oncamera1() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if(checkPermission13Camera())
            {
                Intent it = new Intent(this, CameraActivity.class);
                startActivityForResult(it, 111);
            }
            else
            {
                requestPermission13Camera();
            }

        }
        else {
            if (checkPermission()) {
                Intent it = new Intent(this, CameraActivity.class);
                startActivityForResult(it, 111);
            } else {
                requestPermission();
            }
        }
    }

    /**
     * Android 13 and later need only READ_MEDIA_IMAGES; earlier versions use the same
     * storage-and-camera pair as the camera path, so there the gallery also waits for camera
     * permission. A picked image arrives in onActivityResult under code 222.
     */
    public void ongallery1() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if(checkPermission13Gallery())
            {
                Intent it = new Intent(this, GalleryActivity.class);
                startActivityForResult(it, 222);
            }
            else
            {
                requestPermission13Gallery();
            }

        }
        else {
            if (checkPermission()) {
                Intent it = new Intent(this, GalleryActivity.class);
                startActivityForResult(it, 222);
            } else {
                requestPermission();
            }
        }

    }


    /**
     * Builds a full-screen dialog listing the built-in stickers in a two-column staggered grid,
     * with the native ads in mNativeAds2 passed to the adapter; the first item tap adds that
     * sticker, after the interstitial when one is due.
     */
    private void offlinegallery1(List<Object> mRecyclerViewItems1) {
        mStickerDialog = new Dialog(ColorsviewFrames.this,
                R.style.dialog_style);
        mStickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mStickerDialog.setContentView(R.layout.recycle);
        // The dialog has its own window, so its root gets the same system-bar padding as the
        // activity.
        ViewCompat.setOnApplyWindowInsetsListener(mStickerDialog.findViewById(R.id.root_layout), (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        mStickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mStickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mStickerDialog.setCancelable(true);
        mStickerDialog.setCanceledOnTouchOutside(true);
        mStickerDialog.show();
        ImageView imgBack = mStickerDialog.findViewById(R.id.imgBack);
        // Opened here, closed by the first item tap.
        sDismiss = true;
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing Const.sticker_select lets the sticker button open the dialog again.
                Const.sticker_select = false;
                Const.Ad_Ctr++;
                mStickerDialog.cancel();
            }
        });
        mStickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent arg2) {
                // Returning true consumes every key, not just back; back clears the sticker flags
                // and dismisses.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Const.sticker_select = false;
                    Const.cstickerselect=false;
                    mStickerDialog.dismiss();
                }
                return true;
            }
        });

        m_Recycler1 = mStickerDialog.findViewById(R.id.recycler_view);
        online_Recyclest = mStickerDialog.findViewById(R.id.recycler_view1);
        // Only the first recycler is used; the second stays invisible.
        m_Recycler1.setVisibility(View.VISIBLE);
        online_Recyclest.setVisibility(View.INVISIBLE);


        StaggeredGridLayoutManager templayoutManager1 = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        m_Recycler1.setLayoutManager(templayoutManager1);

        m_Recycler1.setHasFixedSize(true);
        stadapter = new sts_ofline1(ColorsviewFrames.this, mRecyclerViewItems1, mNativeAds2);
        m_Recycler1.setAdapter(stadapter);

        stadapter.setOnItemClickListener(new sts_ofline1.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View v, int selctedIdex,int pos) {
                // selctedIdex is stored and passed to addStickerofline, which uses it as a
                // drawable resource id, so the adapter has to report an id such as R.drawable.s1
                // here, not a position.
                Const.stickercatid = selctedIdex;
                if (sDismiss) {
                    sDismiss = false;
                    Const.sticker_select = false;
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                        mInterstitialAd.show(ColorsviewFrames.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("MainActivity", "The ad was dismissed.");
                                loadIntAdd();
                                Const.Ad_Ctr = 0;
                                addStickerofline(Const.stickercatid);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("MainActivity", "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("MainActivity", "The ad was shown.");
                            }
                        });
                    } else {
                        addStickerofline(Const.stickercatid);
                    }
                }

            }

        });
        mStickerDialog.show();
    }
    /**
     * Adds a drawable sticker above the photo, registers it in mViews, makes it current and closes
     * the sticker dialog; Const.exitvalue 2 then makes back ask about saving.
     */
    private void addStickerofline(int STickimageName) {
        final StickerView1 stickeriView = new StickerView1(this);
        stickeriView.setOnTouchListener(null);
        BitmapFactory.decodeResource(getResources(), STickimageName);
        stickeriView.setImageResource(STickimageName);
        Log.d("mViews: "+mViews, "mViews: "+mViews);

        stickeriView.setOperationListener(new StickerView1.OperationListener() {

            @Override
            public void onDeleteClick() {
                // Deleting removes the view from mViews and from the photo's parent; when the last
                // one goes, the photo is unlocked and gets a fresh touch listener.
                mViews.remove(stickeriView);
                ViewGroup parent = (ViewGroup) mPhotoImage.getParent();
                parent.removeView(stickeriView);
                if (mViews.size()==0) {
                    StickerView1.islock=false;
                    mPhotoImage.setOnTouchListener(new MultiTouchListener());
                }
            }

            @Override
            public void onEdit(StickerView1 stickerView) {
                if (mCurrentEditTextView!=null) {
                    mCurrentEditTextView.setInEdit(false);
                    mCurrentEditTextView.setControlsVisibility(false);
                }
                // Edit mode moves from the current sticker to the tapped one, after the current
                // text sticker is switched off and its controls hidden.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {
                // Moves the sticker to the end of mViews: with [A, B, C], onTop on A finds index
                // 0, not the last index 2, removes it to get [B, C] and appends it to give [B, C,
                // A]; the last entry returns at once.
                int position = mViews.indexOf(stickerView1);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView1 stickerView = (StickerView1) mViews.remove(position);
                mViews.add(mViews.size(), stickerView);
            }
        });
        // MATCH_PARENT in both directions lets the sticker view span its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        vg.addView(stickeriView, params);
        mViews.add(stickeriView);
        Const.exitvalue=2;
        setCurrentEdit(stickeriView);
        // After adding, the sticker lock is cleared and the photo gets a new touch listener.
        StickerView1.islock=false;
        mPhotoImage.setOnTouchListener(new MultiTouchListener());
        mStickerDialog.cancel();
    }
   
    /**
     * Adds a sticker from a bitmap, called from onCreate for a restored sticker; unlike
     * addStickerofline it leaves Const.exitvalue and the photo lock unchanged, and deleting the
     * last one does not unlock the photo.
     */
    public void addStickerbitmsp(Bitmap mvgrbitmap) {
        final StickerView1 stickeriView = new StickerView1(this);
        stickeriView.setOnTouchListener(null);
        stickeriView.setBitmap(mvgrbitmap);
        Log.d("mViews: "+mViews, "mViews: "+mViews);
        stickeriView.setOperationListener(new StickerView1.OperationListener() {

            @Override
            public void onDeleteClick() {
                mViews.remove(stickeriView);
                ViewGroup parent = (ViewGroup) mPhotoImage.getParent();
                parent.removeView(stickeriView);
            }

            @Override
            public void onEdit(StickerView1 stickerView) {
                // Only the text sticker's edit mode is switched off here; its controls stay as
                // they are.
                if (mCurrentEditTextView!=null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {
                int position = mViews.indexOf(stickerView1);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView1 stickerView = (StickerView1) mViews.remove(position);
                mViews.add(mViews.size(), stickerView);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        vg.addView(stickeriView, params);
        mViews.add(stickeriView);
        setCurrentEdit(stickeriView);
    }

    /**
     * Requests pending finalizers and a garbage collection; both are hints to the runtime.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Recursively deletes the app's cache directory, the directory itself included; any exception
     * is swallowed, so a failed deletion goes unnoticed.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth first: a directory's children go before the directory, since File.delete fails on a
     * non-empty one, and the first failure returns false and leaves the remaining entries. A plain
     * file is deleted directly; null, or a path that is neither file nor directory, gives false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
    /**
     * Requests native ads for the unit id in R.string.nativeid; each ad that loads is appended to
     * mNativeAds2, and isLoading is checked only to log when loading has ended. A failure is
     * logged and no new load is started.
     */
    private void loadnativeAdnew() {
        adLoader2 = new AdLoader.Builder(this, getString(R.string.nativeid))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d("MainActivity00", "add10000000: "+mNativeAds2.size());
                        mNativeAds2.add(nativeAd);
                        if (!adLoader2.isLoading()) {
                            Log.d("loaded", "loaded1111: " + mNativeAds2.size());
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("MainActivity", "add1error load another.");
                        adLoader2.isLoading();
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();

        adLoader2.loadAd(new AdRequest.Builder().build());

    }
    /**
     * Builds a camera capture intent with EXTRA_OUTPUT set to the FileProvider uri, so the camera
     * app writes the full-size image into that file.
     */
    public Intent getPickImageChooserIntent() {

        // Determine Uri of camera image to save.
        Uri outputFileUri = getCaptureImageOutputUri();

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

        return captureIntent;
    }

    /**
     * Get URI to image received from capture by camera.
     *
     * @return URI of image from camera
     */
    private Uri getCaptureImageOutputUri() {
        // Every capture uses the same file, img.jpg in external_files under app storage, so each
        // new photo overwrites the last; mkdir's result is ignored because the folder may already
        // exist. The authority must match a FileProvider declared for the app, or getUriForFile
        // throws.
        File getImage = new File(getFilesDir(), "external_files");
        getImage.mkdir();
        return FileProvider.getUriForFile(this, "com.galsarel.Wildanimalphotoeditor.provider",
                new File(getImage.getPath(), "img.jpg"));
    }

    /**
     * Get the URI of the selected image from {@link #getPickImageChooserIntent()}.<br/>
     * Will return the correct URI for camera and gallery image.
     *
     * @param data the returned data of the activity result
     */
    public Uri getPickImageResultUri(Intent data) {
        // With no data or no data uri the result counts as a camera shot; otherwise only an
        // ACTION_IMAGE_CAPTURE action counts as camera, and any other result returns the data's
        // own uri.
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    public Intent getPickImageChooserIntentgallery() {
        // One explicit intent is made for each activity that can pick an image. The DocumentsUI
        // picker, when present, becomes the chooser's main target, otherwise the last one found
        // does; the main intent is removed from the list and the rest are offered as extra initial
        // choices.
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();

        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        allIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

        return chooserIntent;
    }
    private void loadIntAdd() {
        // Loading is asynchronous: mInterstitialAd stays null until onAdLoaded runs, so taps
        // before then proceed without an ad.
        InterstitialAd.load(this, getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ColorsviewFrames.this.mInterstitialAd = interstitialAd;
                Log.i("MainActivity", "onAdLoaded");

            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("MainActivity", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }
    private void showImage(Bitmap selectedBitmap1) {
        //Here create the Drawable image to display the edited image
        BitmapDrawable drawable=new BitmapDrawable(getResources(), selectedBitmap1);
        Const.frames_view = selectedBitmap1;

        //Set the image in ImageView
        mFrameImage.setImageDrawable(drawable);
    }

    /**
     * Scales so the longer side equals maxsize and the aspect ratio is kept: 4000 by 3000 with
     * maxsize 1000 has ratio 1.333 and gives 1000 by 750; 3000 by 4000 has ratio 0.75 and gives
     * 750 by 1000; a square, ratio 1, takes the else branch and gives 1000 by 1000.
     */
    public Bitmap getResizedBitmap(Bitmap inbmap, int maxsize) {
        int largeside = maxsize;
        float ratiobmp = (float) inbmap.getWidth() / (float) inbmap.getHeight();
        int finalwidth = largeside, finalheight = largeside;
        if (ratiobmp > 1) {
            finalwidth = largeside;
            finalheight = (int) ((float) largeside / ratiobmp);
        } else {
            finalwidth = (int) ((float) largeside * ratiobmp);
            finalheight = largeside;
        }
        return Bitmap.createScaledBitmap(inbmap, finalwidth, finalheight, true);
    }

    /**
     * Switches off the current sticker and text sticker, then makes stickerView current and puts
     * it in edit mode; the text sticker's controls are left as they are.
     */
    private void setCurrentEdit(StickerView1 stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * From Android 10 the image is inserted into MediaStore under Pictures/Frame Editor while
     * pending, written through the returned uri and then published by clearing the pending flag,
     * so other apps do not see a half-written file. Older versions write a timestamp-named PNG
     * into a Frame Editor folder on external storage and register its path through the DATA
     * column. A failed open is only printed.
     */
    private void saveBitmap(Bitmap textureBitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final ContentValues values = contentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Frame Editor");
            values.put(MediaStore.Images.Media.IS_PENDING, true);
            // RELATIVE_PATH and IS_PENDING are introduced in API 29.

            final Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null uri means the insert failed, and nothing is written.
            if (uri != null) {
                try {
                    // The pending flag is cleared only after the stream has been written and
                    // closed.
                    saveImageToStream(textureBitmap, getContentResolver().openOutputStream(uri));
                    values.put(MediaStore.Images.Media.IS_PENDING, false);
                    getContentResolver().update(uri, values, null, null);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Frame Editor");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Naming by milliseconds since the epoch keeps successive saves from overwriting each
            // other.
            String fileName = System.currentTimeMillis() + ".png";
            File sdImageMainDirectory = new File(file, fileName);
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(sdImageMainDirectory);
                saveImageToStream(textureBitmap, outputStream);
                ContentValues values = new ContentValues();

                // The insert registers the file just written with MediaStore by its absolute path,
                // so gallery apps list it.
                values.put(MediaStore.MediaColumns.DATA, sdImageMainDirectory.getAbsolutePath());

                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * DATE_ADDED is in seconds, hence the division by 1000; DATE_TAKEN is in milliseconds and is
     * set only from Android 10.
     */
    private ContentValues contentValues() {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        return values;
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect; the stream is closed here, and a null
     * stream, which openOutputStream can return, is skipped.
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
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only for changes the manifest declares this activity handles; otherwise the
        // activity is recreated and onCreate sets the focus again. In landscape the focus is
        // recomputed from the display; portrait keeps the existing values.
        super.onConfigurationChanged(newConfig);

        if(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT){

        }
        else if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            Display getOrient = getWindowManager().getDefaultDisplay();
            mFocusX=getOrient.getHeight()/2f;
            mFocusY=getOrient.getWidth()/2.4f;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing the bundle after super discards the view and fragment state super saved, so a
        // recreated screen rebuilds from the static Const fields in onCreate.
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // A garbage collection hint after teardown.
        Runtime.getRuntime().gc();
    }

    @Override
    public void onBackPressed() {
        if (back_select == false) {
            back_select = true;
            Const.offframeselect=false;

            if (Const.exitvalue==1)
            {
                // Const.resetBitmap replaces the working image, and background, locks and the
                // pending sticker are cleared before Back_Frames.photo shows it.
                Const.bmp_view=Const.resetBitmap;
                Const.background_view=null;
                Const.bglock=0;
                Const.stlock = 0;
                Const.stickerbmp =null;
                imagesaved=false;
                Back_Frames.photo.setImageBitmap(Const.bmp_view);
                finish();
            }
            else {
                deleteCache(ColorsviewFrames.this);
                freeMemory();
                Const.viewstop = true;
                Const.stop = true;
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                    mCurrentEditTextView.setControlsVisibility(false);
                }
                if (imagesaved == false) {

                    final Dialog dialog1 = new Dialog(ColorsviewFrames.this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.exit);
                    TextView text = dialog1.findViewById(R.id.textView);
                    text.setText("Do you want to save this image?");
                    text.setGravity(Gravity.CENTER);

                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    final Button yes = dialog1.findViewById(R.id.button);
                    Button no = dialog1.findViewById(R.id.button1);
                    Button cancel = dialog1.findViewById(R.id.button2);
                    yes.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            yes.setClickable(false);
                            back_select = false;
                            if (mCurrentView != null) {
                                mCurrentView.setInEdit(false);
                            }
                            if (mCurrentEditTextView != null) {
                                mCurrentEditTextView.setInEdit(false);
                                mCurrentEditTextView.setControlsVisibility(false);
                            }
                            // The same edit-mode switch-off and snapshot as the save button,
                            // written to the gallery by saveBitmap before finishing.
                            first.setDrawingCacheEnabled(true);
                            first.buildDrawingCache();
                            Bitmap mBitmap = first.getDrawingCache();
                            Const.mBitmap_SaveDevice = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                            saveBitmap(Const.mBitmap_SaveDevice);
                            first.destroyDrawingCache();
                            // After saving, the previous screen gets Const.resetBitmap rather than
                            // the edited capture.
                            Const.bmp_view=Const.resetBitmap;
                            Back_Frames.photo.setImageBitmap(Const.bmp_view);
                            finish();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            back_select = false;
                            Const.cstickerselect=false;
                            // Discarding also returns Const.resetBitmap to Back_Frames.photo, and
                            // clears Const.cstickerselect with the other state.
                            Const.bmp_view=Const.resetBitmap;
                            Const.background_view=null;
                            Const.bglock=0;
                            Const.stlock = 0;
                            Const.stickerbmp =null;
                            imagesaved=false;
                            dialog1.cancel();
                            Back_Frames.photo.setImageBitmap(Const.bmp_view);
                            finish();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            back_select = false;
                            dialog1.cancel();
                        }
                    });
                    // Every close route clears back_select, so back works again after the prompt
                    // goes away.
                    dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            back_select = false;
                        }
                    });
                    dialog1.show();
                }
            }
        }
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // insertImage stores the bitmap in the gallery with a title from the current time. The
        // JPEG bytes compressed above are not passed to it. A failed insert gives no path, and
        // so no uri.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "IMG_" + Calendar.getInstance().getTime(), null);
        Uri mUri = path == null ? null : Uri.parse(path);

        return mUri;
    }

    public void showLoading(final boolean show) {
        // While set, FLAG_NOT_TOUCHABLE makes the window ignore all touches; a call with false
        // must follow to restore input.
        if (show) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Asks for read storage and camera in one request, the pair checkPermission requires.
     */
    private void requestPermission() {

        // Manifest.permission.***: to specify required permissions
        String[] permissionstorage = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };

        ActivityCompat.requestPermissions(this, permissionstorage, REQU_ACCOUNT);
    }

    private boolean checkPermission() {

        int resultFileStorage =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int resultCamera =
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // True only when both permissions are granted.
        return ((resultFileStorage == PackageManager.PERMISSION_GRANTED) && (resultCamera == PackageManager.PERMISSION_GRANTED));
    }

    private void requestPermission13Camera() {

        // Manifest.permission.***: to specify required permissions
        String[] permissionCamera = {
                Manifest.permission.CAMERA,
        };

        ActivityCompat.requestPermissions(this, permissionCamera, REQU_ACCOUNT);
    }

    private boolean checkPermission13Camera() {

        //Android13 check
        int resultCamera =
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        return (resultCamera == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission13Gallery() {

        // Manifest.permission.***: to specify required permissions
        String[] permissionGallery = {
                Manifest.permission.READ_MEDIA_IMAGES,
        };

        ActivityCompat.requestPermissions(this, permissionGallery, REQU_ACCOUNT);
    }

    private boolean checkPermission13Gallery() {

        //Android13 check

        int resultFileStorage =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);

        return (resultFileStorage == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: data must be non-null and resultCode is not checked; the image comes from
        // Const.cambitmap rather than the intent, and Const.imguri is cleared before the crop
        // dialog opens.
        if (requestCode == 111) {
            if (data!=null) {
                Const.imguri = null;
                Const.bmp_view = Const.cambitmap;
                Const.imgsts = 1;
                Const.getpicsts = 1;
                if (dialog) {
                    dialog1.dismiss();
                    dialog=false;
                }
                // Crop_frames is shown as a dialog fragment over this screen.
                Crop_frames mCrop = new Crop_frames();
                mCrop.show(getSupportFragmentManager(), "Crop Dialog");
            }
        }
        // Gallery result: the picked uri goes to Const.imguri and Const.bmp_view is cleared, the
        // reverse of the camera case; both cases set Const.imgsts and Const.getpicsts to 1 and
        // then show Crop_frames.
        if (requestCode==222)
        {
            if (data!=null) {
                Const.imguri = data.getData();
                Const.bmp_view = null;
                Const.imgsts = 1;
                Const.getpicsts = 1;
                if (dialog) {
                    dialog1.dismiss();
                    dialog=false;
                }
                Crop_frames mCrop = new Crop_frames();
                mCrop.show(getSupportFragmentManager(), "Crop Dialog");
            }
        }
    }

}
