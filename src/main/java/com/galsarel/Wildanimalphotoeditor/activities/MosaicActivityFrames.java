/*
 * Shows Const.finalImage in a MosaicView preset to the first shader mosaic. A horizontal list of
 * styles feeds onSelected, and there are a size slider, undo and redo. Save asks the view for its
 * result on finalImage and passes it to lastpage1.show, which stores it, saves it and closes this
 * screen. Close and back only clear the mosaic latch and finish.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.features.mosaic.MosaicAdapter;
import com.galsarel.Wildanimalphotoeditor.features.mosaic.MosaicView;
import com.galsarel.Wildanimalphotoeditor.utils.Const;

/** The mosaic screen of the frames editor, on Const.finalImage; its save goes to the last page. */
public class MosaicActivityFrames extends AppCompatActivity implements MosaicAdapter.MosaicChangeListener {
    private MosaicView mosaicView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.mosaic_layout);
        mosaicView = findViewById(R.id.mosaicView);
        mosaicView.setImageBitmap(Const.finalImage);
        mosaicView.setMosaicItem(new MosaicAdapter.MosaicItem(R.drawable.mosaic_1, R.drawable.mosaic_11, MosaicAdapter.Mode.SHADER));
        findViewById(R.id.loadingView).setVisibility(View.GONE);
        RecyclerView rvMosaic = findViewById(R.id.rvMosaic);
        rvMosaic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvMosaic.setAdapter(new MosaicAdapter(this, this));
        ((SeekBar) findViewById(R.id.mosaicSize)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A slider value of 0 maps to a brush size of 25, so the size never drops below
                // that; e.g. progress 50 gives 75.
                mosaicView.setBrushBitmapSize(progress + 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // updateBrush is called once, when the drag ends, not on every step of the slider.
                mosaicView.updateBrush();
            }
        });
        findViewById(R.id.undo).setOnClickListener(v -> mosaicView.undo());
        findViewById(R.id.redo).setOnClickListener(v -> mosaicView.redo());
        findViewById(R.id.imgClose).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.imgSave).setOnClickListener(v -> {
            // The latch is cleared here and in onBackPressed, the two ways this screen ends.
            Const.magicb_select = false;
            lastpage1.show(this, mosaicView.getBitmap(Const.finalImage));
        });
    }

    @Override
    public void onSelected(MosaicAdapter.MosaicItem item) {
        mosaicView.setMosaicItem(item);
    }

    @Override
    public void onBackPressed() {
        Const.magicb_select = false;
        finish();
    }
}
