/*
 * The tool kinds passed to the OnItemSelected callbacks.
 */
package com.galsarel.Wildanimalphotoeditor.tools;

public enum ToolType {
    NONE,
    OVERLAY
}
