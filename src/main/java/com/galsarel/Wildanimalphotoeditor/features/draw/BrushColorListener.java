package com.galsarel.Wildanimalphotoeditor.features.draw;

/**
 * Told on every tap of a swatch, including one already selected.
 */
public interface BrushColorListener {
    /** colorCode is "#AARRGGBB" or "#RRGGBB"; "#00000000" means no colour. */
    void onColorChanged(String colorCode);
}
