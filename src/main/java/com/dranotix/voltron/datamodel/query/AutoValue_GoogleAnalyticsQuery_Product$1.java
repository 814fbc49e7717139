/*
 * Holds no members besides the JaCoCo coverage hook: $jacocoInit fetches this class's probe array
 * from the offline runtime once and caches it.
 */
package com.dranotix.voltron.datamodel.query;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class AutoValue_GoogleAnalyticsQuery_Product$1 {

  private static transient boolean[] $jacocoData;

  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = Offline.getProbes(-7204117761169301526L,
          "com/dranotix/voltron/datamodel/query/AutoValue_GoogleAnalyticsQuery_Product$1", 0);
      $jacocoData = probes;
    }
    return probes;
  }
}
