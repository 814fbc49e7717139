/*
 * Immutable wrapper of one id string, with equals, hashCode and toString by that id, and a Builder
 * that checks the id before constructing.
 */
package com.dranotix.voltron.datamodel;

/**
 * The single id property is required; null is rejected.
 */
abstract class $AutoValue_DiscoveryVenueDetailsData_MarketData extends DiscoveryVenueDetailsData.MarketData {

  private final String id;

  $AutoValue_DiscoveryVenueDetailsData_MarketData(
      String id) {
    // The non-null id is what lets equals and hashCode call it without checks.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String toString() {
    return "MarketData{"
        + "id=" + id
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DiscoveryVenueDetailsData.MarketData) {
      DiscoveryVenueDetailsData.MarketData that = (DiscoveryVenueDetailsData.MarketData) o;
      return (this.id.equals(that.id()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Equal ids give equal hashes; the result is 1000003 XOR id.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    return h;
  }

  static final class Builder extends DiscoveryVenueDetailsData.MarketData.Builder {
    private String id;
    Builder() {
    }
    Builder(DiscoveryVenueDetailsData.MarketData source) {
      this.id = source.id();
    }
    @Override
    public DiscoveryVenueDetailsData.MarketData.Builder id(String id) {
      this.id = id;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.MarketData build() {
      // Gathers the missing names into one message; with id unset, the exception is an
      // IllegalStateException reading "Missing required properties: id", rather than the
      // constructor's NullPointerException.
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_DiscoveryVenueDetailsData_MarketData(
          this.id);
    }
  }

}
