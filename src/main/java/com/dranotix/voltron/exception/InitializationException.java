/*
 * An unchecked exception that carries a message and, optionally, the cause it wraps. Because it
 * extends RuntimeException, code that throws it needs no throws clause and callers are not forced
 * to catch it.
 */
package com.dranotix.voltron.exception;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class InitializationException extends RuntimeException {
    private static transient boolean[] $jacocoData;

    public InitializationException(String message) {
        super(message);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Passing the cause to the superclass chains its stack trace under this exception's own trace.
     */
    public InitializationException(String message, Throwable cause) {
        super(message, cause);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[1] = true;
    }

    // Lazily fetches this class's JaCoCo coverage probes.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(467541427402193901L, "com/dranotix/voltron/exception/InitializationException", 2);
            $jacocoData = probes;
        }
        return probes;
    }
}
