/*
 * Converts boxed Long values into a long[] and concatenates typed arrays. The List overload copies
 * into a Long[] and delegates to the varargs overload. combineArrays makes one pass to size the
 * result and a second to copy, skipping null arrays in both.
 */
package com.dranotix.servos.util;

import java.lang.reflect.Array;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class ArrayUtils {
    private static transient boolean[] $jacocoData;

    private ArrayUtils() {
        $jacocoInit()[0] = true;
    }

    /**
     * Unboxes element by element; a null element throws NullPointerException at that index, and a
     * null array throws before the loop.
     */
    public static long[] toPrimitives(Long... values) {
        boolean[] $jacocoInit = $jacocoInit();
        long[] output = new long[values.length];
        $jacocoInit[1] = true;
        int counter = 0;
        while (counter < values.length) {
            $jacocoInit[2] = true;
            output[counter] = values[counter].longValue();
            counter++;
            $jacocoInit[3] = true;
        }
        $jacocoInit[4] = true;
        return output;
    }

    public static long[] toPrimitives(List<Long> values) {
        boolean[] $jacocoInit = $jacocoInit();
        // Presizing the array lets toArray fill it in place rather than allocate another.
        long[] primitives = toPrimitives(values.toArray(new Long[values.size()]));
        $jacocoInit[5] = true;
        return primitives;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] combineArrays(Class<T> type, T[]... arrays) {
        boolean[] $jacocoInit = $jacocoInit();
        int wholeLength = 0;
        int length = arrays.length;
        $jacocoInit[6] = true;
        int i = 0;
        while (i < length) {
            T[] array = arrays[i];
            if (array == null) {
                $jacocoInit[7] = true;
            } else {
                wholeLength += array.length;
                $jacocoInit[8] = true;
            }
            i++;
            $jacocoInit[9] = true;
        }
        // Array.newInstance builds an array whose runtime component type is type, so the result
        // really is, say, a String[] rather than an Object[].
        T[] output = (T[]) Array.newInstance(type, wholeLength);
        int currentDestPos = 0;
        int length2 = arrays.length;
        $jacocoInit[10] = true;
        int i2 = 0;
        while (i2 < length2) {
            T[] sourceArray = arrays[i2];
            if (sourceArray == null) {
                $jacocoInit[11] = true;
            } else {
                System.arraycopy(sourceArray, 0, output, currentDestPos, sourceArray.length);
                currentDestPos += sourceArray.length;
                $jacocoInit[12] = true;
            }
            i2++;
            $jacocoInit[13] = true;
        }
        $jacocoInit[14] = true;
        return output;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(7452482484585061326L, "com/dranotix/servos/util/ArrayUtils", 15);
        $jacocoData = probes;
        return probes;
    }
}
