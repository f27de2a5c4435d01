package com.galsarel.Wildanimalphotoeditor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.utils.Const;

/** Shows the cut-out animal and opens the frames editor on it; the editor hands it back here. */
public class Back_Frames extends AppCompatActivity {
    /**
     * Static so the editor can reach this view; it holds the view of the latest onCreate only.
     */
    public static ImageView photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.back_frames);
        // Edge-to-edge draws under the system bars, so the root is padded by their insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        photo = findViewById(R.id.photo);
        photo.setImageBitmap(Const.bmp_view);
        // The cut-out is stored in Const.resetBitmap before the editor starts, since the editor
        // may read it from its first screen on.
        findViewById(R.id.frames).setOnClickListener(v -> {
            // the editor puts this cut-out back when it is left without saving
            Const.resetBitmap = Const.bmp_view;
            startActivity(new Intent(this, ColorsviewFrames.class));
        });
    }
}
