/*
 * Built from a Context; it keeps no fields and has no methods.
 */
package com.galsarel.Wildanimalphotoeditor.utils;

import android.content.Context;

public class AppUtility {

    public AppUtility(Context context) {
    }
}
