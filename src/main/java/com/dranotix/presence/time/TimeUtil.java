package com.dranotix.presence.time;

final class TimeUtil {

    private TimeUtil() {
        //explicit private constructor to hide implicit public one
    }

    static long currentTime() {
        long time = System.currentTimeMillis();

        // Zero is taken to mean the clock is unavailable, so this throws AssertionError instead of
        // returning it.
        if (time == 0) {
            throw new AssertionError("system clock error: system time unavailable");
        }
        return time;
    }
}
