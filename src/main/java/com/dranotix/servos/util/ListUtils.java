package com.dranotix.servos.util;

import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    /**
     * True for a null list and for a list without elements.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
