/*
 * Enlarges the area in which a view receives touches by installing a TouchDelegate on a container.
 * A TouchAreaSizer maps the view's hit rectangle to the rectangle that should accept touches.
 * IdentitySizer keeps that rectangle and ExtraPadding grows it. The work is posted to the
 * container so the view's bounds are laid out before they are read.
 */
package com.dranotix.servos.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class LayoutUtils {
	private static transient boolean[] $jacocoData;

	/**
	 * Implementations receive the view's hit rectangle in container coordinates and return the
	 * area to delegate.
	 */
	public interface TouchAreaSizer {

		Rect adjustTouchableArea(Rect rect);
	}

	public static class IdentitySizer implements TouchAreaSizer {
		private static transient boolean[] $jacocoData;

		public IdentitySizer() {
			boolean[] $jacocoInit = $jacocoInit();
			$jacocoInit[0] = true;
		}

		public Rect adjustTouchableArea(Rect source) {
			$jacocoInit()[1] = true;
			// Returns the same Rect instance, so the delegate covers exactly the view's own
			// bounds.
			return source;
		}

		private static boolean[] $jacocoInit() {
			boolean[] zArr = $jacocoData;
			if (zArr != null) {
				return zArr;
			}
			boolean[] probes = Offline.getProbes(-3594251907380216908L, "com/dranotix/servos/util/LayoutUtils$IdentitySizer", 2);
			$jacocoData = probes;
			return probes;
		}
	}

	public static class ExtraPadding implements TouchAreaSizer {
		private static transient boolean[] $jacocoData;
		int padding = 0;

		public ExtraPadding(int ePadding) {
			boolean[] $jacocoInit = $jacocoInit();
			this.padding = ePadding;
			$jacocoInit[0] = true;
		}

		public Rect adjustTouchableArea(Rect source) {
			boolean[] $jacocoInit = $jacocoInit();
			// Works on a copy, leaving the caller's rectangle untouched. Example: left 10, top 20,
			// right 50, bottom 40 with padding 8 becomes 2, 12, 58, 48; a negative padding shrinks
			// it instead.
			Rect r = new Rect(source);
			r.top -= this.padding;
			r.left -= this.padding;
			r.right += this.padding;
			r.bottom += this.padding;
			$jacocoInit[1] = true;
			return r;
		}

		private static boolean[] $jacocoInit() {
			boolean[] zArr = $jacocoData;
			if (zArr != null) {
				return zArr;
			}
			boolean[] probes = Offline.getProbes(992386278159808322L, "com/dranotix/servos/util/LayoutUtils$ExtraPadding", 2);
			$jacocoData = probes;
			return probes;
		}
	}

	private LayoutUtils() {
		$jacocoInit()[0] = true;
	}

	public static void adjustTouchableArea(View view, TouchAreaSizer sizer) {
		boolean[] $jacocoInit = $jacocoInit();
		// The parent must already be set and be a View; the cast fails otherwise, and a null
		// parent fails at post.
		adjustTouchableArea(view, (View) view.getParent(), sizer);
		$jacocoInit[1] = true;
	}

	public static void adjustTouchableArea(final View view, final View container, final TouchAreaSizer sizer) {
		boolean[] $jacocoInit = $jacocoInit();
		// Posting defers the work to the container's message queue, after pending layout, so
		// getHitRect reads laid-out bounds.
		container.post(new Runnable() {
			private static transient boolean[] $jacocoData;

			private static boolean[] $jacocoInit() {
				boolean[] zArr = $jacocoData;
				if (zArr != null) {
					return zArr;
				}
				boolean[] probes = Offline.getProbes(5529122176643450809L, "com/dranotix/servos/util/LayoutUtils$1", 4);
				$jacocoData = probes;
				return probes;
			}

			{
				$jacocoInit()[0] = true;
			}

			public void run() {
				boolean[] $jacocoInit = $jacocoInit();
				Rect r = new Rect();
				$jacocoInit[1] = true;
				// getHitRect gives bounds in the parent's coordinates, which match the delegate's
				// only when the container is the view's direct parent.
				view.getHitRect(r);
				$jacocoInit[2] = true;
				// A view holds a single TouchDelegate, so a later call on the same container
				// replaces this one.
				container.setTouchDelegate(new TouchDelegate(sizer.adjustTouchableArea(r), view));
				$jacocoInit[3] = true;
			}
		});
		$jacocoInit[2] = true;
	}

	private static boolean[] $jacocoInit() {
		boolean[] zArr = $jacocoData;
		if (zArr != null) {
			return zArr;
		}
		boolean[] probes = Offline.getProbes(2619422601359448843L, "com/dranotix/servos/util/LayoutUtils", 3);
		$jacocoData = probes;
		return probes;
	}
}
