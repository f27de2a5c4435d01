/*
 * Builds one full-width tile for each drawable in BACKGROUNDS inside the backgrounds layout. Each
 * tile is 120dp high and cropped to fill. A tap decodes that drawable into Const.frames_view, sets
 * photobg to 1 and drops any crop. It then replaces the running ColorsviewFrames with a new one,
 * so the editor starts on the new background. Back only clears the background latch.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.utils.Const;

/** The backgrounds to pick; a pick restarts the frames editor on it. */
public class innerofframeActivity extends AppCompatActivity {
    private static final int[] BACKGROUNDS = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3,
            R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.inner_frames);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        LinearLayout backgrounds = findViewById(R.id.backgrounds);
        // 120dp in pixels, e.g. 360 on a screen with density 3.
        int height = Math.round(120 * getResources().getDisplayMetrics().density);
        for (int background : BACKGROUNDS) {
            ImageView item = new ImageView(this);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.setImageResource(background);
            // This padding is in pixels, not dp.
            item.setPadding(8, 8, 8, 8);
            // The loop variable is a fresh value on each pass, so each tile's lambda keeps its own
            // drawable.
            item.setOnClickListener(v -> pick(background));
            backgrounds.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }

    private void pick(int background) {
        Const.frames_view = BitmapFactory.decodeResource(getResources(), background);
        Const.photobg = 1;
        // a crop picked earlier would cover the new background
        Const.cropimg = null;
        // Finishes the running frames editor through its static reference before the new one
        // starts. This needs a ColorsviewFrames to have run first, so that the reference is set.
        ColorsviewFrames.colorsviewUpdate.finish();
        startActivity(new Intent(this, ColorsviewFrames.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        Const.bg_select = false;
        finish();
    }
}
