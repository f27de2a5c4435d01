/*
 * Callback that hears the name of the filter the user picks.
 */
package com.galsarel.Wildanimalphotoeditor.interfaces;

public interface FilterListener {
    void onFilterSelected(String filterName);
}
