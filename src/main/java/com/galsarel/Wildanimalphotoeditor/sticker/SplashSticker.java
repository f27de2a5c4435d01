package com.galsarel.Wildanimalphotoeditor.sticker;

import android.graphics.Bitmap;

/**
 * A shape for the splash and blur tools: where the mask is opaque the original photo shows
 * through the effect; the frame is drawn over it to show the shape's edge.
 */
public class SplashSticker extends Sticker {
    private final Bitmap mask;
    private final Bitmap frame;

    public SplashSticker(Bitmap mask, Bitmap frame) {
        this.mask = mask;
        this.frame = frame;
    }

    public Bitmap getMask() {
        return mask;
    }

    public Bitmap getFrame() {
        return frame;
    }

    @Override
    public void release() {
        mask.recycle();
        frame.recycle();
    }
}
