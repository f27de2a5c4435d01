package com.galsarel.Wildanimalphotoeditor.features.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Wildanimalphotoeditor.sticker.SplashSticker;
import com.galsarel.Wildanimalphotoeditor.utils.AssetUtils;

/** The shapes to pick, from the assets; a pick hands a new sticker of that shape to the listener. */
public class SplashAdapter extends RecyclerView.Adapter<SplashAdapter.ViewHolder> {
    private static final int SHAPES = 3;

    public interface SplashChangeListener {
        void onSelected(SplashSticker sticker);
    }

    private final Context context;
    private final SplashChangeListener listener;
    private final boolean isSplash;

    public SplashAdapter(Context context, SplashChangeListener listener, boolean isSplash) {
        this.context = context;
        this.listener = listener;
        this.isSplash = isSplash;
    }

    private String mask(int n) {
        return isSplash ? "splash/icons/mask" + n + ".webp" : "blur/icons/blur_" + n + "_mask.webp";
    }

    private String frame(int n) {
        return isSplash ? "splash/icons/frame" + n + ".webp" : "blur/icons/blur_" + n + "_shadow.webp";
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = Math.round(56 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int n = position + 1;
        ((ImageView) holder.itemView).setImageBitmap(AssetUtils.loadBitmapFromAssets(context, frame(n)));
        holder.itemView.setOnClickListener(v -> listener.onSelected(new SplashSticker(
                AssetUtils.loadBitmapFromAssets(context, mask(n)),
                AssetUtils.loadBitmapFromAssets(context, frame(n)))));
    }

    @Override
    public int getItemCount() {
        return SHAPES;
    }
}
