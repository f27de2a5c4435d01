/*
 * Holds the callback that reports which ToolType was picked.
 */
package com.galsarel.Wildanimalphotoeditor.tools;

public class OverlayTool {

    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }
}
