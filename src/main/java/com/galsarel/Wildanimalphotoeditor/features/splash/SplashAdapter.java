/*
 * Shows three entries, numbered 1 to 3 from the position, each using its frame image as the icon;
 * isSplash picks between two asset folders and naming schemes. A tap loads the mask and frame
 * again and wraps them in a new SplashSticker, so every tap hands over a separate sticker.
 */
package com.galsarel.Wildanimalphotoeditor.features.splash;

import android.content.Context;

import com.galsarel.Wildanimalphotoeditor.adapters.PictureListAdapter;
import com.galsarel.Wildanimalphotoeditor.sticker.SplashSticker;
import com.galsarel.Wildanimalphotoeditor.utils.AssetUtils;

/** The shapes to pick, from the assets; a pick hands a new sticker of that shape to the listener. */
public class SplashAdapter extends PictureListAdapter {
    /**
     * The number n runs from 1 to this value, so each folder needs that many numbered mask and
     * frame pairs.
     */
    private static final int SHAPES = 3;

    public interface SplashChangeListener {
        void onSelected(SplashSticker sticker);
    }

    private final Context context;
    private final SplashChangeListener listener;
    private final boolean isSplash;

    public SplashAdapter(Context context, SplashChangeListener listener, boolean isSplash) {
        super(56);
        this.context = context;
        this.listener = listener;
        this.isSplash = isSplash;
    }

    /**
     * For n = 2: "splash/icons/mask2.webp" when isSplash is true, otherwise
     * "blur/icons/blur_2_mask.webp".
     */
    private String mask(int n) {
        return isSplash ? "splash/icons/mask" + n + ".webp" : "blur/icons/blur_" + n + "_mask.webp";
    }

    private String frame(int n) {
        return isSplash ? "splash/icons/frame" + n + ".webp" : "blur/icons/blur_" + n + "_shadow.webp";
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int n = position + 1;
        // The frame is loaded from assets again on every bind.
        holder.picture.setImageBitmap(AssetUtils.loadBitmapFromAssets(context, frame(n)));
        holder.itemView.setOnClickListener(v -> listener.onSelected(new SplashSticker(
                AssetUtils.loadBitmapFromAssets(context, mask(n)),
                AssetUtils.loadBitmapFromAssets(context, frame(n)))));
    }

    @Override
    public int getItemCount() {
        return SHAPES;
    }
}
