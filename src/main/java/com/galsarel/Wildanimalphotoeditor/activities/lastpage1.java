package com.galsarel.Wildanimalphotoeditor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.utils.Const;

/** Shows the image just saved; Home goes back to Start, closing the screens above it. */
public class lastpage1 extends AppCompatActivity {

    /** How a frames editor tool ends: its result is saved to the gallery and shown here. */
    static void show(Activity from, Bitmap result) {
        // Stored before the start, as onCreate shows Const.mBitmap_SaveDevice.
        Const.mBitmap_SaveDevice = result;
        ColorsView.saveBitmap(from, result);
        from.startActivity(new Intent(from, lastpage1.class));
        // The tool is finished so back from the last page does not return to it.
        from.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.lastpage1);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // the frames editor stays underneath and sets this latch on save
        Const.save_select = false;
        ((ImageView) findViewById(R.id.savedImage)).setImageBitmap(Const.mBitmap_SaveDevice);
        findViewById(R.id.home).setOnClickListener(v -> {
            Intent home = new Intent(this, Start.class);
            // Returns to the Start already in the task and closes every screen above it, rather
            // than stacking a new Start.
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(home);
            finish();
        });
    }
}
