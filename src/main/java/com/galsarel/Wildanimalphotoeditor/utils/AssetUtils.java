package com.galsarel.Wildanimalphotoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /** Decodes an image from the app's assets, or returns null when it cannot be read. */
    public static Bitmap loadBitmapFromAssets(Context context, String assetPath) {
        // The stream is closed on every path; an asset that cannot be decoded also yields null.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
