/*
 * Immutable id-and-name value with equals, hashCode and toString over both fields, and a Builder
 * that checks id before constructing.
 */
package com.dranotix.voltron.datamodel;

/**
 * Id is required and name optional. The constructor takes name first, as the Parcelable subclass
 * writes and reads it.
 */
abstract class $AutoValue_DiscoveryVenueDetailsData_SourceData extends DiscoveryVenueDetailsData.SourceData {

  private final String name;
  private final String id;

  $AutoValue_DiscoveryVenueDetailsData_SourceData(
      String name,
      String id) {
    this.name = name;
    // Name is assigned first, yet a null id still throws, so no instance exists with a null id,
    // and equals and hashCode may call it unchecked.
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
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return "SourceData{"
        + "id=" + id + ", "
        + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DiscoveryVenueDetailsData.SourceData) {
      DiscoveryVenueDetailsData.SourceData that = (DiscoveryVenueDetailsData.SourceData) o;
      // id is compared directly and name null-safely: id x with no name equals another id x with
      // no name, but not an id x named y.
      return (this.id.equals(that.id()))
          && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    // name is hashed after id and contributes 0 when null.
    h ^= (name == null) ? 0 : this.name.hashCode();
    return h;
  }

  static final class Builder extends DiscoveryVenueDetailsData.SourceData.Builder {
    private String id;
    private String name;
    Builder() {
    }
    Builder(DiscoveryVenueDetailsData.SourceData source) {
      this.id = source.id();
      this.name = source.name();
    }
    @Override
    public DiscoveryVenueDetailsData.SourceData.Builder id(String id) {
      this.id = id;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.SourceData.Builder name(String name) {
      this.name = name;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.SourceData build() {
      // With id unset the message is "Missing required properties: id"; name may stay null.
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments follow the constructor order, name then id; swapping them would store the id as
      // the name.
      return new AutoValue_DiscoveryVenueDetailsData_SourceData(
          this.name,
          this.id);
    }
  }

}
