/*
 * Wraps one required list of DiscoveryMultiImageData as an immutable value whose equality and hash
 * follow the list. The Builder holds the list until build(), which throws IllegalStateException if
 * the list was never set. Otherwise it calls the
 * AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData
 * constructor, whose null check keeps the field non-null afterward.
 */
package com.dranotix.voltron.datamodel;

import com.dranotix.voltron.datamodel.common.DiscoveryMultiImageData;

import java.util.List;

abstract class $AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData
    extends DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData {

  private final List<DiscoveryMultiImageData> multiAttractionImagesList;

  $AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData(
      List<DiscoveryMultiImageData> multiAttractionImagesList) {
    // Rejects null but accepts an empty list; the list reference is kept as passed, so later
    // changes the caller makes to that list show through multiAttractionImagesList().
    if (multiAttractionImagesList == null) {
      throw new NullPointerException("Null multiAttractionImagesList");
    }
    this.multiAttractionImagesList = multiAttractionImagesList;
  }

  @Override
  public List<DiscoveryMultiImageData> multiAttractionImagesList() {
    return multiAttractionImagesList;
  }

  @Override
  public String toString() {
    return "DiscoveryMultiAttractionImagesDetailsData{"
        + "multiAttractionImagesList=" + multiAttractionImagesList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any object of the nested abstract type by comparing the two lists with List.equals,
    // which compares elements in order.
    if (o instanceof DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData) {
      DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData that = (DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData) o;
      return this.multiAttractionImagesList.equals(that.multiAttractionImagesList());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With one field the result is 1000003 XOR the list hash; an empty list hashes to 1 under the
    // List contract, which gives 1000002.
    int h = 1;
    h *= 1000003;
    h ^= this.multiAttractionImagesList.hashCode();
    return h;
  }

  static final class Builder extends DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData.Builder {
    private List<DiscoveryMultiImageData> multiAttractionImagesList;
    Builder() {
    }
    /**
     * Seeds the builder with the source's list, so calling build() with no changes returns an
     * equal value that shares the same list.
     */
    Builder(DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData source) {
      this.multiAttractionImagesList = source.multiAttractionImagesList();
    }
    @Override
    public DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData.Builder multiAttractionImagesList(List<DiscoveryMultiImageData> multiAttractionImagesList) {
      this.multiAttractionImagesList = multiAttractionImagesList;
      return this;
    }
    @Override
    public DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData build() {
      // An empty missing string means the list was set; otherwise the message names
      // multiAttractionImagesList.
      String missing = "";
      if (this.multiAttractionImagesList == null) {
        missing += " multiAttractionImagesList";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData(
          this.multiAttractionImagesList);
    }
  }

}
