package com.galsarel.Wildanimalphotoeditor.activities;

import android.view.View;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.utils.Const;

/** The overlay screen of the frames editor: its save goes to the gallery and the last page. */
public class OverlayActivityFrames extends OverlayActivity {

    @Override
    public void onClick(View v) {
        // Every other button keeps the overlay screen's own handling.
        if (v.getId() != R.id.imgSaveOverlay) {
            super.onClick(v);
            return;
        }
        Const.overlay_selct = false;
        // show starts an activity, so the callback's bitmap is handed to it on the UI thread.
        mPhotoEditorView.saveGLSurfaceViewAsBitmap(bitmap -> runOnUiThread(() -> lastpage1.show(this, bitmap)));
    }
}
