/*
 * Holds one optional id string as an immutable value, and treats null as an ordinary value in
 * equals, hashCode and toString.
 */
package com.dranotix.voltron.datamodel;

abstract class $AutoValue_DiscoveryVenueDetailsData_DmaData extends DiscoveryVenueDetailsData.DmaData {

  private final String id;

  $AutoValue_DiscoveryVenueDetailsData_DmaData(
      String id) {
    // There is no null check, so id() may return null and the Builder's build() never throws.
    this.id = id;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String toString() {
    return "DmaData{"
        + "id=" + id
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DiscoveryVenueDetailsData.DmaData) {
      DiscoveryVenueDetailsData.DmaData that = (DiscoveryVenueDetailsData.DmaData) o;
      // Two instances whose ids are both null are equal.
      return (this.id == null) ? (that.id() == null) : this.id.equals(that.id());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null id contributes 0, so its hash stays 1000003, the value after the first multiply.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    return h;
  }

  static final class Builder extends DiscoveryVenueDetailsData.DmaData.Builder {
    private String id;
    Builder() {
    }
    Builder(DiscoveryVenueDetailsData.DmaData source) {
      this.id = source.id();
    }
    @Override
    public DiscoveryVenueDetailsData.DmaData.Builder id(String id) {
      this.id = id;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.DmaData build() {
      return new AutoValue_DiscoveryVenueDetailsData_DmaData(
          this.id);
    }
  }

}
