/*
 * Converts dp to whole pixels by the system display density, rounding to nearest.
 */
package com.valmelor.globalsdk.plugin.base.util;

import android.content.res.Resources;

public class DensityUtils {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
