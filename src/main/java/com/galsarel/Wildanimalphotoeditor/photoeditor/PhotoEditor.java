package com.galsarel.Wildanimalphotoeditor.photoeditor;

import android.content.Context;

/** Applies the editing tools to a PhotoEditorView. */
public class PhotoEditor {
    private final PhotoEditorView photoEditorView;
    private OnPhotoEditorListener onPhotoEditorListener;

    private PhotoEditor(Builder builder) {
        photoEditorView = builder.photoEditorView;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        this.onPhotoEditorListener = onPhotoEditorListener;
    }

    public void setFilterEffect(String config) {
        photoEditorView.setFilterEffect(config);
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
