/*
 * Holds no members beyond coverage bookkeeping; $jacocoInit asks for zero probes and nothing in
 * the class calls it.
 */
package com.google.android.gms.auth.api.signin.internal;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zbv {
  private static transient boolean[] $jacocoData;

  private static boolean[] $jacocoInit() {
    boolean[] $jacocoInit = $jacocoData;
    if ($jacocoInit == null) {
      $jacocoInit = Offline.getProbes(2114518150949124359L,
          "com/google/android/gms/auth/api/signin/internal/zbv", 0);
      $jacocoData = $jacocoInit;
    }
    return $jacocoInit;
  }
}
