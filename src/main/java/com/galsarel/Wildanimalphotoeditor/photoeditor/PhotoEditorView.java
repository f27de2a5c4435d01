package com.galsarel.Wildanimalphotoeditor.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsarel.Wildanimalphotoeditor.sticker.Sticker;

import org.wysaid.view.ImageGLSurfaceView;

/** The photo being edited, with the filter layer over it; both are fitted to the view's width. */
public class PhotoEditorView extends RelativeLayout {
    /** The source image, the same as getCurrentBitmap(). */
    public static Bitmap currentBitmap;

    private final ImageView source;
    private final ImageGLSurfaceView glSurfaceView;
    private Sticker handlingSticker;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        source.setAdjustViewBounds(true);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        glSurfaceView = new ImageGLSurfaceView(context, null);
        addView(glSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageSource(Bitmap bitmap) {
        currentBitmap = bitmap;
        source.setImageBitmap(bitmap);
        glSurfaceView.setImageBitmap(bitmap);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public ImageGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    /** A CGE filter config; "" shows the image as it is. */
    public void setFilterEffect(String config) {
        glSurfaceView.setFilterWithConfig(config);
    }

    public void setFilterIntensity(float intensity) {
        glSurfaceView.setFilterIntensity(intensity);
    }

    public void saveGLSurfaceViewAsBitmap(ImageGLSurfaceView.QueryResultBitmapCallback callback) {
        glSurfaceView.getResultBitmap(callback);
    }

    /** The sticker that touches act on; null for none. */
    public void setHandlingSticker(Sticker sticker) {
        handlingSticker = sticker;
    }
}
