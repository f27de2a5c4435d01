package com.galsarel.Wildanimalphotoeditor.utils;

/** Pans the touched view with one finger and pinch-zooms it with two, without rotating it. */
public class ZoomMultiTouchListener extends MultiTouchListener {

    /**
     * The false given to MultiTouchListener is all this class adds.
     */
    public ZoomMultiTouchListener() {
        super(false);
    }
}
