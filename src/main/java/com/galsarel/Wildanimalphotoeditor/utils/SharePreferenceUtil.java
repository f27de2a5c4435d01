/*
 * Stores the app's flags in one private SharedPreferences file, with each public method pairing a
 * fixed key with a shared get or set helper. The four first-use flags read true until their setter
 * stores false. The purchase flag reads false until a value is stored.
 */
package com.galsarel.Wildanimalphotoeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    private static final String PREFS = "photo_editor";

    /**
     * Looked up on every call; the framework returns the same instance for a file name, so all
     * methods see the same values.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a get
     * right after a set already sees the new value.
     */
    private static void set(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isFirstShapeSplash(Context context) {
        return get(context, "first_shape_splash", true);
    }

    public static void setFirstShapeSplash(Context context, boolean value) {
        set(context, "first_shape_splash", value);
    }

    public static boolean isFirstShapeBlur(Context context) {
        return get(context, "first_shape_blur", true);
    }

    public static void setFirstShapeBlur(Context context, boolean value) {
        set(context, "first_shape_blur", value);
    }

    public static boolean isFirstDrawSplash(Context context) {
        return get(context, "first_draw_splash", true);
    }

    public static void setFirstDrawSplash(Context context, boolean value) {
        set(context, "first_draw_splash", value);
    }

    public static boolean isFirstDrawBlur(Context context) {
        return get(context, "first_draw_blur", true);
    }

    public static void setFirstDrawBlur(Context context, boolean value) {
        set(context, "first_draw_blur", value);
    }

    /** The stored purchase flag; nothing in the app sets it. */
    public static boolean isPurchased(Context context) {
        return get(context, "purchased", false);
    }

    public static void setHeightOfKeyboard(Context context, int height) {
        // Written directly as an int, since the shared helpers handle only booleans.
        prefs(context).edit().putInt("height_of_keyboard", height).apply();
    }
}
