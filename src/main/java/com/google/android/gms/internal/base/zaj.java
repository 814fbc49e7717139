/*
 * ImageView subclass built with a null Context. Its onDraw and onMeasure are final overrides, so
 * subclasses cannot replace drawing or measurement.
 */
package com.google.android.gms.internal.base;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zaj extends ImageView {
    private static transient boolean[] $jacocoData;

    /**
     * The class is final, so this protected constructor can be called only from within the
     * package.
     */
    protected zaj() {
        super((Context) null);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        $jacocoInit()[0] = true;
        throw null;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        $jacocoInit()[1] = true;
        throw null;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Two probes cover the two overridden methods.
            probes = Offline.getProbes(-2998247515492206316L, "com/google/android/gms/internal/base/zaj", 2);
            $jacocoData = probes;
        }
        return probes;
    }
}
