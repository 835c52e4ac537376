/*
 * Converts between dp, sp and pixels using the display metrics of the given Context, rounding each
 * result to the nearest whole number.
 */
package com.ixsara.deayouonline.util;

import android.content.Context;

/**
 * dp、sp 与像素的换算。
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value, so 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // sp conversions use scaledDensity, which includes the user's font size setting.
        return (int) (px / scale + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}
