package com.dranotix.voltron.discovery;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class R {
  private static transient boolean[] $jacocoData;

  private R() {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[0] = true;
  }

  // Lazily fetches this class's JaCoCo coverage probes.
  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = Offline.getProbes(4954475124629128174L, "com/dranotix/voltron/discovery/R", 1);
      $jacocoData = probes;
    }
    return probes;
  }

  public static final class string {
    private static transient boolean[] $jacocoData;
    public static final int app_name = 2131820581;

    private string() {
      boolean[] $jacocoInit = $jacocoInit();
      $jacocoInit[0] = true;
    }

    // Lazily fetches this class's JaCoCo coverage probes.
    private static boolean[] $jacocoInit() {
      boolean[] probes = $jacocoData;
      if (probes == null) {
        probes = Offline.getProbes(3414883063987952226L, "com/dranotix/voltron/discovery/R$string", 1);
        $jacocoData = probes;
      }
      return probes;
    }
  }
}
