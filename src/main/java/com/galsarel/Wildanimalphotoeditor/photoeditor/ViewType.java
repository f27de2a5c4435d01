package com.galsarel.Wildanimalphotoeditor.photoeditor;

/** The kinds of view laid over the photo. */
public enum ViewType {
    /**
     * The only kind BrushDrawingView reports to the listener.
     */
    BRUSH_DRAWING
}
