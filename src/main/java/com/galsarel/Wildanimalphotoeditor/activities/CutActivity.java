/*
 * Lets the user trace a free-hand outline over the shared photo in Const.bmp_view, then replaces
 * that photo with the traced region cut out of it. onCreate scales the photo to half the longer
 * display side, sizes crop_it to match and adds a FreeCropView, whose static points list holds the
 * outline. The cut, zoom and reset buttons change which view takes touches, and cut rebuilds the
 * crop view through setlayout. The done button, and the first button of the back dialog, call
 * createCutBitmap, store the result in Const.bmp_view and push it into ColorsView.mPhotoImage
 * before finishing. The done path also counts toward an interstitial ad, which loadIntAdd keeps
 * loaded in mInterstitialAd.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.utils.AppUtility;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.utils.MultiTouchListener;
import com.galsarel.Wildanimalphotoeditor.utils.ZoomMultiTouchListener;
import com.galsarel.Wildanimalphotoeditor.view.FreeCropView;

import java.io.File;

public class CutActivity extends AppCompatActivity implements OnClickListener {
    /**
     * Static; the cut button clears its bitmap before the crop view is rebuilt.
     */
    public static ImageView our_image;
    /**
     * Height in pixels of Const.bmp_view as read in onCreate, before any scaling; onCreate only
     * logs it.
     */
    private int height;
    private ImageView ivClose;
    private ImageView ivCut;
    private ImageView ivDone;
    private ImageView ivReset;
    private ImageView ivZoom;
    private LinearLayout cut;
    private LinearLayout ok;
    /**
     * Display-sized result of the last createCutBitmap call; each caller reads it right after the
     * call.
     */
    public Bitmap cutbitmap;
    /**
     * Working copy of the photo scaled by getResizedBitmap; the crop view shows it and
     * createCutBitmap masks it.
     */
    private Bitmap freecrop;
    private RelativeLayout crop_it;
    private RelativeLayout closeView, main1;
    /**
     * Pairs with height: the photo width before scaling.
     */
    private int width;
    /**
     * Each toolbar button sets this to freecropview before using it, so after setlayout swaps
     * freecropview it can still refer to the previous view.
     */
    private FreeCropView freeCropView;
    /**
     * The crop view currently inside crop_it; setlayout replaces it with a new instance.
     */
    private FreeCropView freecropview;
    private LinearLayout reset;
    private LinearLayout zoom;
    private RelativeLayout rootRelative;
    /**
     * Which side of the outline survives, as reported by FreeCropView.keepsInside and passed to
     * createCutBitmap.
     */
    boolean cropInside;
    static Bitmap Cutbmp;
    AppUtility appUtility;
    private FrameLayout adContainerView;
    private AdView adView;
    private TextView adtextCrop;
    /**
     * Display size in pixels, set in onCreate only when a photo exists; it fixes the size of the
     * cut bitmap and of the 80% copy made on done.
     */
    private int dis_width;
    private int dis_height;
    int counter = 0;
    /**
     * Null until an ad loads, again after a load fails, and once an ad has shown.
     */
    private InterstitialAd mInterstitialAd;
    private String TAG = "mInterstitsial";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_cut);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Cleared so the done button's guard accepts the first tap on this screen.
        Const.cutactivityselect = false;
        Cutbmp = Const.bmp_view;
        ok = findViewById(R.id.done);
        this.ivClose = findViewById(R.id.cancelIV);
        this.ivCut = findViewById(R.id.cutIV);
        this.ivDone = findViewById(R.id.doneIV);
        this.ivReset = findViewById(R.id.resetIV);
        this.ivZoom = findViewById(R.id.zoomIV);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.main1 = findViewById(R.id.rl1);
        appUtility = new AppUtility(this);
        // Starts loading an interstitial; done only shows one if it has loaded by the time of the
        // tap.
        loadIntAdd();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        zoom = findViewById(R.id.zoom);
        zoom.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                zoom.setBackgroundResource(R.drawable.bgstickers);
                reset.setBackgroundResource(0);
                cut.setBackgroundResource(0);
                freeCropView = freecropview;
                ivClose.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomdg));
                ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                // Zoom mode: the crop view stops taking touches, and the whole crop_it container
                // gets pinch and drag through ZoomMultiTouchListener.
                if (Const.bmp_view != null) {
                    freeCropView.setOnTouchListener(null);
                    crop_it.setOnTouchListener(new ZoomMultiTouchListener());
                }
            }
        });
        reset = findViewById(R.id.reset);
        reset.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                freeCropView = freecropview;
                zoom.setBackgroundResource(0);
                cut.setBackgroundResource(0);
                reset.setBackgroundResource(R.drawable.bgstickers);
                ivClose.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetdg));
                if (Const.bmp_view != null) {
                    // After reset, the crop view only shows a prompt on touch down.
                    // Drawing resumes only once cut mode installs a fresh view.
                    freecropview.resetPath();
                    freecropview.setOnTouchListener(new android.view.View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    Toast t = Toast.makeText(CutActivity.this, "Please Cut It", Toast.LENGTH_LONG);
                                    t.setGravity(Gravity.CENTER, 0, 0);
                                    t.show();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    FreeCropView.points.size();
                                    break;
                            }
                            return true;
                        }
                    });
                }
            }
        });
        this.cut = findViewById(R.id.cut);
        // Cut mode is highlighted from the start, matching the drawable crop view that setlayout
        // adds below.
        cut.setBackgroundResource(R.drawable.bgstickers);
        cut.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                freeCropView = freecropview;
                zoom.setBackgroundResource(0);
                reset.setBackgroundResource(0);
                cut.setBackgroundResource(R.drawable.bgstickers);
                ivClose.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutdg));
                ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                // Rebuilds the drawing surface: the old view is removed, its path cleared and
                // setlayout adds a fresh FreeCropView, so drawing works again after reset or zoom
                // took over touches.
                if (Const.bmp_view != null) {
                    crop_it.removeAllViews();
                    our_image.setImageBitmap(null);
                    freeCropView.resetPath();
                    setlayout();
                }
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The back button adds to the shared ad counter even though only the done path can
                // show an ad.
                Const.Ad_Ctr++;
                Const.cut_select = false;
                ivClose.setImageDrawable(getResources().getDrawable(R.drawable.icclosedg));
                ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                final Dialog dialog = new Dialog(CutActivity.this);
                // The feature must be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.exit);
                TextView textView = dialog.findViewById(R.id.textView);
                textView.setText("Do you want to save these changes ?");
                textView.setGravity(Gravity.CENTER);
                // Only the layout's own background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                Button one = dialog.findViewById(R.id.button);
                Button two = dialog.findViewById(R.id.button1);
                Button three = dialog.findViewById(R.id.button2);
                // First button: saves the cut and closes, keeping the full display size and
                // skipping the ad step that done uses.
                one.setOnClickListener(new OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.cancel();
                        Const.xx = 2;
                        Const.yy = 2;
                        Const.cutrotate = 0;
                        Const.okval = 1;
                        rootRelative.setVisibility(View.VISIBLE);
                        freeCropView = freecropview;
                        // With no outline drawn, the dialog is already gone and the activity stays
                        // open with a prompt.
                        if (FreeCropView.points.size() == 0) {
                            ivClose.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                            ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                            ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                            ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                            ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                            Toast t = Toast.makeText(CutActivity.this, "Please Cut It", Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                            return;
                        }
                        freeCropView = freecropview;
                        cropInside = FreeCropView.keepsInside();
                        System.out.println("boolean_value" + cropInside);
                        createCutBitmap(cropInside);
                        Const.bmp_view = cutbitmap;
                        ColorsView.mPhotoImage.setImageBitmap(Const.bmp_view);
                        dialog.cancel();
                        finish();
                        Const.mMode = 1;
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
                // Second button leaves without saving, so Const.bmp_view still holds the uncut
                // photo.
                two.setOnClickListener(new OnClickListener() {
                    public void onClick(View arg0) {
                        finish();
                    }
                });
                // Third button only closes the dialog and restores the idle icons.
                three.setOnClickListener(new OnClickListener() {
                    public void onClick(View arg0) {
                        ivClose.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                        ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                        ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                        ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                        ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
        // Without a photo the editing area is hidden, and crop_it, our_image and rootRelative are
        // never looked up, so they stay null.
        if (Const.bmp_view != null) {
            freecrop = Const.bmp_view;
            width = Const.bmp_view.getWidth();
            height = Const.bmp_view.getHeight();
            System.out.println("width.height" + width + "ff" + height);
            crop_it = findViewById(R.id.crop_it);
            closeView = findViewById(R.id.closeView);
            this.closeView.setOnClickListener(this);
            our_image = findViewById(R.id.our_image);
            rootRelative = findViewById(R.id.rootRelative);
            // Stays invisible until a done or save attempt shows it.
            rootRelative.setVisibility(View.INVISIBLE);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            dis_width = displayMetrics.widthPixels;
            dis_height = displayMetrics.heightPixels;
            float density = getResources().getDisplayMetrics().density;

            // The longer display side sets the size; e.g. on a 1080x2340 display a 4000x3000 photo
            // scales to 1170x877 (see getResizedBitmap).
            if (dis_width > dis_height) {
                freecrop = getResizedBitmap(freecrop, dis_width);
            } else {
                freecrop = getResizedBitmap(freecrop, dis_height);
            }
            // setlayout below builds a second FreeCropView from the same bitmap and puts that one
            // in freecropview.
            this.freecropview = new FreeCropView(this, freecrop);
            setlayout();
            main1.setVisibility(View.VISIBLE);
        } else {
            main1.setVisibility(View.GONE);
        }
        // The FreeCropView made above has cleared FreeCropView.points, so no outline of an earlier
        // photo reaches this branch and the done button gets its click listener.
        if (FreeCropView.points.size() != 0) {
            cropInside = FreeCropView.keepsInside();
            System.out.println("boolean_value" + cropInside);
            createCutBitmap(cropInside);
            Const.bmp_view = cutbitmap;
            return;
        }
        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The flag blocks repeat taps while a done runs; only an empty outline resets it,
                // so after a cut it stays set until onCreate runs again.
                if (!Const.cutactivityselect) {
                    Const.cutactivityselect = true;
                    Const.cut_select = false;
                    if (Const.bmp_view != null) {
                        Const.cutrotate = 0;
                        Const.okval = 1;
                        rootRelative.setVisibility(View.VISIBLE);
                        Toast toast;
                        if (FreeCropView.points.size() == 0) {
                            Const.cutactivityselect = false;
                            toast = Toast.makeText(CutActivity.this, "Please Cut It", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        ivClose.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                        ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutdg));
                        ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                        ivDone.setImageDrawable(getResources().getDrawable(R.drawable.iccokn));
                        ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));

                        cropInside = FreeCropView.keepsInside();
                        System.out.println("boolean_value" + cropInside);
                        createCutBitmap(cropInside);
                        Const.bmp_view = cutbitmap;
                        // Scales the display-sized cut to 80% on each axis; on a 1080x2340 display
                        // that is 1080-216 = 864 by 2340-468 = 1872, keeping the display's aspect
                        // ratio.
                        Const.bmp_view = Bitmap.createScaledBitmap(cutbitmap, dis_width - ((dis_width * 20) / 100), dis_height - ((dis_height * 20) / 100), true);
                        Const.tabsts = 0;
                        Const.mMode = 1;
                        Const.xx = 2;
                        Const.yy = 2;
                        Const.exitvalue = 2;
                        ColorsView.mPhotoImage.setImageBitmap(Const.bmp_view);
                        // The edited photo becomes draggable and scalable in the colors screen.
                        ColorsView.mPhotoImage.setOnTouchListener(new MultiTouchListener());
                        Const.Ad_Ctr++;
                        // An ad shows only if one has loaded and the shared counter, raised by
                        // back and done taps across launches, has reached five; otherwise the
                        // activity closes at once.
                        if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                            mInterstitialAd.show(CutActivity.this);
                            // On dismissal, or a failure to show, the counter restarts at zero, the
                            // activity finishes and the next ad is requested.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d(TAG, "The ad was dismissed.");
                                    Const.Ad_Ctr = 0;
                                    finish();
                                    loadIntAdd();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d(TAG, "The ad failed to show.");
                                    // An ad that cannot show goes on as a dismissed one.
                                    onAdDismissedFullScreenContent();

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                    Log.d(TAG, "The ad was shown.");
                                }
                            });
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                            finish();
                        }


                    }
                }
            }
        });
    }

    // Scales the bitmap so that its longer side becomes half of maxSize.
    private Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        // E.g. a 4000x3000 photo with maxSize 2340 has ratio 1.333, so width becomes 1170 and
        // height (int)(1170/1.333) = 877. A square photo takes the else branch and gets maxSize/2
        // on both sides.
        int width = bm.getWidth();
        int height = bm.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize / 2;
            height = (int) ((maxSize / 2.0f) / bitmapRatio);
        } else {
            height = maxSize / 2;
            width = (int) ((maxSize / 2.0f) * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /**
     * Both branches rebuild the screen through onCreate, and since onSaveInstanceState empties the
     * bundle, no saved view state comes back.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations recreate the activity; the landscape branch differs only in the log
        // text.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recreate();
            Log.e("On Config Change", "LANDSCAPE");
            return;
        }
        recreate();
        Log.e("On Config Change", "PORTRAIT");
    }

    /**
     * Builds a file Uri for " img.jpg" in the app's external cache directory, or returns null when
     * that directory is unavailable.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), " img.jpg"));
        }
        return outputFileUri;
    }


    /**
     * Builds cutbitmap at display size from freecrop. The path drawn first serves as a mask, and
     * freecrop is then composited onto it. inside picks which side of the mask survives.
     */
    public void createCutBitmap(boolean inside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        // The canvas is display-sized while freecrop is at most half the longer display side, so
        // the photo is drawn at the top-left corner of a larger transparent bitmap.
        Bitmap resultBitmap = Bitmap.createBitmap(this.dis_width, this.dis_height, this.freecrop.getConfig());
        Canvas mCanvas = new Canvas(resultBitmap);
        Paint mPaint = new Paint();
        // The 60 px blur softens the mask edge, so the cut border fades out instead of ending in a
        // hard line. It is taken off once the mask is drawn, so the photo itself is not blurred.
        mPaint.setMaskFilter(new BlurMaskFilter(60.0f, BlurMaskFilter.Blur.NORMAL));
        mPaint.setAntiAlias(true);
        Path mPath = new Path();
        // The path starts at the first stored point and joins the others in list order. An empty
        // list yields an empty path and a fully transparent result.
        int i = 0;
        while (i < FreeCropView.points.size()) {
            if (i == 0) {
                mPath.moveTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
            }
            mPath.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
            i++;
        }
        System.out.println("points" + FreeCropView.points.size());
        // Paint's default FILL style fills the area enclosed by the outline, closing the contour
        // from the last point back to the first.
        mCanvas.drawPath(mPath, mPaint);
        mPaint.setMaskFilter(null);
        // SRC_IN keeps photo pixels only where the mask has alpha, inside the outline; SRC_OUT
        // keeps them only where it has none, outside. The blurred edge gives partial alpha either
        // way.
        if (inside) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        mCanvas.drawBitmap(this.freecrop, 0.0f, 0.0f, mPaint);
        this.cutbitmap = resultBitmap;
    }


    private void setlayout() {
        // Sizes crop_it to freecrop so the new crop view matches the bitmap that createCutBitmap
        // later draws at 0,0 with the stored points. The view is then built and added, and it
        // replaces freecropview while freeCropView keeps the previous one.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.crop_it.getLayoutParams();
        params.height = freecrop.getHeight();
        params.width = freecrop.getWidth();
        this.crop_it.setLayoutParams(params);
        freecropview = new FreeCropView(CutActivity.this, freecrop);
        crop_it.addView(freecropview);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only taps on closeView are handled here, and they hide it.
     */
    public void onClick(View arg0) {
        if (arg0.getId() != R.id.closeView) {
            return;
        }
        this.closeView.setVisibility(View.GONE);
    }


    /**
     * Clearing the bundle after the super call drops the saved view state, so a recreated activity
     * starts again from Const alone.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Requests an interstitial with the ad unit id from R.string.interstial. The callbacks fill or
     * clear mInterstitialAd, which the done button checks before showing it; it runs from onCreate
     * and again after each dismissed ad.
     */
    private void loadIntAdd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        Const.cut_select = false;
        finish();
    }
}
