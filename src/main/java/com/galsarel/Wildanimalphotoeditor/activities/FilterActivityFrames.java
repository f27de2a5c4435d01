package com.galsarel.Wildanimalphotoeditor.activities;

import android.view.View;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.utils.Const;

/** The filter screen of the frames editor: its save goes to the gallery and the last page. */
public class FilterActivityFrames extends FilterActivity {

    @Override
    public void onClick(View v) {
        // Every other button keeps the filter screen's own handling.
        if (v.getId() != R.id.imgSaveFilter) {
            super.onClick(v);
            return;
        }
        Const.effect_select = false;
        // show starts an activity, so the callback's bitmap is handed to it on the UI thread.
        mPhotoEditorView.saveGLSurfaceViewAsBitmap(bitmap -> runOnUiThread(() -> lastpage1.show(this, bitmap)));
    }
}
