package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Convert between dp and pixels.
 */
public final class DeviceDimensionHelper {
    /**
     * Default constructor.
     */
    private DeviceDimensionHelper() { }

    /**
     * Converts dp to pixels.
     * @param dp dp to convert.
     * @param context which can access the values from.
     * @return the pixel equivalence for the dp.
     */
    public static float convertDpToPixel(final float dp, final Context context) {
        // Scales by screen density: 10 dp at density 3.0 gives 30 px.
        final DisplayMetrics metrics = getDisplayMetrics(context);
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Converts pixels to dp.
     * Note: Needs context for it to be able to access the
     * display metric information.
     * @param px pixels to convert
     * @param context that has access to resources and such
     * @return the pixels value converted to dp
     */
    public static float convertPixelsToDp(final float px, final Context context) {
        final DisplayMetrics metrics = getDisplayMetrics(context);
        // Inverse of the dp conversion against the 160 dpi baseline: 90 px at 480 dpi gives 90 /
        // 480 * 160 = 30 dp. px is a float, so the division does not truncate.
        return px / metrics.densityDpi * DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Provides access to the display metric for the application. If no
     * context is provided, the system resources are used, and if no metrics
     * are available, default display metrics are returned.
     * @param context that can provide access to resources.
     * @return the DisplayMetrics.
     */
    public static DisplayMetrics getDisplayMetrics(final Context context) {
        Resources resources = null;
        if (context != null) {
            resources = context.getResources();
        }
        // Fallback order is context resources, then system resources, then default metrics, so the
        // result is never null.
        if (resources == null) {
            resources = Resources.getSystem();
        }
        DisplayMetrics metrics = null;
        if (resources != null) {
            metrics = resources.getDisplayMetrics();
        }
        if (metrics == null) {
            metrics = new DisplayMetrics();
            metrics.setToDefaults();
        }
        return metrics;
    }
}
