package com.galsarel.Wildanimalphotoeditor.activities;

import android.view.View;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.utils.Const;

/** The brush screen of the frames editor: its save goes to the gallery and the last page. */
public class BrushActivityFrames extends BrushActivity {

    @Override
    public void onClick(View v) {
        // Every other button keeps the brush screen's own handling.
        if (v.getId() != R.id.imgSaveBrush) {
            super.onClick(v);
            return;
        }
        // Clears the latch set by the brush button, so it can open the screen again.
        Const.brush_select = false;
        lastpage1.show(this, mPhotoEditor.getBrushDrawingView().getDrawBitmap(mPhotoEditorView.getCurrentBitmap()));
    }
}
