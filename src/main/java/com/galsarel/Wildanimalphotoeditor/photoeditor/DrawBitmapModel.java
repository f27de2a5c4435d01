package com.galsarel.Wildanimalphotoeditor.photoeditor;

import java.util.List;

/** A magic brush: the drawables it stamps along a stroke, in turn. */
public class DrawBitmapModel {
    private final int mainIcon;
    private final List<Integer> lstIconWhenDrawing;

    /**
     * The list is kept as given; BrushDrawingView decodes every entry per stroke and stamps them
     * in list order.
     */
    public DrawBitmapModel(int mainIcon, List<Integer> lstIconWhenDrawing) {
        this.mainIcon = mainIcon;
        this.lstIconWhenDrawing = lstIconWhenDrawing;
    }

    public int getMainIcon() {
        return mainIcon;
    }

    public List<Integer> getLstIconWhenDrawing() {
        return lstIconWhenDrawing;
    }
}
