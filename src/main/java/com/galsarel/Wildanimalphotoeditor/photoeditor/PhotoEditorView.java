package com.galsarel.Wildanimalphotoeditor.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsarel.Wildanimalphotoeditor.sticker.BitmapStickerIcon;
import com.galsarel.Wildanimalphotoeditor.sticker.Sticker;

import org.wysaid.view.ImageGLSurfaceView;

import java.util.List;

/**
 * The photo being edited, with the filter layer and the brush strokes over it, all fitted to the
 * view's width.
 */
public class PhotoEditorView extends RelativeLayout {
    /** The source image, the same as getCurrentBitmap(). */
    public static Bitmap currentBitmap;

    /**
     * Children are added image, filter layer, brushes, and each later one draws over the ones
     * before it.
     */
    private final ImageView source;
    private final ImageGLSurfaceView glSurfaceView;
    private final BrushDrawingView brushDrawingView;
    private Sticker handlingSticker;
    private List<BitmapStickerIcon> icons;
    private boolean locked;
    private boolean constrained;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        source.setAdjustViewBounds(true);
        // Full width with adjusted bounds makes the image's height follow its aspect ratio.
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The id is needed for the brush layer's alignment rules.
        source.setId(generateViewId());
        glSurfaceView = new ImageGLSurfaceView(context, null);
        addView(glSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        brushDrawingView = new BrushDrawingView(context);
        // A height of 0 is overridden by aligning to the image's top and bottom, so strokes cover
        // the image exactly.
        LayoutParams overImage = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        overImage.addRule(ALIGN_TOP, source.getId());
        overImage.addRule(ALIGN_BOTTOM, source.getId());
        addView(brushDrawingView, overImage);
    }

    BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }

    public void setImageSource(Bitmap bitmap) {
        // A static field, so the last image set on any instance is what every instance returns.
        currentBitmap = bitmap;
        source.setImageBitmap(bitmap);
        // The filter layer gets the same bitmap, so filters apply to the shown image.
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
        // The bitmap arrives later through the callback, not as a return value.
        glSurfaceView.getResultBitmap(callback);
    }

    /** The sticker that touches act on; null for none. */
    public void setHandlingSticker(Sticker sticker) {
        handlingSticker = sticker;
    }

    /** The controls shown at a handled sticker's corners. */
    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
    }

    /** A locked view lets no sticker be moved. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** A constrained sticker is kept inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }
}
