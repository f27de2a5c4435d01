/*
 * Runs a photo screen where the user erases, restores, magic-erases or pans and zooms a cut-out
 * bitmap shown in a HoverView. onCreate wires the tool tabs, sliders, undo, redo and reset, and,
 * when Const.bmp_view is set, calls initImageErase. initImageErase waits for the first layout,
 * decodes profile.png, and hands it to setBitmapHeightAndWidth, which scales it, builds the view
 * and opens in zoom mode through initTabLayout. The static mHoverView, the static undo, redo and
 * reset layouts and several Const fields (eMode, bmp_view, HEIGHT, Ad_Ctr) carry state between
 * these steps and other screens. Save and Done snapshot the view into Const.bmp_view and move on
 * to Back_Frames, with Done sometimes showing an interstitial ad first.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.StrictMode.VmPolicy;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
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
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.utils.DisplayMetricsHandler;
import com.galsarel.Wildanimalphotoeditor.utils.ZoomMultiTouchListener;
import com.galsarel.Wildanimalphotoeditor.view.HoverView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;

public class Erase extends AppCompatActivity {
    /**
     * Static, and reassigned by findViewById on each onCreate, so it points at the newest
     * instance's reset icon.
     */
    public static ImageView eResetIv;
    /**
     * Static and null until setBitmapHeightAndWidth builds it after the first layout. A newer
     * Erase instance replaces it, which is why hoverViewBuilt also compares its context with this
     * activity.
     */
    static HoverView mHoverView;
    /**
     * Undo, redo and reset layouts are static and set again in every onCreate. Enabled always goes
     * with alpha 1.0, and disabled with alpha 0.5.
     */
    public static LinearLayout txtRedo;
    public static LinearLayout txtReset;
    public static LinearLayout txtUndo;
    private ImageView eCloseIv;
    private ImageView eDoneIv;
    private ImageView eEraseIv;
    private ImageView eMagicIv;
    private ImageView eRedoIv;
    private ImageView eRepairIv;
    private ImageView eUndoIv;
    private ImageView eZoomIv;
    private LinearLayout erase;
    private LinearLayout l1;
    private LinearLayout magic;
    private LinearLayout main1;
    private LinearLayout main2;
    private RelativeLayout mainLayout;
    private LinearLayout repair;
    /**
     * The four sliders drive the HoverView through the listeners set up at the end of onCreate.
     */
    private SeekBar sbAutoErasePortion;
    private SeekBar sbEraseSize;
    private SeekBar sbOffset;
    private SeekBar sbShadeSize;
    private ImageView seekid;
    private LinearLayout zoom;
    private AdView adView;
    private LinearLayout arrwlay;
    /**
     * Holds the picture that is worked on. It is first set from Const.bmp_view, then replaced by
     * the decoded file and later by its scaled copy.
     */
    private Bitmap bitmap;
    private TextView adtextCrop;
    private FrameLayout adContainerView;

    boolean imagesaved=false;
    private String TAG="mInterstitsial";
    /**
     * Null until loadIntAdd's load succeeds. It becomes null again when a load fails or once an ad
     * has shown, so the same ad is not shown twice.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Width of the scaled bitmap, derived from Const.HEIGHT and the bitmap's aspect ratio in
     * setBitmapHeightAndWidth.
     */
    private int final_width = 0;
    /**
     * viewHeight and viewWidth set the HoverView's layout size: the measured height of mainLayout
     * and the full display width in pixels.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Measured height of mainLayout, taken in the first global layout pass. It is 0 until then and
     * caps the bitmap height.
     */
    private int image_height=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing lets content run under the system bars. The insets listener below
        // then pads root_layout by the bar sizes, so the toolbar and image stay clear of them.
        EdgeToEdge.enable(Erase.this);
        setContentView(R.layout.activity_erase);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (view, windowInsets) -> {
            Insets x = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(x.left, x.top, x.right, x.bottom);
            return windowInsets;
        });

        arrwlay = findViewById(R.id.arrwlay);
        erase = findViewById(R.id.erase);
        this.seekid = findViewById(R.id.seekid);

        // The interstitial load starts now and completes asynchronously, so an ad may be ready by
        // the time Done is tapped.
        loadIntAdd();

        this.eEraseIv = findViewById(R.id.eraseIV);
        this.eZoomIv = findViewById(R.id.eraseZoomIV);
        this.eRepairIv = findViewById(R.id.eraseRepairIV);
        this.eMagicIv = findViewById(R.id.eraseMagicIV);
        this.eCloseIv = findViewById(R.id.eraseCloseIV);
        this.eRedoIv = findViewById(R.id.eraseRedoIV);
        this.eUndoIv = findViewById(R.id.eraseUndoIV);
        this.eRedoIv = findViewById(R.id.eraseRedoIV);
        eResetIv = findViewById(R.id.eraseResetIV);
        this.eDoneIv = findViewById(R.id.eraseDoneIV);
        // Erase tab. Const.eMode takes 0 for erase, 1 for repair, 2 for magic and 3 for zoom, and
        // undo and redo read it back to re-highlight the current tool. The chosen tool gets its
        // "dg" icon and the bgstickers background, while the other tools get their "n" icon and no
        // background.
        this.erase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Const.eMode = 0;
                Erase.this.eZoomIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iczoomn));
                Erase.this.eEraseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iceraserdg));
                Erase.this.eRepairIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icrepairn));
                Erase.this.eMagicIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icmagicn));
                Erase.this.eDoneIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.okn));
                Erase.this.eCloseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iclosen));
                Erase.this.eUndoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icundon));
                Erase.this.eRedoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icredon));
                Erase.eResetIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icresetn));
                Erase.this.erase.setBackgroundResource(R.drawable.bgstickers);
                // magic, repair and zoom are assigned further down in onCreate. That works because
                // this listener runs only on a tap, which comes after onCreate has returned.
                Erase.this.magic.setBackgroundResource(0);
                Erase.this.repair.setBackgroundResource(0);
                Erase.this.zoom.setBackgroundResource(0);
                Erase.this.arrwlay.setVisibility(View.VISIBLE);
                // Tool switching needs a bitmap. Clearing the touch listener removes the
                // ZoomMultiTouchListener set in zoom mode, so touches reach the view's own
                // onTouchEvent again.
                if (Const.bmp_view != null) {

                    Erase.mHoverView.setOnTouchListener(null);
                    // Mode 0 is one of the two modes, with UNERASE_MODE, in which the offset
                    // slider takes effect.
                    Erase.mHoverView.switchMode(0);
                    // main1 is the slider panel shown for erase and repair, main2 the one for
                    // magic, and l1 holds the bar area that seekid can collapse.
                    Erase.this.main1.setVisibility(View.VISIBLE);
                    Erase.this.l1.setVisibility(View.VISIBLE);
                    Erase.this.main2.setVisibility(View.GONE);
                }
            }
        });

        this.magic = findViewById(R.id.magic);
        this.magic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Const.eMode = 2;
                Erase.this.eZoomIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iczoomn));
                Erase.this.eEraseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icerasern));
                Erase.this.eRepairIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icrepairn));
                Erase.this.eMagicIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icmagicdg));
                Erase.this.eDoneIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.okn));
                Erase.this.eCloseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iclosen));
                Erase.this.eUndoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icundon));
                Erase.this.eRedoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icredon));
                Erase.eResetIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icresetn));
                Erase.this.magic.setBackgroundResource(R.drawable.bgstickers);
                Erase.this.erase.setBackgroundResource(0);
                Erase.this.repair.setBackgroundResource(0);
                Erase.this.zoom.setBackgroundResource(0);
                Erase.this.arrwlay.setVisibility(View.VISIBLE);
                if (Const.bmp_view != null) {
                    Erase.mHoverView.setOnTouchListener(null);
                    // In magic mode both undo and redo are greyed out and disabled here, whatever
                    // history the view holds.
                    Erase.mHoverView.switchMode(HoverView.MAGIC_MODE);
                    Erase.this.main2.setVisibility(View.VISIBLE);
                    Erase.this.l1.setVisibility(View.VISIBLE);
                    Erase.this.main1.setVisibility(View.GONE);
                    Erase.txtUndo.setEnabled(false);
                    Erase.txtUndo.setAlpha(0.5f);
                    Erase.txtRedo.setEnabled(false);
                    Erase.txtRedo.setAlpha(0.5f);
                }
            }
        });
        // Repair tab. It mirrors the erase tab but puts the view in UNERASE_MODE and leaves undo
        // and redo as they were.
        this.repair = findViewById(R.id.repair);
        this.repair.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Const.eMode = 1;
                Erase.this.repair.setBackgroundResource(R.drawable.bgstickers);
                Erase.this.erase.setBackgroundResource(0);
                Erase.this.magic.setBackgroundResource(0);
                Erase.this.zoom.setBackgroundResource(0);
                Erase.this.arrwlay.setVisibility(View.VISIBLE);
                Erase.this.eZoomIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iczoomn));
                Erase.this.eRepairIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icrepairdg));
                Erase.this.eEraseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icerasern));
                Erase.this.eMagicIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icmagicn));
                Erase.this.eDoneIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.okn));
                Erase.this.eCloseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iclosen));
                Erase.this.eUndoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icundon));
                Erase.this.eRedoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icredon));
                Erase.eResetIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icresetn));
                if (Const.bmp_view != null) {
                    Erase.mHoverView.setOnTouchListener(null);
                    Erase.mHoverView.switchMode(HoverView.UNERASE_MODE);
                    Erase.this.main1.setVisibility(View.VISIBLE);
                    Erase.this.l1.setVisibility(View.VISIBLE);
                    Erase.this.main2.setVisibility(View.GONE);
                }
            }
        });
        // Zoom tab. It hides the arrow row and both slider panels and does the same setup as
        // initTabLayout.
        this.zoom = findViewById(R.id.zoom);
        this.zoom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Const.eMode = 3;
                Erase.this.zoom.setBackgroundResource(R.drawable.bgstickers);
                Erase.this.erase.setBackgroundResource(0);
                Erase.this.magic.setBackgroundResource(0);
                Erase.this.repair.setBackgroundResource(0);
                Erase.this.arrwlay.setVisibility(View.GONE);
                Erase.this.eZoomIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iczoomdg));
                Erase.this.eEraseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icerasern));
                Erase.this.eRepairIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icrepairn));
                Erase.this.eMagicIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icmagicn));
                Erase.this.eDoneIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.okn));
                Erase.this.eCloseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iclosen));
                Erase.this.eUndoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icundon));
                Erase.this.eRedoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icredon));
                Erase.eResetIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icresetn));
                if (Const.bmp_view != null) {
                    Erase.mHoverView.switchMode(HoverView.MOVING_MODE);
                    // screencapt1 is a static on HoverView and is set to MOVING_MODE together with
                    // the view's own mode.
                    HoverView.screencapt1 = HoverView.MOVING_MODE;
                    Erase.this.main1.setVisibility(View.GONE);
                    Erase.this.main2.setVisibility(View.GONE);
                    Erase.mHoverView.setOnTouchListener(new ZoomMultiTouchListener());
                    // Entering zoom snapshots the current edit into Const.bmp_view and clears the
                    // shared viewstop and stop flags.
                    Const.bmp_view = Erase.mHoverView.save();
                    Const.viewstop = false;
                    Const.stop = false;
                }
            }
        });

        this.mainLayout = findViewById(R.id.mainLayout);
        this.eRepairIv.setImageDrawable(getResources().getDrawable(R.drawable.icrepairn));
        VmPolicy.Builder builder = new VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        txtRedo = findViewById(R.id.redolayout);
        txtUndo = findViewById(R.id.undolayout);
        txtReset = findViewById(R.id.ireset);
        // Undo and redo start disabled, since a freshly opened image has no history.
        txtUndo.setEnabled(false);
        txtUndo.setAlpha(0.5f);
        txtRedo.setEnabled(false);
        txtRedo.setAlpha(0.5f);
        sbOffset = findViewById(R.id.sb_Offset);
        sbEraseSize = findViewById(R.id.sbEraseSize);
        sbShadeSize = findViewById(R.id.sb_Smooth);
        sbAutoErasePortion = findViewById(R.id.sb_AutoErasePortion);

        l1 = findViewById(R.id.bars);

        // Redo highlights the current tool's icon and the redo icon, steps the view forward, and
        // then sets both buttons from the view's own undo and redo checks.
        txtRedo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An eMode outside 0 to 3 leaves every tool icon unchanged.
                if (Const.eMode == 0) {
                    Erase.this.eEraseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iceraserdg));
                } else if (Const.eMode == 1) {
                    Erase.this.eRepairIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icrepairdg));
                } else if (Const.eMode == 2) {
                    Erase.this.eMagicIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icmagicdg));
                } else if (Const.eMode == 3) {
                    Erase.this.eZoomIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iczoomdg));
                }
                Erase.this.eDoneIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.okn));
                Erase.this.eCloseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iclosen));
                Erase.this.eUndoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icundon));
                Erase.this.eRedoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icredodg));
                Erase.eResetIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icresetn));
                Log.e("TAG", "onClickRedo");
                Erase.mHoverView.redo();
                Erase.this.updateUndoButton();
                Erase.this.updateRedoButton();
            }
        });
        // Undo works like redo but steps back. The inline check and the updateUndoButton call
        // after it both set the undo button from checkUndoEnable.
        txtUndo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Const.eMode == 0) {
                    Erase.this.eEraseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iceraserdg));
                } else if (Const.eMode == 1) {
                    Erase.this.eRepairIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icrepairdg));
                } else if (Const.eMode == 2) {
                    Erase.this.eMagicIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icmagicdg));
                } else if (Const.eMode == 3) {
                    Erase.this.eZoomIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iczoomdg));
                }
                Erase.this.eDoneIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.okn));
                Erase.this.eCloseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iclosen));
                Erase.this.eUndoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icundodg));
                Erase.this.eRedoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icredon));
                Erase.eResetIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icresetn));
                Log.e("TAG", "onClickUndo");
                Erase.mHoverView.undo();
                if (Erase.mHoverView.checkUndoEnable()) {
                    Log.e("TAG", "if");
                    Erase.txtUndo.setEnabled(true);
                    Erase.txtUndo.setAlpha(1.0f);
                } else {
                    Log.e("TAG", "else");
                    Erase.txtUndo.setEnabled(false);
                    Erase.txtUndo.setAlpha(0.5f);
                }
                Erase.this.updateUndoButton();
                Erase.this.updateRedoButton();
            }
        });
        // Reset puts the view back to its start through reset(), leaves it in MAGIC_MODE with both
        // panels hidden, and disables undo and redo.
        txtReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Erase.this.eZoomIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iczoomn));
                Erase.this.eEraseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icerasern));
                Erase.this.eRepairIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icrepairn));
                Erase.this.eMagicIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icmagicn));
                Erase.this.eDoneIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.okn));
                Erase.this.eCloseIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.iclosen));
                Erase.this.eUndoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icundon));
                Erase.this.eRedoIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icredon));
                Erase.eResetIv.setImageDrawable(Erase.this.getResources().getDrawable(R.drawable.icresetdg));
                Log.e("TAG", "onClickRedo");
                if (Const.bmp_view != null) {
                    Erase.this.main1.setVisibility(View.GONE);
                    Erase.this.main2.setVisibility(View.GONE);
                    Erase.mHoverView.switchMode(HoverView.MAGIC_MODE);
                    Erase.mHoverView.reset();
                    Erase.txtUndo.setEnabled(false);
                    Erase.txtUndo.setAlpha(0.5f);
                    Erase.txtRedo.setEnabled(false);
                    Erase.txtRedo.setAlpha(0.5f);
                    // setProgress calls the slider listeners only when the value changes. For
                    // example, if the erase size bar was at 50, setting 30 calls
                    // setEraseOffset(30), and a nonzero auto-erase bar going to 0 sets threshold 0
                    // and, since the mode is now MAGIC_MODE, reruns magicEraseBitmap.
                    Erase.this.sbAutoErasePortion.setProgress(0);
                    Erase.this.sbEraseSize.setProgress(30);
                    Erase.this.sbOffset.setProgress(0);
                    Erase.this.sbShadeSize.setProgress(0);
                }
            }
        });

        // initImageErase only registers a layout listener. The image is decoded later, after the
        // assignment below, so the decoded file replaces this value.
        if (Const.bmp_view != null) {
            initImageErase();
        }
        bitmap = Const.bmp_view;

        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back counts toward the ad threshold even though this path never shows an ad.
                Const.Ad_Ctr++;
                final Dialog dialog = new Dialog(Erase.this);
                // No title and a transparent window, so the dialog's own layout shows without a
                // frame.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.exit);

                TextView tv = dialog.findViewById(R.id.textView);
                // The exit layout's three buttons are save, discard and cancel, handled in that
                // order below.
                tv.setText("Do you want to save these changes ?");

                tv.setGravity(Gravity.CENTER);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                Button dialogButton = dialog.findViewById(R.id.button);
                Button dialogButton2 = dialog.findViewById(R.id.button1);
                Button dialogButton3 = dialog.findViewById(R.id.button2);

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Save path: snapshot the view, keep a full-size copy as the shared
                        // bitmap, write it to the gallery, then continue to Back_Frames. Until
                        // this screen's view is built there is nothing to save.
                        if (!hoverViewBuilt()) {
                            return;
                        }
                        // Const.tabsts and Const.okval are set to 0 and 1 here, as on the Done
                        // path, before moving on to Back_Frames.
                        Const.tabsts = 0;
                        Const.okval = 1;
                        Bitmap bitmap = Erase.mHoverView.save();
                        Const.bmp_view = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                        // The returned Uri is not used. The call is made for its gallery insert.
                        Erase.this.getImageUri(Erase.this.getApplicationContext(), Const.bmp_view);

                        Intent intent = new Intent(Erase.this, Back_Frames.class);
                        startActivity(intent);
                        Erase.this.finish();
                    }
                });
                // Discard closes this screen without saving and clears Const.cutselect.
                // Const.bmp_view keeps whatever it held before.
                dialogButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Const.cutselect = false;
                        dialog.cancel();
                        Erase.this.finish();
                    }
                });
                // Cancel closes only the dialog, and editing goes on.
                dialogButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        });

        findViewById(R.id.done).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Done acts only when mMode is 1, a bitmap exists and this screen's view is built.
                // Otherwise the tap does nothing.
                if (Const.bmp_view != null && Const.mMode == 1 && hoverViewBuilt()) {
                    Const.tabsts = 0;
                    Const.okval = 1;

                    // The snapshot is copied into the shared bitmap before any ad, so the result
                    // is kept whether or not an ad appears.
                    Bitmap bitmap = Erase.mHoverView.save();
                    Const.bmp_view = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());

                    // Ad_Ctr is also raised by the back button. For example, from 3 a back tap
                    // makes 4, then Done makes 5, and the ad shows if one has loaded.
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(Erase.this);
                        // The callback is attached right after show(). Dismissal and failure both
                        // lead to Back_Frames, after a fresh ad load and a counter reset.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "The ad was dismissed.");
                                loadIntAdd();
                                // Setting the counter to 0 starts a new count toward the next ad.
                                Const.Ad_Ctr = 0;
                                Intent intent = new Intent(Erase.this, Back_Frames.class);
                                startActivity(intent);
                                Erase.this.finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(TAG, "The ad failed to show.");
                                // An ad that cannot show goes on as a dismissed one.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // The shown ad is dropped here. The next one is loaded in
                                // onAdDismissedFullScreenContent.
                                mInterstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }
                        });

                    } else {
                        // With no loaded ad, or fewer than five counts, Done goes straight to
                        // Back_Frames.
                        Intent intent = new Intent(Erase.this, Back_Frames.class);
                        startActivity(intent);
                        Erase.this.finish();
                    }
                }
            }
        });
        // Toggles the slider area l1 and swaps the arrow between up1 (bars hidden) and down1 (bars
        // shown). Without a bitmap the tap does nothing.
        seekid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Const.bmp_view != null) {
                    if (Erase.this.l1.getVisibility() == View.VISIBLE) {
                        Erase.this.l1.setVisibility(View.GONE);
                        seekid.setImageResource(R.drawable.up1);
                    } else {
                        seekid.setImageResource(R.drawable.down1);
                        Erase.this.l1.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The tab and undo listeners above read main1 and main2 only when tapped, after these
        // assignments have run.
        this.main1 = findViewById(R.id.main1);
        this.main2 = findViewById(R.id.main2);

        sbOffset.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int paramInt, boolean paramBoolean) {
                // Offset reaches the view only in mode 0 or UNERASE_MODE, and the raw progress is
                // passed as the circle space. In magic or moving mode the bar moves but nothing
                // changes.
                if (Erase.mHoverView.getMode() == 0 || HoverView.UNERASE_MODE == Erase.mHoverView.getMode()) {
                    Erase.mHoverView.setCircleSpace(paramInt);
                    Log.e("OFFSET", "" + paramInt);
                }

            }
        });

        sbEraseSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int paramInt, boolean paramBoolean) {
                // The erase size bar's progress is passed unchanged to setEraseOffset on every
                // change, including those made by setProgress in reset.
                Erase.mHoverView.setEraseOffset(paramInt);
            }
        });

        sbShadeSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int paramInt, boolean paramBoolean) {
                // The smooth bar's progress is passed unchanged to setEraseSmooth.
                Erase.mHoverView.setEraseSmooth(paramInt);
            }
        });

        sbAutoErasePortion.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int paramInt, boolean paramBoolean) {
                // The threshold is stored in every mode, but only the two magic modes reapply it
                // at once: MAGIC_MODE reruns the erase and MAGIC_MODE_RESTORE reruns the restore.
                // invalidateView then redraws.
                Erase.mHoverView.setMagicThreshold(seekBar.getProgress());
                if (Erase.mHoverView.getMode() == HoverView.MAGIC_MODE) {
                    Erase.mHoverView.magicEraseBitmap();
                } else if (Erase.mHoverView.getMode() == HoverView.MAGIC_MODE_RESTORE) {
                    Erase.mHoverView.magicRestoreBitmap();
                }
                Erase.mHoverView.invalidateView();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both branches recreate the activity, which rebuilds the view from the shared bitmap.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // recreate() builds a new instance, which runs onCreate again and, through
            // initImageErase, reloads profile.png.
            recreate();
            Log.e("On Config Change", "LANDSCAPE");
        } else {
            recreate();
            Log.e("On Config Change", "PORTRAIT");
        }
    }

    /**
     * Whether this screen's first layout has built its view; until then the static view is null or
     * still an earlier screen's.
     */
    private boolean hoverViewBuilt() {
        return mHoverView != null && mHoverView.getContext() == this;
    }

    private void initImageErase() {
        // The listener is added only while the observer is alive. A dead observer would throw on
        // addOnGlobalLayoutListener.
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if (vto.isAlive())
            vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so later layout passes, such as the one
                    // caused by adding the HoverView, do not load and add the image again.
                    mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The height is measured only now, because before the first layout mainLayout
                    // reports 0.
                    image_height = mainLayout.getMeasuredHeight();
                    Log.e("TAG","relative height view tree:==>"+image_height);

                    Log.e("TAG", "isAlive baaar");
                    // The cropfile extra holds a directory path, and profile.png is read from it.
                    // Without the extra, the same file name is read from the app-private imageDir,
                    // which getDir creates if absent.
                    if (getIntent().hasExtra("cropfile")) {
                        try (FileInputStream in = new FileInputStream(new File(getIntent().getStringExtra("cropfile"), "profile.png"))) {
                            // An IOException leaves bitmap at the value assigned in onCreate. The
                            // stream is closed by try-with-resources either way.
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "bitmap height:===>" + bitmap.getHeight());
                        Log.e("TAG", "bitmap width:===>" + bitmap.getWidth());
                        setBitmapHeightAndWidth();
                    } else {
                        try (FileInputStream in = new FileInputStream(new File(new ContextWrapper(getApplicationContext()).getDir("imageDir", Context.MODE_PRIVATE), "profile.png"))) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        setBitmapHeightAndWidth();
                    }
                }
            });
    }

    private void setBitmapHeightAndWidth() {
        // post() runs the body later on the main thread, after the current layout callback has
        // returned, and the body adds the view to mainLayout.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = getResources().getDisplayMetrics().widthPixels;
                viewHeight = image_height;

                // Fit the bitmap to the screen width, capped at the layout height
                int image_x=image_height;
                // The bitmap is fitted to the screen width and capped at the layout height. For
                // example, with a screen width of 1080 and a 2000x1500 bitmap, hightcheck is
                // 1080*1500/2000 = 810. If the layout is 1500 high, HEIGHT becomes 810. A
                // 1000x3000 bitmap gives 3240, which is over 1500, so HEIGHT becomes 1500.
                int hightcheck= DisplayMetricsHandler.getScreenWidth() * bitmap.getHeight() / bitmap.getWidth();
                if(hightcheck<=image_x)
                {
                    System.out.println("Height n"+hightcheck);
                    Const.HEIGHT=hightcheck;
                }
                else
                {
                    System.out.println("Height m"+image_x);
                    Const.HEIGHT=image_x;
                }

                // The width follows from the chosen height at the same aspect ratio, rounded up.
                // 810*2000/1500 gives 1080, and 1500*1000/3000 gives 500. The multiplication is
                // done before the division.
                final_width = (int) Math.ceil((float) Const.HEIGHT * bitmap.getWidth() / bitmap.getHeight());
                // Scaling with filter false skips bilinear filtering. The scaled copy replaces
                // bitmap and is what the view edits.
                bitmap = Bitmap.createScaledBitmap(bitmap, final_width, Const.HEIGHT, false);

                // The view gets both the image size and its own size, and it is centred in
                // mainLayout at full screen width by the measured layout height.
                mHoverView = new HoverView(Erase.this, bitmap, final_width, Const.HEIGHT, viewWidth, viewHeight);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mHoverView.setLayoutParams(layoutParams);
                mainLayout.addView(mHoverView);

                // The view is set to magic mode with circle space 20, then initTabLayout moves it
                // to moving mode. The circle space of 20 stays in place.
                mHoverView.switchMode(HoverView.MAGIC_MODE);
                mHoverView.setCircleSpace(20);
                initTabLayout();
            }
        });
    }

    /**
     * Opens the screen in the zoom tab: zoom is highlighted, the panels and arrow row are hidden,
     * pinch and drag go through ZoomMultiTouchListener, and the first snapshot is stored in
     * Const.bmp_view.
     */
    private void initTabLayout() {
        zoom.setBackgroundResource(R.drawable.bgstickers);
        mHoverView.switchMode(HoverView.MOVING_MODE);
        HoverView.screencapt1 = HoverView.MOVING_MODE;
        main1.setVisibility(View.GONE);
        main2.setVisibility(View.GONE);
        arrwlay.setVisibility(View.GONE);
        mHoverView.setOnTouchListener(new ZoomMultiTouchListener());
        Const.bmp_view = mHoverView.save();
        Const.viewstop = false;
        Const.stop = false;
    }

    /**
     * Sets the undo button from the view's history. It needs mHoverView to be built, since it
     * calls checkUndoEnable directly.
     */
    public void updateUndoButton() {
        if (mHoverView.checkUndoEnable()) {
            Log.e("TAG", "updateUndoButton if");
            txtUndo.setEnabled(true);
            txtUndo.setAlpha(1.0f);
            return;
        }
        Log.e("TAG", "updateUndoButton else");
        txtUndo.setEnabled(false);
        txtUndo.setAlpha(0.5f);
    }

    /**
     * Works like updateUndoButton, but for redo through checkRedoEnable.
     */
    public void updateRedoButton() {
        if (mHoverView.checkRedoEnable()) {
            Log.e("TAG", "updateRedoButton if");
            txtRedo.setEnabled(true);
            txtRedo.setAlpha(1.0f);
            return;
        }
        Log.e("TAG", "updateRedoButton else");
        txtRedo.setEnabled(false);
        txtRedo.setAlpha(0.5f);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After super has written view state, clearing the bundle means a recreated Erase gets no
        // saved state. Views start from their layout defaults and the image is loaded again.
        outState.clear();
    }
    /**
     * Compresses to JPEG at quality 100 into memory, then inserts the bitmap into the MediaStore
     * gallery under a time-based title. The Uri is parsed from the returned path, or is null if the
     * insert fails.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The JPEG bytes stay in this stream, and insertImage receives the bitmap itself.
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The title is "IMG_" followed by Date.toString() of the current time.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "IMG_" + Calendar.getInstance().getTime(), null);
        // A failed insert gives no path, and so no uri.
        return path == null ? null : Uri.parse(path);
    }
    /**
     * Loads an interstitial ad asynchronously under the unit id from the interstial string
     * resource. The result arrives in the callbacks, which set or clear mInterstitialAd.
     */
    private void loadIntAdd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                // Clearing the field after a failed load makes Done take the no-ad branch.
                mInterstitialAd = null;
            }
        });
    }

 }
