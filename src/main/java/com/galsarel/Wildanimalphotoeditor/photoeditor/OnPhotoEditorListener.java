package com.galsarel.Wildanimalphotoeditor.photoeditor;

/** Told of the views added to, removed from and changed on the photo. */
public interface OnPhotoEditorListener {
    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    /**
     * BrushDrawingView calls this on finger down and onStopViewChangeListener on finger up.
     */
    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);
}
