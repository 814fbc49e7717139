/*
 * Data holder for one swipe list row: an id, a title, a subtitle and two @ColorInt colors. Only
 * subclasses and code in the same package can write the protected fields. Callers read them back
 * through getters. JaCoCo probes mark which of the constructor and the five getters have run.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.support.annotation.ColorInt;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public class SwipeListItem {
    
    public SwipeListItem() {
        boolean[] $jacocoInit = $jacocoInit();
        // Both colors start at 0, which as an ARGB @ColorInt is fully transparent. The id starts
        // at 0 and the strings start as null until they are assigned.
        this.color = 0;
        this.textColor = 0;
        $jacocoInit[0] = true;
    }

    /**
     * Package-private, so only code in the same package can read it. It returns null if no title
     * has been set.
     */
    String getTitle() {
        final boolean[] $jacocoInit = $jacocoInit();
        final String title = this.title;
        $jacocoInit[1] = true;
        return title;
    }

    /**
     * Package-private like getTitle. It returns null until a subtitle is assigned.
     */
    String getSubtitle() {
        final boolean[] $jacocoInit = $jacocoInit();
        final String subtitle = this.subtitle;
        $jacocoInit[2] = true;
        return subtitle;
    }

    /**
     * Returns the ARGB text color, which is 0 (transparent) unless it has been set.
     */
    public
    @ColorInt
    int getTextColor() {
        final boolean[] $jacocoInit = $jacocoInit();
        final int textColor = this.textColor;
        $jacocoInit[3] = true;
        return textColor;
    }

    public
    @ColorInt
    int getColor() {
        final boolean[] $jacocoInit = $jacocoInit();
        final int color = this.color;
        $jacocoInit[4] = true;
        return color;
    }

    /**
     * Returns 0 for an item whose id was never assigned.
     */
    public long getId() {
        final boolean[] $jacocoInit = $jacocoInit();
        final long id = this.id;
        $jacocoInit[5] = true;
        return id;
    }

    /**
     * Loads the six probe slots once through Offline.getProbes. Index 0 marks the constructor and
     * indices 1 to 5 mark the getters.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-642569589385012687L, "com/dranotix/android_presencesdk/sampleApp/SwipeListItem",
                    6);
            $jacocoData = probes;
        }
        return probes;
    }

    private static transient boolean[] $jacocoData;
    protected long id;
    protected String subtitle;
    protected String title;
    protected
    @ColorInt
    int color;
    protected
    @ColorInt
    int textColor;
}
