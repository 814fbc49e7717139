package com.dranotix.servos.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Helper for {@link Resources}
 */
public final class DensityUtils {
	private static transient boolean[] $jacocoData;
	
	private DensityUtils() {
		$jacocoInit()[0] = true;
	}

	/**
	 * Converts pixels into the equivalent density-independent pixels
	 * @param px The number of pixels
	 * @return The appropriate number of density-independent pixels
	 */
	public static float pxToDp(float px) {
		boolean[] $jacocoInit = $jacocoInit();
		// Uses the system display metrics, not those of any particular Context.
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		// 160 dpi is the baseline where 1dp equals 1px. At 480 dpi the factor is 3, so 30px gives
		// 10dp.
		float dp = px / (((float) displayMetrics.densityDpi) / 160.0f);
		$jacocoInit[1] = true;
		return dp;
	}

	/**
	 * Converts density-independent pixels into the equivalent pixels (Pixel)
	 * @param dp The number of density-independent pixels (Dp)
	 * @return The appropriate number of pixels (Pixels)
	 */
	public static float dpToPx(float dp) {
		boolean[] $jacocoInit = $jacocoInit();
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		// The inverse of pxToDp: at 480 dpi, 10dp gives 30px.
		float px = (((float) displayMetrics.densityDpi) / 160.0f) * dp;
		$jacocoInit[2] = true;
		return px;
	}

	private static boolean[] $jacocoInit() {
		boolean[] zArr = $jacocoData;
		if (zArr != null) {
			return zArr;
		}
		boolean[] probes = Offline.getProbes(-7917348789164830015L, "com/dranotix/servos/util/DensityUtils", 3);
		$jacocoData = probes;
		return probes;
	}
}
