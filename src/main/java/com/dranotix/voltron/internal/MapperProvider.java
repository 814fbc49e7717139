/*
 * Creates mappers on demand and keeps one instance of each mapper class per provider. It hands
 * each new mapper a reference back to itself, which lets mappers look up their sub-mappers from
 * the same cache. Creation relies on a public no-argument constructor, and access to the cache is
 * serialized.
 */
package com.dranotix.voltron.internal;

import androidx.collection.ArrayMap;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class MapperProvider {
  private static transient boolean[] $jacocoData;
  
  /**
   * Keyed by the mapper's Class object, so each mapper class has at most one instance here and
   * later requests get that same instance back.
   */
  private final ArrayMap<Class<?>, DataMapper> mapperHolder;
  
  public MapperProvider() {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[0] = true;
    this.mapperHolder = new ArrayMap<>();
    $jacocoInit[1] = true;
  }
  
  // Returns the cached mapper of the given class, creating and caching it on first use.
  public <T extends DataMapper> T getDataMapper(Class<T> mapperClass) {
    boolean[] $jacocoInit = $jacocoInit();
    // Locking the map makes the lookup, creation and insertion one step, so two threads asking for
    // the same class cannot each build and store their own instance.
    synchronized (this.mapperHolder) {
      $jacocoInit[2] = true;
      T dataMapper = (T) this.mapperHolder.get(mapperClass);
      if (dataMapper != null) {
        $jacocoInit[3] = true;
      } else {
        try {
          $jacocoInit[4] = true;
          // This reflective call needs an accessible no-argument constructor, which is why both
          // failure branches below turn the problem into IllegalArgumentException.
          dataMapper = mapperClass.newInstance();
          // This back-reference is set before the mapper is cached and returned, so a mapper is
          // never handed out without a provider to fetch its sub-mappers from.
          dataMapper.mapperProvider = this;
          $jacocoInit[5] = true;
          this.mapperHolder.put(mapperClass, dataMapper);
        } catch (InstantiationException e) {
          $jacocoInit[7] = true;
          e.printStackTrace();
          $jacocoInit[8] = true;
          // The checked reflection exception is printed and then replaced by an unchecked one, so
          // callers of getDataMapper need not catch it.
          IllegalArgumentException ex = new IllegalArgumentException("Mappers cannot have constructor with parameters.");
          $jacocoInit[9] = true;
          throw ex;
        } catch (IllegalAccessException e2) {
          $jacocoInit[10] = true;
          e2.printStackTrace();
          $jacocoInit[11] = true;
          IllegalArgumentException ex2 = new IllegalArgumentException("Mappers must have public constructors with no parameters.");
          $jacocoInit[12] = true;
          throw ex2;
        }
        $jacocoInit[6] = true;
      }
      $jacocoInit[13] = true;
      return dataMapper;
    }
  }

  // Lazily fetches this class's JaCoCo coverage probes.
  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = Offline.getProbes(2292535094618622718L, "com/dranotix/voltron/internal/MapperProvider", 15);
      $jacocoData = probes;
    }
    return probes;
  }
}
