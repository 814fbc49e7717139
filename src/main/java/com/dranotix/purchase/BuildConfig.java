package com.dranotix.purchase;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class BuildConfig {
  private static transient boolean[] $jacocoData;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dranotix.purchase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.0.7";

  public BuildConfig() {
    $jacocoInit()[0] = true;
  }

  private static boolean[] $jacocoInit() {
    boolean[] zArr = $jacocoData;
    if (zArr != null) {
      return zArr;
    }
    boolean[] probes = Offline.getProbes(310001825386955109L, "com/dranotix/purchase/BuildConfig", 1);
    $jacocoData = probes;
    return probes;
  }
}
