/*
 * Base type for mappers that turn a response object of type R into a data model of type D.
 * MapperProvider fills the shared provider field after it creates a mapper, so a mapper can fetch
 * the other mappers it delegates to.
 */
package com.dranotix.voltron.internal;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class DataMapper<R, D> {
  private static transient boolean[] $jacocoData;
  /**
   * Null until MapperProvider.getDataMapper assigns it, so mappers that delegate must be obtained
   * through a provider.
   */
  protected MapperProvider mapperProvider;
  
  protected DataMapper() {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[0] = true;
  }

  // Lazily fetches this class's JaCoCo coverage probes.
  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = Offline.getProbes(7045987640185669974L, "com/dranotix/voltron/internal/DataMapper", 1);
      $jacocoData = probes;
    }
    return probes;
  }
  
  public abstract D mapResponse(R response);
}
