/*
 * Points the eraser's button updates at EraseActivity instead of Erase. HoverView calls
 * historyChanged after undo, redo, reset, a magic edit and a brush lift, and this override reads
 * EraseActivity's static buttons.
 */
package com.galsarel.Wildanimalphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.galsarel.Wildanimalphotoeditor.activities.EraseActivity;

/** HoverView for EraseActivity, whose undo, redo and reset buttons it keeps up to date. */
public class HoverView1 extends HoverView {

    public HoverView1(Context context, Bitmap bitmap, int bmpWidth, int bmpHeight, int viewWidth, int viewHeight) {
        super(context, bitmap, bmpWidth, bmpHeight, viewWidth, viewHeight);
    }

    @Override
    protected void historyChanged() {
        EraseActivity.txtUndo.setEnabled(checkUndoEnable());
        EraseActivity.txtUndo.setAlpha(checkUndoEnable() ? 1f : 0.5f);
        EraseActivity.txtRedo.setEnabled(checkRedoEnable());
        EraseActivity.txtRedo.setAlpha(checkRedoEnable() ? 1f : 0.5f);
        // Reset stays enabled; only its alpha follows whether anything can be undone.
        EraseActivity.txtReset.setAlpha(checkUndoEnable() ? 1f : 0.5f);
    }
}
