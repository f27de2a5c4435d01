package com.galsarel.Wildanimalphotoeditor.utils;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The state that the screens hand each other: images, the selection latches that guard a tool
 * against a double tap (set by the screen that opens the tool, cleared by the tool), and counters.
 */
public class Const {
    /**
     * All fields here are plain statics with no synchronisation and are shared by every screen.
     * Keep reads and writes on the main thread.
     */
    public static int Ad_Ctr;

    // images handed between screens
    public static Bitmap bmp_view;
    public static Bitmap finalImage;
    public static Bitmap mBitmap_SaveDevice;
    public static Bitmap resetBackground;
    public static Bitmap resetBitmap;
    public static Bitmap background_view;
    public static Bitmap cambitmap;
    public static Bitmap cropimg;
    public static Bitmap frames_view;
    public static Bitmap stickerbmp;
    public static Bitmap Erase_Bitmap;
    public static Uri imguri;

    // selection latches
    public static boolean fit_select;
    public static boolean blur_select;
    public static boolean splash_select;
    public static boolean effect_select;
    public static boolean brush_select;
    public static boolean overlay_selct;
    public static boolean magicb_select;
    public static boolean cut_select;
    public static boolean erase_select;
    public static boolean text_select;
    public static boolean sticker_select;
    public static boolean bg_select;
    public static boolean save_select;
    public static boolean cutselect;
    public static boolean cutactivityselect;
    public static boolean cstickerselect;
    public static boolean offframeselect;

    public static boolean bgtouch;
    public static boolean stop;
    public static boolean viewstop;

    /** 1 after a save, 2 after an unsaved edit. */
    public static int exitvalue;
    /** 0 erase, 1 repair, 2 magic, 3 zoom. */
    public static int eMode;
    /** 1 opens the splash effect; the frames editor uses 5 for blur. */
    public static int isSplashView;
    public static int mMode;
    public static int bgval;
    public static int bglock;
    public static int stlock;
    public static int stickval;
    public static int stickercatid;
    public static int photobg;
    public static int cutrotate;
    public static int okval;
    public static int tabsts;
    public static int imgsts;
    public static int getpicsts;
    public static int framesval;
    public static int position;
    public static int tab1position;
    /**
     * Plain values with no unit attached; whatever writes them sets their meaning.
     */
    public static int width;
    public static int height;
    public static int HEIGHT;
    public static int x;
    public static int y;
    public static int xx;
    public static int yy;
}
