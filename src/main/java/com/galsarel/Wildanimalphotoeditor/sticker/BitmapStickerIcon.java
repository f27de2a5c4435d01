package com.galsarel.Wildanimalphotoeditor.sticker;

import android.graphics.drawable.Drawable;

/** A control drawn at a sticker's corner: position 0 to 3 is the corner, name says what it is. */
public class BitmapStickerIcon {
    private final Drawable drawable;
    private final int position;
    private final String name;
    /**
     * Null until setIconEvent is called.
     */
    private StickerIconEvent iconEvent;

    /**
     * The event is set separately after construction.
     */
    public BitmapStickerIcon(Drawable drawable, int position, String name) {
        this.drawable = drawable;
        this.position = position;
        this.name = name;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
