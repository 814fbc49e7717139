/*
 * Holds an immutable pair of image details and pagination data, and both are required. The Builder
 * gathers the two values, and build() reports every unset one at once before calling the
 * AutoValue_DiscoveryMultiAttractionImagesData constructor. The constructor's null checks here
 * keep both fields non-null for the object's life, so equals and hashCode use the two values
 * directly with no null branches.
 */
package com.dranotix.voltron.datamodel;

import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

abstract class $AutoValue_DiscoveryMultiAttractionImagesData
    extends DiscoveryMultiAttractionImagesData {

  private final DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData multiAttractionImagesDetails;

  private final DiscoveryPaginationData pagination;

  $AutoValue_DiscoveryMultiAttractionImagesData(
      DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData multiAttractionImagesDetails,
      DiscoveryPaginationData pagination) {
    // Details are checked before pagination, so when both are null the exception names
    // multiAttractionImagesDetails.
    if (multiAttractionImagesDetails == null) {
      throw new NullPointerException("Null multiAttractionImagesDetails");
    }
    this.multiAttractionImagesDetails = multiAttractionImagesDetails;
    if (pagination == null) {
      throw new NullPointerException("Null pagination");
    }
    this.pagination = pagination;
  }

  @Override
  public DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData multiAttractionImagesDetails() {
    return multiAttractionImagesDetails;
  }

  @Override
  public DiscoveryPaginationData pagination() {
    return pagination;
  }

  @Override
  public String toString() {
    return "DiscoveryMultiAttractionImagesData{"
        + "multiAttractionImagesDetails=" + multiAttractionImagesDetails + ", "
        + "pagination=" + pagination
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DiscoveryMultiAttractionImagesData) {
      DiscoveryMultiAttractionImagesData that = (DiscoveryMultiAttractionImagesData) o;
      // Both fields are known to be non-null, so plain equals calls are enough; the other object's
      // values come from its accessors, so any implementation of the abstract type can compare
      // equal.
      return this.multiAttractionImagesDetails.equals(that.multiAttractionImagesDetails())
          && this.pagination.equals(that.pagination());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, multiplies by 1000003, XORs in the details hash, multiplies again with int
    // wraparound, then XORs in the pagination hash, so equal values give equal hashes as equals
    // requires.
    int h = 1;
    h *= 1000003;
    h ^= this.multiAttractionImagesDetails.hashCode();
    h *= 1000003;
    h ^= this.pagination.hashCode();
    return h;
  }

  static final class Builder extends DiscoveryMultiAttractionImagesData.Builder {
    private DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData multiAttractionImagesDetails;
    private DiscoveryPaginationData pagination;
    Builder() {
    }
    /**
     * Copies both values from an existing instance, so a caller can change one field and call
     * build() to get a modified copy while the source object keeps its values.
     */
    Builder(DiscoveryMultiAttractionImagesData source) {
      this.multiAttractionImagesDetails = source.multiAttractionImagesDetails();
      this.pagination = source.pagination();
    }
    @Override
    public DiscoveryMultiAttractionImagesData.Builder multiAttractionImagesDetails(DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData multiAttractionImagesDetails) {
      this.multiAttractionImagesDetails = multiAttractionImagesDetails;
      return this;
    }
    @Override
    public DiscoveryMultiAttractionImagesData.Builder pagination(DiscoveryPaginationData pagination) {
      this.pagination = pagination;
      return this;
    }
    @Override
    public DiscoveryMultiAttractionImagesData build() {
      // Checks in the same order as the constructor; with nothing set the message reads "Missing
      // required properties: multiAttractionImagesDetails pagination".
      String missing = "";
      if (this.multiAttractionImagesDetails == null) {
        missing += " multiAttractionImagesDetails";
      }
      if (this.pagination == null) {
        missing += " pagination";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_DiscoveryMultiAttractionImagesData(
          this.multiAttractionImagesDetails,
          this.pagination);
    }
  }

}
