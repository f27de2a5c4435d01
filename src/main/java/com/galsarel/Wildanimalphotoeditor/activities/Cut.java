/*
 * Lets the user trace a freehand outline over the current photo, turns that outline into a
 * feathered cut-out bitmap and passes it on to the Erase screen. onCreate reads the shared source
 * bitmap from Const.bmp_view, scales it to half the larger display side, and places a FreeCropView
 * of that size in crop_it through setlayout. The toolbar handlers switch between cutting, zooming
 * and resetting by swapping touch listeners and icon drawables. When the done button or the save
 * choice of the back dialog is tapped, buildCutBitmap masks the photo using the static
 * FreeCropView.points and FreeCropView.keepsInside(), and the result is written back to
 * Const.bmp_view before Erase starts. An interstitial ad is loaded at start and after each
 * dismissal, and the done path shows it when one is loaded and Const.Ad_Ctr is at least five.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.utils.ZoomMultiTouchListener;
import com.galsarel.Wildanimalphotoeditor.view.FreeCropView;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

/**
 * Screen state lives partly here and partly in static members: Const holds the source bitmap and
 * mode flags shared with other screens, and FreeCropView.points holds the traced outline that
 * buildCutBitmap reads.
 */
public class Cut extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set from Const.bmp_view in onCreate, before any cut replaces that shared bitmap.
     */
    static Bitmap Cutbmp;
    /**
     * Static so the cut handler can reach it as Cut.our_image and clear its bitmap before a new
     * outline is started.
     */
    public static ImageView our_image;
    /**
     * Output of buildCutBitmap, a display-sized bitmap; it stays null until a cut has been built.
     */
    public Bitmap cutbitmap;
    /**
     * Display size in pixels, read in onCreate; it is also the size of every cut bitmap and the
     * base of the scaled copy that the done button stores.
     */
    private int dis_width, dis_height;
    private int width;
    private int height;
    /**
     * The cut view currently inside crop_it; setlayout replaces it with a fresh one each time it
     * runs.
     */
    private FreeCropView freecropview;
    private RelativeLayout rootRelative, crop_it;
    /**
     * Only ever re-pointed at freecropview by the handlers before they use it.
     */
    private FreeCropView freeCropView;
    /**
     * The source photo after getResizedBitmap; the crop container, the cut view and the photo
     * drawn in buildCutBitmap all take their size from it.
     */
    private Bitmap freecrop;
    private LinearLayout ok, zoom, reset, cut;
    private RelativeLayout closeView;
    private ImageView ivClose, ivCut, ivDone, ivReset, ivZoom;
    private RelativeLayout main1;
    /**
     * Result of FreeCropView.keepsInside() for the last cut, choosing whether the inside or the
     * outside of the outline is kept.
     */
    boolean isInside;
    private TextView adtextCrop;
    /**
     * Null until a load succeeds, and null again after an ad has shown or a load has failed.
     */
    private InterstitialAd mInterstitialAd;
    private String TAG = "mInterstitsial";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_cut);
        // Pads the root layout by the system bar insets, since edge-to-edge drawing otherwise lets
        // content run under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Clears the guard the done button uses to ignore repeated taps, so a new visit accepts
        // taps again.
        Const.cutselect = false;
        Cutbmp = Const.bmp_view;
        ok = findViewById(R.id.done);
        ivClose = findViewById(R.id.cancelIV);
        ivCut = findViewById(R.id.cutIV);
        ivDone = findViewById(R.id.doneIV);
        ivReset = findViewById(R.id.resetIV);
        ivZoom = findViewById(R.id.zoomIV);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        main1 = findViewById(R.id.rl1);

        // Starts the interstitial load early, so an ad may be ready by the time the done button is
        // tapped.
        loadIntAdd();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        cut = findViewById(R.id.cut);
        zoom = findViewById(R.id.zoom);

        // Zoom mode: the cut view loses any touch listener that reset put on it, and touches on
        // the container crop_it go to ZoomMultiTouchListener instead.
        zoom.setOnClickListener(new View.OnClickListener() {
            @Override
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
                // crop_it and the cut view are only looked up when a source bitmap was present in
                // onCreate, hence this check.
                if (Const.bmp_view != null) {
                    freeCropView.setOnTouchListener(null);
                    crop_it.setOnTouchListener(new ZoomMultiTouchListener());
                }
            }
        });
        reset = findViewById(R.id.reset);
        // Reset mode: the outline is cleared and the cut view gets a listener that returns true
        // for every event, so the view's own touch handling no longer runs and a press only
        // prompts the user to switch back to cutting.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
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
                    freecropview.resetPath();
                    freecropview.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int points = 0;
                            switch (event.getAction()) {

                                case MotionEvent.ACTION_DOWN:
                                    Toast toast1 = Toast.makeText(Cut.this, "Please Cut It", Toast.LENGTH_LONG);
                                    toast1.setGravity(Gravity.CENTER, 0, 0);
                                    toast1.show();
                                    break;

                                case MotionEvent.ACTION_UP:
                                    points = FreeCropView.points.size();
                                    break;
                            }
                            return true;
                        }
                    });
                }
            }
        });

        // Cut mode is marked as selected at start, matching the fresh FreeCropView that onCreate
        // places in crop_it.
        cut.setBackgroundResource(R.drawable.bgstickers);
        // Cut mode: the old cut view is removed from crop_it and the shown image is cleared, then
        // setlayout adds a new FreeCropView, so drawing restarts on a clean view with none of the
        // listener that reset attached.
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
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
                if (Const.bmp_view != null) {
                    crop_it.removeAllViews();
                    Cut.our_image.setImageBitmap(null);
                    // freeCropView still points at the view just removed from crop_it, so this
                    // clears the outline held for that view before the new one is made.
                    freeCropView.resetPath();
                    setlayout();

                }

            }
        });
        // Back opens a three-way dialog: the first button saves the cut and goes on to Erase, the
        // second leaves without saving, and the third only closes the dialog.
        LinearLayout back = findViewById(R.id.imgBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts toward the interstitial threshold that the done button checks, although
                // this dialog path never shows an ad itself.
                Const.Ad_Ctr = Const.Ad_Ctr+1;
                ivClose.setImageDrawable(getResources().getDrawable(R.drawable.icclosedg));
                ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                final Dialog dialog = new Dialog(Cut.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.exit);
                TextView textView = dialog.findViewById(R.id.textView);
                textView.setText("Do you want to save these changes ?");
                textView.setGravity(Gravity.CENTER);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                Button button = dialog.findViewById(R.id.button);
                Button button2 = dialog.findViewById(R.id.button1);
                Button button3 = dialog.findViewById(R.id.button2);


                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.cancel();
                        // With no source bitmap there is nothing to cut or save, as in the other
                        // buttons.
                        if (Const.bmp_view == null) {
                            return;
                        }
                        Const.cutrotate = 0;
                        Const.okval=1;
                        rootRelative.setVisibility(View.VISIBLE);
                        freeCropView = freecropview;
                        // Nothing is built until FreeCropView.points holds at least one point.
                        // Otherwise the dialog only warns.
                        if (freeCropView.points.size() == 0) {
                            ivClose.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                            ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                            ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                            ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                            ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                            Toast toast = Toast.makeText(Cut.this, "Please Cut It", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            freeCropView = freecropview;
                            isInside = FreeCropView.keepsInside();
                            System.out.println("boolean_value" + isInside);
                            // The full display-sized cut is stored in Const.bmp_view here, unlike
                            // the done path, which stores a copy scaled to 80% of the display.
                            buildCutBitmap(isInside);
                            Const.bmp_view = cutbitmap;
                            // Also adds the cut to the shared image store through getImageUri
                            // before moving on.
                            getImageUri(getApplicationContext(), Const.bmp_view);
                            dialog.cancel();
                            Intent intent = new Intent(Cut.this, Erase.class);
                            startActivity(intent);
                            Const.mMode = 1;
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                    }
                });
                // Leaves without building anything, so Const.bmp_view keeps the photo this screen
                // started with.
                button2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.cancel();
                        finish();
                    }
                });
                button3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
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
        // Without a source bitmap the editing area is hidden and the crop views are never looked
        // up, which is why the handlers check Const.bmp_view before touching them.
        if (Const.bmp_view == null) {
            main1.setVisibility(View.GONE);
        } else {
            freecrop = Const.bmp_view;
            width = freecrop.getWidth();
            height = freecrop.getHeight();
            System.out.println("width.height" + width + "ff" + height);
            crop_it = findViewById(R.id.crop_it);
            closeView = findViewById(R.id.closeView);
            closeView.setOnClickListener(this);
            our_image = findViewById(R.id.our_image);
            rootRelative = findViewById(R.id.rootRelative);
            rootRelative.setVisibility(View.INVISIBLE);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            dis_width = dm.widthPixels;
            dis_height = dm.heightPixels;
            float density = getResources().getDisplayMetrics().density;
            // The larger display side sets the target size; a 1080 x 2340 portrait screen passes
            // 2340, so the photo's longer side becomes 1170 px. Equal sides take the else branch.
            int dis = dis_width;
            if (dis_width > dis_height) {
                dis = dis_width;
                Cut.this.freecrop = getResizedBitmap(Cut.this.freecrop, dis_width);
            } else {
                dis = dis_height;
                Cut.this.freecrop = getResizedBitmap(Cut.this.freecrop, dis_height);
            }
            // This first view is replaced at once by setlayout, which makes another FreeCropView
            // from the same bitmap and adds that one to crop_it.
            this.freecropview = new FreeCropView(Cut.this, Cut.this.freecrop);
            setlayout();
            main1.setVisibility(View.VISIBLE);
        }
        // The FreeCropView made above has cleared FreeCropView.points, so no outline of an earlier
        // photo reaches this branch and the done button gets its listener.
        if(FreeCropView.points.size()!=0){
            isInside = FreeCropView.keepsInside();
            System.out.println("boolean_value"+isInside);
            buildCutBitmap(isInside);
            Const.bmp_view = cutbitmap;
        }else {
            // Done button: builds the cut, stores a scaled copy in Const.bmp_view, then either
            // shows an interstitial or goes straight to Erase.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Const.cutselect stays true after a successful tap, so further taps do
                    // nothing while the ad shows or the screen closes; it goes back to false only
                    // when no outline exists.
                    if (Const.cutselect == true) {

                    } else {
                        Const.cutselect = true;
                        if (Const.bmp_view != null) {
                            Const.cutrotate = 0;
                            Const.okval = 1;
                            rootRelative.setVisibility(View.VISIBLE);

                            if (freecropview.points.size() == 0) {
                                Const.cutselect = false;
                                Toast toast = Toast.makeText(Cut.this, "Please Cut It", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                ivClose.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                                ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutdg));
                                ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                                ivDone.setImageDrawable(getResources().getDrawable(R.drawable.iccokn));
                                ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));

                                isInside = FreeCropView.keepsInside();
                                System.out.println("boolean_value" + isInside);
                                buildCutBitmap(isInside);
                                Const.bmp_view = cutbitmap;
                                // Scales the cut to 80% of each display side using integer math:
                                // 1080 x 2340 gives 1080 - 216 = 864 by 2340 - 468 = 1872. The
                                // aspect ratio follows the display, not the photo.
                                Const.bmp_view = Bitmap.createScaledBitmap(cutbitmap, dis_width - dis_width * 20 / 100, dis_height - dis_height * 20 / 100, true);
                                Const.tabsts = 0;
                                Const.mMode = 1;
                                // The counter is shared with the back button; an ad shows only
                                // once the count has reached five and an ad is loaded.
                                Const.Ad_Ctr = Const.Ad_Ctr + 1;
                                if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                                    mInterstitialAd.show(Cut.this);
                                    // When the ad is shown, moving on to Erase happens only in the
                                    // dismissal callback, or when the ad fails to show, so this
                                    // screen stays open while the ad is on screen.
                                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when fullscreen content is dismissed.
                                            Log.d(TAG, "The ad was dismissed.");
                                            // The counter is reset only here, after an ad has been
                                            // dismissed or has failed to show, and a new ad is
                                            // requested for a later visit.
                                            loadIntAdd();
                                            Const.Ad_Ctr = 0;
                                            Intent intent = new Intent(Cut.this, Erase.class);
                                            startActivity(intent);
                                            finish();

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
                                            // Called when fullscreen content is shown.
                                            // Make sure to set your reference to null so you don't
                                            // show it a second time.
                                            mInterstitialAd = null;
                                            Log.d(TAG, "The ad was shown.");
                                        }
                                    });
                                } else {
                                    // No ad is loaded or the threshold is not reached: Erase
                                    // starts at once and Const.Ad_Ctr keeps its count.
                                    Intent intent = new Intent(Cut.this, Erase.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }

                }
            });
        }



    }

    /**
     * A 4000 x 3000 photo with maxSize 2340 has ratio 1.333, so width 1170 and height (int)(1170 /
     * 1.333) = 877. A square photo takes the else branch and gets 1170 x 1170. Sides are truncated
     * toward zero, so maxSize must be large enough that neither side ends up as zero.
     */
    private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        // the longer side gets half of maxSize, the other side keeps the aspect ratio
        float newWidth;
        float newHeight;
        if (bitmapRatio > 1) {
            newWidth = maxSize / 2.0f;
            newHeight = (int) (newWidth / bitmapRatio);
        } else {
            newHeight = maxSize / 2.0f;
            newWidth = (int) (bitmapRatio * newHeight);
        }
        return Bitmap.createScaledBitmap(image, (int) newWidth, (int) newHeight, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                recreate();
                Log.e("On Config Change", "LANDSCAPE");
                break;
            default:
                recreate();
                Log.e("On Config Change", "PORTRAIT");
                break;
        }
    }

    /**
     * Builds the cut-out in a fresh display-sized bitmap: the outline is first painted as an
     * opaque, feathered mask, then the photo is composited over it at the origin. Reads
     * FreeCropView.points directly and writes cutbitmap; callers check that the list is not empty
     * before calling.
     */
    public void buildCutBitmap(boolean boolean_value) {
        System.out.println("ImageCrop=-=-=-=-=-");
        // A new bitmap starts fully transparent, so every pixel the photo does not cover stays
        // clear in both modes. It uses the photo's config, so the result keeps that pixel format.
        Bitmap cutBitmap = Bitmap.createBitmap(this.dis_width, this.dis_height, this.freecrop.getConfig());
        Canvas canvas = new Canvas(cutBitmap);
        Paint paint = new Paint();
        // A 60 px normal blur feathers the mask outline, so the cut edge fades out instead of
        // ending in a hard line. It is taken off once the mask is drawn, so the photo is not
        // blurred.
        paint.setMaskFilter(new BlurMaskFilter(60.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        // Each point of FreeCropView.points is joined in order with straight segments, starting at
        // the first point.
        Path path = new Path();
        int i = 0;
        // The first point gets both moveTo and lineTo, the second a zero-length segment. The path
        // is left open, but the default fill style fills it as if a line joined the last point
        // back to the first.
        while (i < FreeCropView.points.size()) {
            if (i == 0) {
                path.moveTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
            }
            path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
            i++;
        }
        System.out.println("points" + FreeCropView.points.size());
        canvas.drawPath(path, paint);
        paint.setMaskFilter(null);
        // SRC_IN keeps only the photo pixels that fall where the path was painted. SRC_OUT keeps
        // only the pixels outside it. The choice comes from FreeCropView.keepsInside().
        if (boolean_value) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        // Photo and path share the canvas origin, so the point coordinates are read as pixels of
        // freecrop.
        canvas.drawBitmap(this.freecrop, 0.0f, 0.0f, paint);
        this.cutbitmap = cutBitmap;
    }

    /**
     * Sizes crop_it to the scaled photo and adds a new cut view for it. Needs crop_it and
     * freecrop, which onCreate sets only when a source bitmap exists; the cut handler removes the
     * old view first, so only one cut view stays in crop_it.
     */
    private void setlayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) crop_it.getLayoutParams();
        params.height = freecrop.getHeight();
        params.width = freecrop.getWidth();
        crop_it.setLayoutParams(params);
        freecropview = new FreeCropView(this, freecrop);
        crop_it.addView(freecropview);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override


    public void onClick(View v) {
        // Tapping closeView hides it, and this is the only view this listener handles.
        if (v.getId() == R.id.closeView) {
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests an interstitial for the unit id in R.string.interstial. The result arrives later on
     * the callback, so mInterstitialAd can still be null when done is tapped, and the done path
     * then goes straight to Erase.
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
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Empties the bundle after the framework has filled it, so a recreated screen restores no
        // saved view state and rebuilds only from Const.bmp_view.
        savedInstanceState.clear();
    }

    /**
     * Adds inImage to the shared image store, titled IMG_ followed by the current time, and
     * returns the new item's content uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "IMG_" + Calendar.getInstance().getTime(), null);
        // A failed insert gives no path, and so no uri.
        return path == null ? null : Uri.parse(path);
    }
}
