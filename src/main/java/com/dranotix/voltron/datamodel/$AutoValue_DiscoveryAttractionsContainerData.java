/*
 * Holds an immutable pair: an attractions list that must not be null and a pagination value that
 * may be null. The Builder collects both values, and build() checks that attractions was set
 * before passing both to the AutoValue_DiscoveryAttractionsContainerData constructor, which then
 * runs the null check here. equals and hashCode compare field values, so containers with equal
 * lists and pagination are interchangeable in sets and maps.
 */
package com.dranotix.voltron.datamodel;

import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

import java.util.List;

abstract class $AutoValue_DiscoveryAttractionsContainerData
    extends DiscoveryAttractionsContainerData {

  private final List<DiscoveryAttractionDetailsData> attractions;

  private final DiscoveryPaginationData pagination;

  $AutoValue_DiscoveryAttractionsContainerData(
      List<DiscoveryAttractionDetailsData> attractions,
      DiscoveryPaginationData pagination) {
    // Failing here means attractions() never returns null, so equals and hashCode can call methods
    // on it without a check; pagination has no such guard.
    if (attractions == null) {
      throw new NullPointerException("Null attractions");
    }
    this.attractions = attractions;
    this.pagination = pagination;
  }

  @Override
  public List<DiscoveryAttractionDetailsData> attractions() {
    return attractions;
  }

  @Override
  public DiscoveryPaginationData pagination() {
    return pagination;
  }

  @Override
  public String toString() {
    return "DiscoveryAttractionsContainerData{"
        + "attractions=" + attractions + ", "
        + "pagination=" + pagination
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Reads the other object's values through its accessors, so any
    // DiscoveryAttractionsContainerData with equal values matches, and a null pagination equals
    // only another null pagination.
    if (o instanceof DiscoveryAttractionsContainerData) {
      DiscoveryAttractionsContainerData that = (DiscoveryAttractionsContainerData) o;
      return (this.attractions.equals(that.attractions()))
          && ((this.pagination == null) ? (that.pagination() == null) : this.pagination.equals(that.pagination()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the fields in order: h becomes 1000003 and is XORed with the list hash, then
    // multiplied by 1000003 again (wrapping on int overflow), then XORed with the pagination hash,
    // or with 0 when pagination is null.
    int h = 1;
    h *= 1000003;
    h ^= this.attractions.hashCode();
    h *= 1000003;
    h ^= (pagination == null) ? 0 : this.pagination.hashCode();
    return h;
  }

  static final class Builder extends DiscoveryAttractionsContainerData.Builder {
    private List<DiscoveryAttractionDetailsData> attractions;
    private DiscoveryPaginationData pagination;
    Builder() {
    }
    Builder(DiscoveryAttractionsContainerData source) {
      this.attractions = source.attractions();
      this.pagination = source.pagination();
    }
    @Override
    public DiscoveryAttractionsContainerData.Builder attractions(List<DiscoveryAttractionDetailsData> attractions) {
      this.attractions = attractions;
      return this;
    }
    @Override
    public DiscoveryAttractionsContainerData.Builder pagination(DiscoveryPaginationData pagination) {
      this.pagination = pagination;
      return this;
    }
    @Override
    public DiscoveryAttractionsContainerData build() {
      // Each unset required name is appended with a leading space, so an unset list gives "Missing
      // required properties: attractions"; pagination may be left null.
      String missing = "";
      if (this.attractions == null) {
        missing += " attractions";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_DiscoveryAttractionsContainerData(
          this.attractions,
          this.pagination);
    }
  }

}
