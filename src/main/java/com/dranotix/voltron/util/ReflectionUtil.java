package com.dranotix.voltron.util;

import com.dranotix.voltron.internal.DataMapper;

import java.lang.reflect.Method;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Includes reflective operations on data mappers
 *
 */
public final class ReflectionUtil {
    private static transient boolean[] $jacocoData;
    private static final String MAPPER_METHOD_NAME = "mapResponse";
    private static final String RETURN_TYPE_FOUND = " Data return type is ";
    private static final String RETURN_TYPE_NOT_FOUND = " Data return type should be here but there was an internal error.";

    private ReflectionUtil() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Returns a description string for the return type of a {@link DataMapper}'s mapResponse method.  If no such method is found, returns a message noting that the type should be present but an error occurred.
     *
     * @param mapper the {@link DataMapper} from which to extract the return type
     * @return a string describing the type of the mapper's mapResponse method
     */
    public static String getMapperReturnTypeString(DataMapper<?, ?> mapper) {
        boolean[] $jacocoInit = $jacocoInit();
        Class<?> cls = null;
        $jacocoInit[1] = true;
        // The first public method named mapResponse wins, including inherited ones. Array order is
        // unspecified, so overloads or generic bridge methods can make the reported type vary. A
        // null mapper throws NullPointerException here.
        Method[] methods = mapper.getClass().getMethods();
        int length = methods.length;
        $jacocoInit[2] = true;
        int i = 0;
        while (true) {
            if (i >= length) {
                $jacocoInit[3] = true;
                break;
            }
            Method method = methods[i];
            $jacocoInit[4] = true;
            if (!MAPPER_METHOD_NAME.equals(method.getName())) {
                i++;
                $jacocoInit[7] = true;
            } else {
                $jacocoInit[5] = true;
                cls = method.getReturnType();
                $jacocoInit[6] = true;
                break;
            }
        }
        // cls stays null only when no public method is named mapResponse.
        if (cls != null) {
            $jacocoInit[8] = true;
            // This uses Class.toString, so a String result reads " Data return type is class
            // java.lang.String".
            String str = RETURN_TYPE_FOUND + cls;
            $jacocoInit[9] = true;
            return str;
        }
        $jacocoInit[10] = true;
        return RETURN_TYPE_NOT_FOUND;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(-9019324978090210751L, "com/dranotix/voltron/util/ReflectionUtil", 11);
        $jacocoData = probes;
        return probes;
    }
}
