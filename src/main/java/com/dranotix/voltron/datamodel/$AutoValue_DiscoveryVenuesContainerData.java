/*
 * Immutable holder of a venue list and its pagination; the constructor null-checks both, so
 * neither accessor returns null, and a Builder gathers both values before its own checks run.
 */
package com.dranotix.voltron.datamodel;

import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

import java.util.List;

/**
 * Value holder in which venues and pagination are both required. Equality and hashing are by field
 * values.
 */
abstract class $AutoValue_DiscoveryVenuesContainerData
    extends DiscoveryVenuesContainerData {

  private final List<DiscoveryVenueDetailsData> venues;

  private final DiscoveryPaginationData pagination;

  $AutoValue_DiscoveryVenuesContainerData(
      List<DiscoveryVenueDetailsData> venues,
      DiscoveryPaginationData pagination) {
    // Venues is checked first, so with both null the exception names venues only.
    if (venues == null) {
      throw new NullPointerException("Null venues");
    }
    // The list is kept by reference, so later changes to it show through venues() and change the
    // results of equals and hashCode.
    this.venues = venues;
    if (pagination == null) {
      throw new NullPointerException("Null pagination");
    }
    this.pagination = pagination;
  }

  @Override
  public DiscoveryPaginationData pagination() {
    return pagination;
  }

  @Override
  public List<DiscoveryVenueDetailsData> venues() {
    return venues;
  }

  @Override
  public String toString() {
    return "DiscoveryVenuesContainerData{"
        + "pagination=" + pagination + ", "
        + "venues=" + venues
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DiscoveryVenuesContainerData) {
      DiscoveryVenuesContainerData that = (DiscoveryVenuesContainerData) o;
      // Pagination is compared before venues; the list comparison follows List.equals, element by
      // element in order.
      return (this.pagination.equals(that.pagination()))
          && (this.venues.equals(that.venues()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Same order as equals, pagination then venues, with each step multiplying by 1000003 and
    // XORing in the hash.
    h ^= this.pagination.hashCode();
    h *= 1000003;
    h ^= this.venues.hashCode();
    return h;
  }

  static final class Builder extends DiscoveryVenuesContainerData.Builder {
    private DiscoveryPaginationData pagination;
    private List<DiscoveryVenueDetailsData> venues;
    Builder() {
    }
    Builder(DiscoveryVenuesContainerData source) {
      this.pagination = source.pagination();
      this.venues = source.venues();
    }
    @Override
    public DiscoveryVenuesContainerData.Builder pagination(DiscoveryPaginationData pagination) {
      this.pagination = pagination;
      return this;
    }
    @Override
    public DiscoveryVenuesContainerData.Builder venues(List<DiscoveryVenueDetailsData> venues) {
      this.venues = venues;
      return this;
    }
    @Override
    public DiscoveryVenuesContainerData build() {
      // The Builder checks pagination before venues, the reverse of the constructor; with neither
      // set, the message is "Missing required properties: pagination venues".
      String missing = "";
      if (this.pagination == null) {
        missing += " pagination";
      }
      if (this.venues == null) {
        missing += " venues";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Venues come before pagination, in the constructor's order.
      return new AutoValue_DiscoveryVenuesContainerData(
          this.venues,
          this.pagination);
    }
  }

}
