/*
 * Callback that receives the magic brush model picked from a list.
 */
package com.galsarel.Wildanimalphotoeditor.features.draw;

import com.galsarel.Wildanimalphotoeditor.photoeditor.DrawBitmapModel;

public interface BrushMagicListener {
    void onMagicChanged(DrawBitmapModel drawBitmapModel);
}
