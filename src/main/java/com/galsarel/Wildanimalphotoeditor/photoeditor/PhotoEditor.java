/*
 * Forwards filter and brush calls to the PhotoEditorView it is built with; each brush call goes to
 * that view's BrushDrawingView. Brush settings apply to strokes begun after the call, while
 * strokes already drawn keep the brush they had. Undo, redo and clear act only on brush strokes.
 */
package com.galsarel.Wildanimalphotoeditor.photoeditor;

import android.content.Context;

/** Applies the editing tools to a PhotoEditorView. */
public class PhotoEditor {
    private final PhotoEditorView photoEditorView;

    private PhotoEditor(Builder builder) {
        photoEditorView = builder.photoEditorView;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        // The listener is set on the brush view, so it hears when each brush stroke starts and
        // stops.
        photoEditorView.getBrushDrawingView().setOnPhotoEditorListener(onPhotoEditorListener);
    }

    public void setFilterEffect(String config) {
        // The config is a CGE filter string such as those in FilterUtils.
        photoEditorView.setFilterEffect(config);
    }

    /** 1 the colour pencil, 2 the neon brush, 3 the magic brush. */
    public void setBrushMode(int mode) {
        photoEditorView.getBrushDrawingView().setBrushMode(mode);
    }

    /** While on, the finger draws on the photo. */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        photoEditorView.getBrushDrawingView().setBrushDrawingMode(brushDrawingMode);
    }

    public void setBrushMagic(DrawBitmapModel drawBitmapModel) {
        photoEditorView.getBrushDrawingView().setBrushMagic(drawBitmapModel);
    }

    public void setBrushSize(float size) {
        // The size is in view pixels and is scaled up with the strokes when the drawing is saved
        // at the photo's size.
        photoEditorView.getBrushDrawingView().setBrushSize(size);
    }

    public void setBrushColor(int color) {
        photoEditorView.getBrushDrawingView().setBrushColor(color);
    }

    public BrushDrawingView getBrushDrawingView() {
        return photoEditorView.getBrushDrawingView();
    }

    public void clearBrushAllViews() {
        photoEditorView.getBrushDrawingView().clearAll();
    }

    public void undoBrush() {
        // Undo moves the newest stroke to the redo stack, and a new stroke empties that stack.
        photoEditorView.getBrushDrawingView().undo();
    }

    public void redoBrush() {
        photoEditorView.getBrushDrawingView().redo();
    }

    public static class Builder {
        private final PhotoEditorView photoEditorView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.photoEditorView = photoEditorView;
        }

        /** Text can be pinch-scaled; no text is added on these screens. */
        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
