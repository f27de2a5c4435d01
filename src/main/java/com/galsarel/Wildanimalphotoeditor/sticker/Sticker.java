package com.galsarel.Wildanimalphotoeditor.sticker;

/** An item laid over the photo; release() frees what it holds once the screen is done with it. */
public abstract class Sticker {

    /**
     * Each subclass frees its own resources here.
     */
    public abstract void release();
}
