/*
 * Stand-in for ImageGLSurfaceView of the CGE library (org.wysaid android-gpuimage-plus), a GL
 * renderer that does not run here: an ImageView that shows its image with the filter config
 * applied on the CPU through the CGENativeLibrary stand-in.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.wysaid.nativePort.CGENativeLibrary;

public class ImageGLSurfaceView extends ImageView {

    /** Where the image is drawn in the view. */
    public static class Viewport {
        public int width;
        public int height;
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private Bitmap source;
    private String config = "";
    private float intensity = 1f;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        render();
    }

    public void setFilterWithConfig(String config) {
        this.config = config;
        render();
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
        render();
    }

    /** The image fitted in the view; before layout, the image's own size. */
    public Viewport getRenderViewport() {
        Viewport viewport = new Viewport();
        float scale = getWidth() > 0 && getHeight() > 0
                ? Math.min(getWidth() / (float) source.getWidth(), getHeight() / (float) source.getHeight()) : 1f;
        viewport.width = Math.round(source.getWidth() * scale);
        viewport.height = Math.round(source.getHeight() * scale);
        return viewport;
    }

    /** Hands the filtered image, at the source's size, to the callback. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // Calls back at once on the caller's thread, whereas the real view answers later from its
        // GL thread.
        callback.get(CGENativeLibrary.filterImage_MultipleEffects(source, config, intensity));
    }

    private void render() {
        super.setImageBitmap(source == null ? null : CGENativeLibrary.filterImage_MultipleEffects(source, config, intensity));
    }
}
