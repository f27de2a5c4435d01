/*
 * Runs the background-erase editing screen: it loads a saved PNG, scales it to fit the measured
 * editing area and hosts it in a HoverView1 whose mode is set by four tool tabs (erase, repair,
 * magic, zoom), plus undo, redo and reset. Setup runs in order: onCreate, then a one-shot layout
 * listener in initImageErase, then a posted runnable in setBitmapHeightAndWidth that builds
 * mHoverView1, then initTabLayout, which opens the screen in zoom mode. State is shared through
 * static fields of Const: bmp_view carries the working image in and out, Erase_Bitmap keeps the
 * incoming image for discarding, and eMode records the active tool. Done and the save dialog hand
 * the result to ColorsView.mPhotoImage, and Done may first show an interstitial ad, loaded by
 * loadIntAdd, once a shared counter reaches five.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.galsarel.Wildanimalphotoeditor.utils.MultiTouchListener;
import com.galsarel.Wildanimalphotoeditor.utils.ZoomMultiTouchListener;
import com.galsarel.Wildanimalphotoeditor.view.HoverView;
import com.galsarel.Wildanimalphotoeditor.view.HoverView1;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@SuppressWarnings("Convert2Lambda")
public class EraseActivity extends AppCompatActivity {

    /**
     * Tool tabs and panels: main1 and main2 are the two control panels the tools swap between, l1
     * is the bar that seekid shows and hides, and arrwlay is hidden only in zoom mode.
     */
    private LinearLayout erase, magic, repair, zoom, main1, main2, l1, arrwlay;
    /**
     * Public and static so code outside this class can reach the undo, redo and reset controls;
     * each onCreate reassigns them, so they point at the latest instance's views.
     */
    public static LinearLayout txtUndo, txtRedo, txtReset;
    public static ImageView eResetIv;
    private ImageView eDoneIv, eEraseIv, eZoomIv, eRepairIv, eMagicIv, eCloseIv, eUndoIv, eRedoIv;
    private SeekBar sbOffset, sbEraseSize, sbShadeSize, sbAutoErasePortion;
    private ImageView seekid;
    /**
     * Image being edited: first set from Const.bmp_view, then replaced by the decoded file and its
     * scaled version before it is passed to mHoverView1.
     */
    private Bitmap bitmap;
    /**
     * Size of the box given to mHoverView1: the full display width by the measured height of
     * mainLayout.
     */
    private int viewWidth, viewHeight;
    private RelativeLayout mainLayout;
    /**
     * Created only in setBitmapHeightAndWidth, after the first layout pass; the tab, reset and
     * Done handlers reach it only after checking Const.bmp_view, since it is built only when that
     * was non-null at startup.
     */
    static HoverView1 mHoverView1;
    /**
     * Width of the scaled image, derived from Const.HEIGHT so the aspect ratio is kept.
     */
    private int final_width = 0;
    /**
     * Measured height of mainLayout; zero until the layout listener in initImageErase has run.
     */
    private int image_height = 0;
    /**
     * Null until an ad has loaded, and set back to null once an ad has shown or a load has failed,
     * so Done shows each loaded ad at most once.
     */
    private InterstitialAd mInterstitialAd;
    private FrameLayout adContainerView;
    private AdView adView;
    private String TAG = "mInterstitsial";
    private TextView adtextCrop;

    @SuppressLint({"ResourceType", "NonConstantResourceId", "ResourceAsColor"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.erase);
        // Edge-to-edge drawing puts content under the system bars, so the root is padded by their
        // insets; returning the insets unconsumed lets child views see them as well.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        arrwlay = findViewById(R.id.arrwlay);
        erase = findViewById(R.id.erase);
        seekid = findViewById(R.id.seekid);
        // Keeps the image as it arrived so the dialog's "no" button can restore it; this must run
        // before initTabLayout or the zoom tab overwrite Const.bmp_view with a snapshot.
        Const.Erase_Bitmap = Const.bmp_view;
        // Loading starts here so an ad may be ready by the time Done is tapped.
        loadIntAdd();

        eEraseIv = findViewById(R.id.eraseIV);
        eZoomIv = findViewById(R.id.eraseZoomIV);
        eRepairIv = findViewById(R.id.eraseRepairIV);
        eMagicIv = findViewById(R.id.eraseMagicIV);
        eCloseIv = findViewById(R.id.eraseCloseIV);
        eRedoIv = findViewById(R.id.eraseRedoIV);
        eUndoIv = findViewById(R.id.eraseUndoIV);
        eRedoIv = findViewById(R.id.eraseRedoIV);
        eResetIv = findViewById(R.id.eraseResetIV);
        eDoneIv = findViewById(R.id.eraseDoneIV);
        mainLayout = findViewById(R.id.mainLayout);
        eRepairIv.setImageDrawable(getResources().getDrawable(R.drawable.icrepairn));

        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();


        txtRedo = findViewById(R.id.redolayout);
        txtUndo = findViewById(R.id.undolayout);
        txtReset = findViewById(R.id.ireset);
        // Undo and redo start disabled; alpha 0.5 is the disabled look and 1.0 the enabled look
        // used throughout this class.
        txtUndo.setEnabled(false);
        txtUndo.setAlpha(0.5F);
        txtRedo.setEnabled(false);
        txtRedo.setAlpha(0.5F);
        sbOffset = findViewById(R.id.sb_Offset);
        sbEraseSize = findViewById(R.id.sbEraseSize);
        sbShadeSize = findViewById(R.id.sb_Smooth);
        sbAutoErasePortion = findViewById(R.id.sb_AutoErasePortion);

        l1 = findViewById(R.id.bars);
        LinearLayout txtDone = findViewById(R.id.done);
        LinearLayout txtCancel = findViewById(R.id.imgback);
        main1 = findViewById(R.id.main1);
        main2 = findViewById(R.id.main2);
        magic = findViewById(R.id.magic);
        repair = findViewById(R.id.repair);
        zoom = findViewById(R.id.zoom);

        // With no working image no HoverView1 is created, and the handlers that check
        // Const.bmp_view do nothing.
        if (Const.bmp_view != null) {
            initImageErase();

        }
        // Runs before the layout listener fires, so the decoded file later replaces this; if
        // opening that file throws, bitmap keeps this value.
        bitmap = Const.bmp_view;

        // Erase tab: each tab handler sets Const.eMode, shows its own icon in the "dg" variant and
        // every other icon in the "n" variant, and marks its own tab with the bgstickers
        // background.
        erase.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {

                // Tool codes in Const.eMode: 0 erase, 1 repair, 2 magic, 3 zoom; undo and redo
                // read it to re-highlight the active tool's icon.
                Const.eMode = 0;

                eZoomIv.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                eEraseIv.setImageDrawable(getResources().getDrawable(R.drawable.iceraserdg));
                eRepairIv.setImageDrawable(getResources().getDrawable(R.drawable.icrepairn));
                eMagicIv.setImageDrawable(getResources().getDrawable(R.drawable.icmagicn));
                eDoneIv.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                eCloseIv.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                eUndoIv.setImageDrawable(getResources().getDrawable(R.drawable.icundon));
                eRedoIv.setImageDrawable(getResources().getDrawable(R.drawable.icredon));
                eResetIv.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                erase.setBackgroundResource(R.drawable.bgstickers);
                magic.setBackgroundResource(0);
                repair.setBackgroundResource(0);
                zoom.setBackgroundResource(0);
                arrwlay.setVisibility(View.VISIBLE);

                if (Const.bmp_view != null) {
                    // Removes the ZoomMultiTouchListener that zoom mode installs, so touches no
                    // longer drive zooming; the magic and repair tabs do the same.
                    mHoverView1.setOnTouchListener(null);
                    // Mode 0 is the same value sbOffset tests for, so the offset slider acts in
                    // this mode.
                    mHoverView1.switchMode(0);
                    main1.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    main2.setVisibility(View.GONE);
                }
            }
        });
        // Magic tab: shows main2 instead of main1 and disables undo and redo on entry, whatever
        // history mHoverView1 holds.
        magic.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {
                Const.eMode = 2;

                eZoomIv.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                eEraseIv.setImageDrawable(getResources().getDrawable(R.drawable.icerasern));
                eRepairIv.setImageDrawable(getResources().getDrawable(R.drawable.icrepairn));
                eMagicIv.setImageDrawable(getResources().getDrawable(R.drawable.icmagicdg));
                eDoneIv.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                eCloseIv.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                eUndoIv.setImageDrawable(getResources().getDrawable(R.drawable.icundon));
                eRedoIv.setImageDrawable(getResources().getDrawable(R.drawable.icredon));
                eResetIv.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                magic.setBackgroundResource(R.drawable.bgstickers);
                erase.setBackgroundResource(0);
                repair.setBackgroundResource(0);
                zoom.setBackgroundResource(0);
                arrwlay.setVisibility(View.VISIBLE);

                if (Const.bmp_view != null) {
                    mHoverView1.setOnTouchListener(null);
                    mHoverView1.switchMode(HoverView1.MAGIC_MODE);
                    main2.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    main1.setVisibility(View.GONE);
                    txtUndo.setEnabled(false);
                    txtUndo.setAlpha(0.5F);
                    txtRedo.setEnabled(false);
                    txtRedo.setAlpha(0.5F);
                }
            }
        });
        // Repair tab: shares the main1 panel with erase, and sbOffset acts in UNERASE_MODE as it
        // does in mode 0.
        repair.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {

                Const.eMode = 1;
                repair.setBackgroundResource(R.drawable.bgstickers);
                erase.setBackgroundResource(0);
                magic.setBackgroundResource(0);
                zoom.setBackgroundResource(0);
                arrwlay.setVisibility(View.VISIBLE);
                eZoomIv.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                eRepairIv.setImageDrawable(getResources().getDrawable(R.drawable.icrepairdg));
                eEraseIv.setImageDrawable(getResources().getDrawable(R.drawable.icerasern));
                eMagicIv.setImageDrawable(getResources().getDrawable(R.drawable.icmagicn));
                eDoneIv.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                eCloseIv.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                eUndoIv.setImageDrawable(getResources().getDrawable(R.drawable.icundon));
                eRedoIv.setImageDrawable(getResources().getDrawable(R.drawable.icredon));
                eResetIv.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));

                if (Const.bmp_view != null) {
                    mHoverView1.setOnTouchListener(null);
                    mHoverView1.switchMode(HoverView1.UNERASE_MODE);
                    main1.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    main2.setVisibility(View.GONE);
                }
            }
        });

        // Zoom tab: hides arrwlay and both panels and hands touches to ZoomMultiTouchListener;
        // these steps match initTabLayout, so a change to one should be made in the other as well.
        zoom.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {

                Const.eMode = 3;
                zoom.setBackgroundResource(R.drawable.bgstickers);
                erase.setBackgroundResource(0);
                magic.setBackgroundResource(0);
                repair.setBackgroundResource(0);
                arrwlay.setVisibility(View.GONE);
                eZoomIv.setImageDrawable(getResources().getDrawable(R.drawable.iczoomdg));
                eEraseIv.setImageDrawable(getResources().getDrawable(R.drawable.icerasern));
                eRepairIv.setImageDrawable(getResources().getDrawable(R.drawable.icrepairn));
                eMagicIv.setImageDrawable(getResources().getDrawable(R.drawable.icmagicn));
                eDoneIv.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                eCloseIv.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                eUndoIv.setImageDrawable(getResources().getDrawable(R.drawable.icundon));
                eRedoIv.setImageDrawable(getResources().getDrawable(R.drawable.icredon));
                eResetIv.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));

                if (Const.bmp_view != null) {

                    mHoverView1.switchMode(HoverView1.MOVING_MODE);
                    HoverView1.screencapt1 = HoverView1.MOVING_MODE;
                    main1.setVisibility(View.GONE);
                    main2.setVisibility(View.GONE);
                    mHoverView1.setOnTouchListener(new ZoomMultiTouchListener());
                    // Each entry into zoom writes the current edits into Const.bmp_view, so
                    // leaving later by Back keeps this snapshot there.
                    Const.bmp_view = mHoverView1.save();
                    Const.viewstop = false;
                    Const.stop = false;

                }

            }
        });

        // Redo: re-highlights the icon of the tool recorded in Const.eMode and the redo icon, then
        // redoes and refreshes both buttons from mHoverView1's history, since a redo can newly
        // enable undo.
        txtRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Const.eMode == 0) {
                    eEraseIv.setImageDrawable(getResources().getDrawable(R.drawable.iceraserdg));
                } else if (Const.eMode == 1) {
                    eRepairIv.setImageDrawable(getResources().getDrawable(R.drawable.icrepairdg));
                } else if (Const.eMode == 2) {
                    eMagicIv.setImageDrawable(getResources().getDrawable(R.drawable.icmagicdg));
                } else if (Const.eMode == 3) {
                    eZoomIv.setImageDrawable(getResources().getDrawable(R.drawable.iczoomdg));
                }

                eDoneIv.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                eCloseIv.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                eUndoIv.setImageDrawable(getResources().getDrawable(R.drawable.icundon));
                eRedoIv.setImageDrawable(getResources().getDrawable(R.drawable.icredodg));
                eResetIv.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                Log.e("TAG", "onClickRedo");
                mHoverView1.redo();
                updateUndoButton();
                updateRedoButton();
            }
        });

        // Undo: same icon handling as redo, with the undo icon highlighted instead.
        txtUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Const.eMode == 0) {
                    eEraseIv.setImageDrawable(getResources().getDrawable(R.drawable.iceraserdg));
                } else if (Const.eMode == 1) {
                    eRepairIv.setImageDrawable(getResources().getDrawable(R.drawable.icrepairdg));
                } else if (Const.eMode == 2) {
                    eMagicIv.setImageDrawable(getResources().getDrawable(R.drawable.icmagicdg));
                } else if (Const.eMode == 3) {
                    eZoomIv.setImageDrawable(getResources().getDrawable(R.drawable.iczoomdg));
                }

                eDoneIv.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                eCloseIv.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                eUndoIv.setImageDrawable(getResources().getDrawable(R.drawable.icundodg));
                eRedoIv.setImageDrawable(getResources().getDrawable(R.drawable.icredon));
                eResetIv.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                Log.e("TAG", "onClickUndo");
                mHoverView1.undo();
                // Sets the same state that updateUndoButton sets just below, so the button ends up
                // reflecting mHoverView1.checkUndoEnable() either way.
                if (mHoverView1.checkUndoEnable()) {
                    Log.e("TAG", "if");
                    txtUndo.setEnabled(true);
                    txtUndo.setAlpha(1.0F);
                } else {
                    Log.e("TAG", "else");
                    txtUndo.setEnabled(false);
                    txtUndo.setAlpha(0.5F);
                }
                updateUndoButton();
                updateRedoButton();

            }
        });

        // Reset: only the reset icon is highlighted, both panels are hidden and the history is
        // cleared, so undo and redo are disabled.
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                eZoomIv.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                eEraseIv.setImageDrawable(getResources().getDrawable(R.drawable.icerasern));
                eRepairIv.setImageDrawable(getResources().getDrawable(R.drawable.icrepairn));
                eMagicIv.setImageDrawable(getResources().getDrawable(R.drawable.icmagicn));
                eDoneIv.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                eCloseIv.setImageDrawable(getResources().getDrawable(R.drawable.iclosen));
                eUndoIv.setImageDrawable(getResources().getDrawable(R.drawable.icundon));
                eRedoIv.setImageDrawable(getResources().getDrawable(R.drawable.icredon));
                eResetIv.setImageDrawable(getResources().getDrawable(R.drawable.icresetdg));

                if (Const.bmp_view != null) {
                    main1.setVisibility(View.GONE);
                    main2.setVisibility(View.GONE);
                    mHoverView1.switchMode(HoverView.MAGIC_MODE);
                    mHoverView1.reset();
                    txtUndo.setEnabled(false);
                    txtUndo.setAlpha(0.5F);
                    txtRedo.setEnabled(false);
                    txtRedo.setAlpha(0.5F);
                    // SeekBar.setProgress notifies the listeners below when the value changes, so
                    // these defaults also reach mHoverView1; for example, moving
                    // sbAutoErasePortion from 40 to 0 calls setMagicThreshold(0) and reruns the
                    // magic erase or restore for the current mode.
                    sbAutoErasePortion.setProgress(0);
                    sbEraseSize.setProgress(30);
                    sbOffset.setProgress(0);
                    sbShadeSize.setProgress(0);
                }
            }

        });

        // Close button: counts toward the ad counter and clears Const.erase_select as soon as the
        // dialog opens, even if the user then picks cancel.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Const.Ad_Ctr++;
                Const.erase_select = false;
                final Dialog dialog1 = new Dialog(EraseActivity.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.exit);
                TextView txt = dialog1.findViewById(R.id.textView);
                txt.setText("Do you want to save these changes ?");
                txt.setGravity(Gravity.CENTER);

                // A transparent window background lets the dialog layout's own shape show instead
                // of the default frame.
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.setCancelable(true);
                Button yes = dialog1.findViewById(R.id.button);
                Button no = dialog1.findViewById(R.id.button1);
                Button cancel = dialog1.findViewById(R.id.button2);

                // "Yes" commits like Done but shows no ad and leaves Const.exitvalue alone; it
                // finishes only when Const.bmp_view is non-null.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Const.bmp_view != null) {
                            Const.tabsts = 0;
                            Const.okval = 1;
                            Const.xx = 2;
                            Const.yy = 2;
                            Bitmap DoneBitmap = mHoverView1.save();
                            // Builds a bitmap from the full area of the saved result, stores it as
                            // the working image and shows it in ColorsView before finishing.
                            Const.bmp_view = Bitmap.createBitmap(DoneBitmap, 0, 0, DoneBitmap.getWidth(), DoneBitmap.getHeight());
                            ColorsView.mPhotoImage.setImageBitmap(Const.bmp_view);

                            dialog1.cancel();
                            finish();
                        }
                    }
                });
                // "No" discards the edits, including any snapshots taken on entering zoom, by
                // restoring the image kept in onCreate.
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Const.bmp_view = Const.Erase_Bitmap;
                        dialog1.cancel();
                        finish();
                    }
                });
                // Only closes the dialog; the counter increase and the cleared erase_select flag
                // from opening it remain.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.cancel();
                    }
                });
                dialog1.show();
            }
        });

        // Done: sets the Const flags that other screens read, then commits the edited image the
        // same way as the dialog's "yes".
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Const.erase_select = false;
                if (Const.bmp_view != null) {

                    Const.tabsts = 0;
                    Const.okval = 1;
                    Const.exitvalue = 2;
                    Const.xx = 2;
                    Const.yy = 2;

                    Bitmap DoneBitmap = mHoverView1.save();
                    Const.bmp_view = Bitmap.createBitmap(DoneBitmap, 0, 0, DoneBitmap.getWidth(), DoneBitmap.getHeight());
                    // The counter is shared with the close button; for example, at 4 before this
                    // tap it becomes 5 and a loaded ad is shown, while at 3 it becomes 4 and the
                    // screen finishes at once.
                    Const.Ad_Ctr++;

                    // When the ad is shown, finishing is deferred until it is dismissed, or until
                    // it fails to show.
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(EraseActivity.this);
                        // Both the dismiss path and the failure path end in finish(), so the
                        // screen closes only after the ad is done.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d(TAG, "The ad was dismissed.");
                                // Starts loading the next ad as soon as this one is gone.
                                loadIntAdd();

                                // The counter restarts once the ad is done with, seen or not.
                                Const.Ad_Ctr = 0;
                                // Hands the result to ColorsView and gives its image a new
                                // MultiTouchListener before finishing.
                                ColorsView.mPhotoImage.setImageBitmap(Const.bmp_view);
                                ColorsView.mPhotoImage.setOnTouchListener(new MultiTouchListener());
                                EraseActivity.this.finish();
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
                                // Called when fullscreen content is shown; the ad is not shown a second time.
                                mInterstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    } else {
                        // No ad loaded or counter below five: the same hand-off happens at once,
                        // and the counter keeps rising until an ad is shown.
                        ColorsView.mPhotoImage.setImageBitmap(Const.bmp_view);
                        ColorsView.mPhotoImage.setOnTouchListener(new MultiTouchListener());

                        finish();
                    }

                }
            }
        });
        // Toggles the l1 bar; the arrow shows up1 while the bar is hidden and down1 while it is
        // visible.
        seekid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Const.bmp_view != null) {
                    if (l1.getVisibility() == View.VISIBLE) {
                        l1.setVisibility(View.GONE);
                        seekid.setImageResource(R.drawable.up1);
                    } else {
                        seekid.setImageResource(R.drawable.down1);
                        l1.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The offset is applied only in mode 0 or UNERASE_MODE; moves in other modes are ignored,
        // and the value is not sent again when the mode changes.
        sbOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mHoverView1.getMode() == 0
                        || HoverView1.UNERASE_MODE == mHoverView1.getMode()) {
                    mHoverView1.setCircleSpace(progress);
                    Log.e("OFFSET", progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Applied in every mode, with no mode check.
        sbEraseSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                mHoverView1.setEraseOffset(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });
        // Passes the slider value straight to setEraseSmooth, with no mode check.
        sbShadeSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mHoverView1.setEraseSmooth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Stores the threshold in every mode, but reapplies it at once only in the two magic
        // modes, so the result follows the slider as it moves; invalidateView redraws in all
        // cases.
        sbAutoErasePortion.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mHoverView1.setMagicThreshold(seekBar.getProgress());

                if (mHoverView1.getMode() == HoverView1.MAGIC_MODE) {
                    mHoverView1.magicEraseBitmap();
                } else if (mHoverView1.getMode() == HoverView1.MAGIC_MODE_RESTORE) {
                    mHoverView1.magicRestoreBitmap();
                }
                mHoverView1.invalidateView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Both orientations recreate the activity and only the log text differs; onSaveInstanceState
     * empties the bundle, so the new instance starts again from onCreate.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recreate();
            Log.e("On Config Change", "LANDSCAPE");
        } else {
            recreate();
            Log.e("On Config Change", "PORTRAIT");
        }
    }

    /**
     * The scaling needs mainLayout's measured height, which is known only after layout, so the
     * work waits for a global layout callback.
     */
    private void initImageErase() {
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so later layout passes, including the one caused by adding
                    // mHoverView1, do not run this again.
                    mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    image_height = mainLayout.getMeasuredHeight();
                    Log.e("TAG", "relative height view tree:==>" + image_height);
                    Log.e("TAG", "isAlive baaar");

                    // With the "cropfile" extra, profile.png is read from the directory path it
                    // holds; otherwise from the app-private "imageDir". try-with-resources closes
                    // the stream, and an IOException is only printed.
                    if (getIntent().hasExtra("cropfile")) {
                        try (FileInputStream in = new FileInputStream(new File(getIntent().getStringExtra("cropfile"), "profile.png"))) {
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
    }

    /**
     * Posting defers the sizing until the current message, here the layout callback, has finished
     * on the UI thread.
     */
    private void setBitmapHeightAndWidth() {
        mainLayout.post(new Runnable() {

            @Override
            public void run() {
                viewWidth = getResources().getDisplayMetrics().widthPixels;
                viewHeight = image_height;
                int idealHeight = image_height;
                // Height the image would need at full screen width, using integer division; for
                // example, an 800x1200 image on a 1080-wide screen gives 1080*1200/800 = 1620.
                int newHeight = (DisplayMetricsHandler.getScreenWidth() * bitmap.getHeight()) / bitmap.getWidth();
                // The image height is capped by the area height; with image_height 1500 the 1620
                // above is capped to 1500, while a 1200x800 image gives 720 and keeps it.
                if (newHeight <= idealHeight) {
                    System.out.println("Height n" + newHeight);
                    Const.HEIGHT = newHeight;
                } else {
                    System.out.println("Height m" + idealHeight);
                    Const.HEIGHT = idealHeight;
                }
                // Width follows from the chosen height at the same aspect ratio, rounded up:
                // ceil(1500*800/1200) = 1000, so the 800x1200 image becomes 1000x1500.
                final_width = (int) Math.ceil((float) Const.HEIGHT * bitmap.getWidth() / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, final_width, Const.HEIGHT, false);
                // The view gets both the image size and the box size and is centred in mainLayout.
                mHoverView1 = new HoverView1(EraseActivity.this, bitmap, final_width, Const.HEIGHT, viewWidth, viewHeight);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mHoverView1.setLayoutParams(params);

                mainLayout.addView(mHoverView1);

                // Set up in magic mode with circle space 20, but initTabLayout then switches to
                // MOVING_MODE, so the screen opens in zoom.
                mHoverView1.switchMode(HoverView1.MAGIC_MODE);

                mHoverView1.setCircleSpace(20);

                initTabLayout();

            }
        });
    }

    /**
     * Initial tab state: the same steps as a zoom tab click, without the icon changes, so the
     * first snapshot of the edits is written to Const.bmp_view here.
     */
    @SuppressLint("ResourceType")
    private void initTabLayout() {

        zoom.setBackgroundResource(R.drawable.bgstickers);
        mHoverView1.switchMode(HoverView1.MOVING_MODE);
        HoverView1.screencapt1 = HoverView1.MOVING_MODE;
        main1.setVisibility(View.GONE);
        main2.setVisibility(View.GONE);
        arrwlay.setVisibility(View.GONE);
        mHoverView1.setOnTouchListener(new ZoomMultiTouchListener());
        Const.bmp_view = mHoverView1.save();
        Const.viewstop = false;
        Const.stop = false;

    }

    /**
     * Syncs the undo button with mHoverView1's history: enabled at full alpha when an undo is
     * possible, otherwise disabled at half alpha.
     */
    public void updateUndoButton() {
        if (mHoverView1.checkUndoEnable()) {
            Log.e("TAG", "updateUndoButton if");
            txtUndo.setEnabled(true);
            txtUndo.setAlpha(1.0f);
        } else {
            Log.e("TAG", "updateUndoButton else");
            txtUndo.setEnabled(false);
            txtUndo.setAlpha(0.5f);
        }
    }

    /**
     * Same rule as updateUndoButton, applied to redo through checkRedoEnable.
     */
    public void updateRedoButton() {
        if (mHoverView1.checkRedoEnable()) {
            Log.e("TAG", "updateRedoButton if");
            txtRedo.setEnabled(true);
            txtRedo.setAlpha(1.0f);
        } else {
            Log.e("TAG", "updateRedoButton else");
            txtRedo.setEnabled(false);
            txtRedo.setAlpha(0.5f);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super stores nothing, so a recreated instance restores no view
        // state and rebuilds everything in onCreate.
        outState.clear();
    }

    /**
     * Back neither commits nor restores: Const.bmp_view keeps whatever snapshot zoom mode last
     * wrote, and ColorsView is not updated.
     */
    @Override
    public void onBackPressed() {
        Const.erase_select = false;
        finish();
    }

    /**
     * Requests an interstitial using the unit id in R.string.interstial; the callback runs later,
     * so mInterstitialAd stays null until a load succeeds. It is called in onCreate and after each
     * dismissed ad.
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
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }


}
