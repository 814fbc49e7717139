/*
 * Looks up an enum constant by name, ignoring letter case, and records JaCoCo coverage probes as
 * it runs.
 */
package com.dranotix.presencesdk.common;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class EnumHelper {
    private static transient boolean[] $jacocoData;

    public EnumHelper() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    /**
     * Scans the constants in declaration order and returns the first whose name matches searchStr
     * case-insensitively, so "active" finds ACTIVE. With no match, or an enum with no constants,
     * it returns null.
     */
    public static <T extends Enum<?>> T searchEnum(Class<T> enumeration, String searchStr) {
        boolean[] probes = $jacocoInit();
        Enum[] enumConstants = enumeration.getEnumConstants();
        int length = enumConstants.length;
        probes[1] = true;
        for (int i = 0; i < length; i++) {
            T each = (T) enumConstants[i];
            probes[2] = true;
            if (each.name().compareToIgnoreCase(searchStr) == 0) {
                probes[3] = true;
                return each;
            }
            probes[4] = true;
        }
        probes[5] = true;
        return null;
    }

    /**
     * Fetches the probe array from the JaCoCo runtime on first use and caches it in the static
     * field for later calls.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-3945557825340841886L, "com/dranotix/presencesdk/common/EnumHelper", 6);
            $jacocoData = probes;
        }
        return probes;
    }
}
