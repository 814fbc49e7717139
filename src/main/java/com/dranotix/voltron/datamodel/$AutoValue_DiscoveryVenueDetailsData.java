/*
 * Holds the full details of one venue as a set of fixed values, with value-based equality, a
 * readable text form and a builder for creating or copying instances. The fields are set once in
 * the constructor and only read afterwards through the accessors, which `toString`, `equals` and
 * `hashCode` all cover in the same field order. The nested `Builder` gathers values through
 * chained setters, checks that the two boolean flags were given, and then passes every value, in
 * constructor order, to `AutoValue_DiscoveryVenueDetailsData`.
 * `Builder(DiscoveryVenueDetailsData)` starts from an existing instance, so a changed copy can be
 * made by overriding only some setters before `build()`.
 */
package com.dranotix.voltron.datamodel;

import com.dranotix.voltron.datamodel.common.DiscoveryPlaceData;

import java.util.List;

/**
 * Implements every abstract accessor of `DiscoveryVenueDetailsData` with a final field, so an
 * instance cannot change after construction except through the objects it refers to.
 */
abstract class $AutoValue_DiscoveryVenueDetailsData extends DiscoveryVenueDetailsData {

  private final String id;

  private final String locale;

  private final String name;

  /**
   * The two flags are primitives, so every built instance has a definite true or false for them,
   * unlike the reference fields, which may be null.
   */
  private final boolean test;

  private final boolean active;

  private final String type;

  private final String url;

  private final String postalCode;

  private final String parkingDetail;

  private final String timezone;

  private final DiscoveryVenueDetailsData.SourceData source;

  private final String cityName;

  private final String stateName;

  private final String stateCode;

  private final String countryName;

  private final String countryCode;

  private final String longitude;

  private final String latitude;

  /**
   * Boxed rather than primitive, so a venue with no distance keeps null here instead of a zero
   * that would look like a real value.
   */
  private final Double distance;

  private final String distanceUnit;

  private final DiscoveryPlaceData.AddressData address;

  /**
   * The lists are kept exactly as passed in, and the accessors return that same reference, so a
   * caller that later changes a list changes this instance's contents and its hash too.
   */
  private final List<DiscoveryVenueDetailsData.DmaData> dmas;

  private final List<DiscoveryVenueDetailsData.MarketData> markets;

  private final DiscoveryVenueDetailsData.GeneralInfoData generalInfo;

  private final String legacyId;

  /**
   * Stores each argument without validation, so any reference argument may be null; the parameter
   * order must stay in step with the argument order used in `Builder.build()`, because adjacent
   * `String` parameters would swap silently if reordered.
   */
  $AutoValue_DiscoveryVenueDetailsData(
      String id,
      String locale,
      String name,
      boolean test,
      boolean active,
      String type,
      String url,
      String postalCode,
      String parkingDetail,
      String timezone,
      DiscoveryVenueDetailsData.SourceData source,
      String cityName,
      String stateName,
      String stateCode,
      String countryName,
      String countryCode,
      String longitude,
      String latitude,
      Double distance,
      String distanceUnit,
      DiscoveryPlaceData.AddressData address,
      List<DiscoveryVenueDetailsData.DmaData> dmas,
      List<DiscoveryVenueDetailsData.MarketData> markets,
      DiscoveryVenueDetailsData.GeneralInfoData generalInfo,
      String legacyId) {
    this.id = id;
    this.locale = locale;
    this.name = name;
    this.test = test;
    this.active = active;
    this.type = type;
    this.url = url;
    this.postalCode = postalCode;
    this.parkingDetail = parkingDetail;
    this.timezone = timezone;
    this.source = source;
    this.cityName = cityName;
    this.stateName = stateName;
    this.stateCode = stateCode;
    this.countryName = countryName;
    this.countryCode = countryCode;
    this.longitude = longitude;
    this.latitude = latitude;
    this.distance = distance;
    this.distanceUnit = distanceUnit;
    this.address = address;
    this.dmas = dmas;
    this.markets = markets;
    this.generalInfo = generalInfo;
    this.legacyId = legacyId;
  }

  /**
   * Each accessor returns its field as stored, with no defaulting, so a null given at build time
   * comes back as null here.
   */
  @Override
  public String id() {
    return id;
  }

  @Override
  public String locale() {
    return locale;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public boolean test() {
    return test;
  }

  @Override
  public boolean active() {
    return active;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public String url() {
    return url;
  }

  @Override
  public String postalCode() {
    return postalCode;
  }

  @Override
  public String parkingDetail() {
    return parkingDetail;
  }

  @Override
  public String timezone() {
    return timezone;
  }

  @Override
  public DiscoveryVenueDetailsData.SourceData source() {
    return source;
  }

  @Override
  public String cityName() {
    return cityName;
  }

  @Override
  public String stateName() {
    return stateName;
  }

  @Override
  public String stateCode() {
    return stateCode;
  }

  @Override
  public String countryName() {
    return countryName;
  }

  @Override
  public String countryCode() {
    return countryCode;
  }

  @Override
  public String longitude() {
    return longitude;
  }

  @Override
  public String latitude() {
    return latitude;
  }

  @Override
  public Double distance() {
    return distance;
  }

  @Override
  public String distanceUnit() {
    return distanceUnit;
  }

  @Override
  public DiscoveryPlaceData.AddressData address() {
    return address;
  }

  @Override
  public List<DiscoveryVenueDetailsData.DmaData> dmas() {
    return dmas;
  }

  @Override
  public List<DiscoveryVenueDetailsData.MarketData> markets() {
    return markets;
  }

  @Override
  public DiscoveryVenueDetailsData.GeneralInfoData generalInfo() {
    return generalInfo;
  }

  @Override
  public String legacyId() {
    return legacyId;
  }

  @Override
  public String toString() {
    // String concatenation prints a null field as the word null, and the lists and nested objects
    // contribute their own `toString` output; with all reference fields null and both flags false,
    // the result starts as `DiscoveryVenueDetailsData{id=null, locale=null, name=null, test=false,
    // active=false, ...`.
    return "DiscoveryVenueDetailsData{"
        + "id=" + id + ", "
        + "locale=" + locale + ", "
        + "name=" + name + ", "
        + "test=" + test + ", "
        + "active=" + active + ", "
        + "type=" + type + ", "
        + "url=" + url + ", "
        + "postalCode=" + postalCode + ", "
        + "parkingDetail=" + parkingDetail + ", "
        + "timezone=" + timezone + ", "
        + "source=" + source + ", "
        + "cityName=" + cityName + ", "
        + "stateName=" + stateName + ", "
        + "stateCode=" + stateCode + ", "
        + "countryName=" + countryName + ", "
        + "countryCode=" + countryCode + ", "
        + "longitude=" + longitude + ", "
        + "latitude=" + latitude + ", "
        + "distance=" + distance + ", "
        + "distanceUnit=" + distanceUnit + ", "
        + "address=" + address + ", "
        + "dmas=" + dmas + ", "
        + "markets=" + markets + ", "
        + "generalInfo=" + generalInfo + ", "
        + "legacyId=" + legacyId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut: the same object needs no per-field comparison.
    if (o == this) {
      return true;
    }
    // Any `DiscoveryVenueDetailsData`, not only this subclass, can compare equal, because the
    // other side is read through its accessors rather than its fields.
    if (o instanceof DiscoveryVenueDetailsData) {
      DiscoveryVenueDetailsData that = (DiscoveryVenueDetailsData) o;
      // Each reference field counts as equal when both sides are null, or when `equals` holds on a
      // non-null left side. `distance` goes through `Double.equals`, so two NaN values match while
      // 0.0 and -0.0 do not. The lists match only when they have the same elements in the same
      // order, and the chain stops at the first field that differs.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
          && ((this.locale == null) ? (that.locale() == null) : this.locale.equals(that.locale()))
          && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
          && (this.test == that.test())
          && (this.active == that.active())
          && ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()))
          && ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()))
          && ((this.postalCode == null) ? (that.postalCode() == null) : this.postalCode.equals(that.postalCode()))
          && ((this.parkingDetail == null) ? (that.parkingDetail() == null) : this.parkingDetail.equals(that.parkingDetail()))
          && ((this.timezone == null) ? (that.timezone() == null) : this.timezone.equals(that.timezone()))
          && ((this.source == null) ? (that.source() == null) : this.source.equals(that.source()))
          && ((this.cityName == null) ? (that.cityName() == null) : this.cityName.equals(that.cityName()))
          && ((this.stateName == null) ? (that.stateName() == null) : this.stateName.equals(that.stateName()))
          && ((this.stateCode == null) ? (that.stateCode() == null) : this.stateCode.equals(that.stateCode()))
          && ((this.countryName == null) ? (that.countryName() == null) : this.countryName.equals(that.countryName()))
          && ((this.countryCode == null) ? (that.countryCode() == null) : this.countryCode.equals(that.countryCode()))
          && ((this.longitude == null) ? (that.longitude() == null) : this.longitude.equals(that.longitude()))
          && ((this.latitude == null) ? (that.latitude() == null) : this.latitude.equals(that.latitude()))
          && ((this.distance == null) ? (that.distance() == null) : this.distance.equals(that.distance()))
          && ((this.distanceUnit == null) ? (that.distanceUnit() == null) : this.distanceUnit.equals(that.distanceUnit()))
          && ((this.address == null) ? (that.address() == null) : this.address.equals(that.address()))
          && ((this.dmas == null) ? (that.dmas() == null) : this.dmas.equals(that.dmas()))
          && ((this.markets == null) ? (that.markets() == null) : this.markets.equals(that.markets()))
          && ((this.generalInfo == null) ? (that.generalInfo() == null) : this.generalInfo.equals(that.generalInfo()))
          && ((this.legacyId == null) ? (that.legacyId() == null) : this.legacyId.equals(that.legacyId()));
    }
    // Null, or any object that is not a `DiscoveryVenueDetailsData`, is never equal.
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the fields in the order that `equals` compares them, so instances that are equal
    // produce the same hash, as hash-based collections need.
    int h$ = 1;
    // Each step multiplies by 1000003 and then XORs in the next field's hash. For example,
    // starting from 1 with a null id, the value becomes 1000003 and the XOR with 0 leaves it
    // unchanged. Int overflow just wraps, which is expected here.
    h$ *= 1000003;
    h$ ^= (id == null) ? 0 : id.hashCode();
    h$ *= 1000003;
    h$ ^= (locale == null) ? 0 : locale.hashCode();
    h$ *= 1000003;
    h$ ^= (name == null) ? 0 : name.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the hash values `Boolean.hashCode` gives for true and false, so a flag
    // flip always changes the contribution.
    h$ ^= test ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= active ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (type == null) ? 0 : type.hashCode();
    h$ *= 1000003;
    h$ ^= (url == null) ? 0 : url.hashCode();
    h$ *= 1000003;
    h$ ^= (postalCode == null) ? 0 : postalCode.hashCode();
    h$ *= 1000003;
    h$ ^= (parkingDetail == null) ? 0 : parkingDetail.hashCode();
    h$ *= 1000003;
    h$ ^= (timezone == null) ? 0 : timezone.hashCode();
    h$ *= 1000003;
    h$ ^= (source == null) ? 0 : source.hashCode();
    h$ *= 1000003;
    h$ ^= (cityName == null) ? 0 : cityName.hashCode();
    h$ *= 1000003;
    h$ ^= (stateName == null) ? 0 : stateName.hashCode();
    h$ *= 1000003;
    h$ ^= (stateCode == null) ? 0 : stateCode.hashCode();
    h$ *= 1000003;
    h$ ^= (countryName == null) ? 0 : countryName.hashCode();
    h$ *= 1000003;
    h$ ^= (countryCode == null) ? 0 : countryCode.hashCode();
    h$ *= 1000003;
    h$ ^= (longitude == null) ? 0 : longitude.hashCode();
    h$ *= 1000003;
    h$ ^= (latitude == null) ? 0 : latitude.hashCode();
    h$ *= 1000003;
    h$ ^= (distance == null) ? 0 : distance.hashCode();
    h$ *= 1000003;
    h$ ^= (distanceUnit == null) ? 0 : distanceUnit.hashCode();
    h$ *= 1000003;
    h$ ^= (address == null) ? 0 : address.hashCode();
    h$ *= 1000003;
    h$ ^= (dmas == null) ? 0 : dmas.hashCode();
    h$ *= 1000003;
    h$ ^= (markets == null) ? 0 : markets.hashCode();
    h$ *= 1000003;
    h$ ^= (generalInfo == null) ? 0 : generalInfo.hashCode();
    h$ *= 1000003;
    h$ ^= (legacyId == null) ? 0 : legacyId.hashCode();
    // A null field adds 0 to the hash, so an instance with every reference field null still gets a
    // hash that depends on the two flags.
    return h$;
  }

  /**
   * Mutable and not synchronized; each setter overwrites its field and returns this for chaining,
   * and `build()` may be called more than once, each time making a new instance from the current
   * values.
   */
  static final class Builder extends DiscoveryVenueDetailsData.Builder {
    private String id;
    private String locale;
    private String name;
    /**
     * Boxed so that null can mean not yet set; `build()` relies on that to spot missing flags,
     * which a primitive would hide behind a default of false.
     */
    private Boolean test;
    private Boolean active;
    private String type;
    private String url;
    private String postalCode;
    private String parkingDetail;
    private String timezone;
    private DiscoveryVenueDetailsData.SourceData source;
    private String cityName;
    private String stateName;
    private String stateCode;
    private String countryName;
    private String countryCode;
    private String longitude;
    private String latitude;
    private Double distance;
    private String distanceUnit;
    private DiscoveryPlaceData.AddressData address;
    private List<DiscoveryVenueDetailsData.DmaData> dmas;
    private List<DiscoveryVenueDetailsData.MarketData> markets;
    private DiscoveryVenueDetailsData.GeneralInfoData generalInfo;
    private String legacyId;
    /**
     * Starts with every field null, so both `test` and `active` must be set before `build()`
     * succeeds.
     */
    Builder() {
    }
    /**
     * Copies every value from an existing instance, so `build()` right after this constructor
     * gives an object equal to that instance. The parameter is named `source`, so
     * `source.source()` reads the instance's source data into the builder's own `source` field.
     */
    Builder(DiscoveryVenueDetailsData source) {
      this.id = source.id();
      this.locale = source.locale();
      this.name = source.name();
      // Autoboxes the primitive flag, so a builder made by copying always has both flags set and
      // passes the check in `build()`.
      this.test = source.test();
      this.active = source.active();
      this.type = source.type();
      this.url = source.url();
      this.postalCode = source.postalCode();
      this.parkingDetail = source.parkingDetail();
      this.timezone = source.timezone();
      this.source = source.source();
      this.cityName = source.cityName();
      this.stateName = source.stateName();
      this.stateCode = source.stateCode();
      this.countryName = source.countryName();
      this.countryCode = source.countryCode();
      this.longitude = source.longitude();
      this.latitude = source.latitude();
      this.distance = source.distance();
      this.distanceUnit = source.distanceUnit();
      this.address = source.address();
      // The lists are shared by reference with the copied instance, not duplicated, so changing
      // one through the builder's later output also touches the original.
      this.dmas = source.dmas();
      this.markets = source.markets();
      this.generalInfo = source.generalInfo();
      this.legacyId = source.legacyId();
    }
    @Override
    public DiscoveryVenueDetailsData.Builder id(String id) {
      this.id = id;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder locale(String locale) {
      this.locale = locale;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder name(String name) {
      this.name = name;
      return this;
    }
    /**
     * Taking a primitive means a flag, once set through this method, can no longer be reset to
     * null.
     */
    @Override
    public DiscoveryVenueDetailsData.Builder test(boolean test) {
      this.test = test;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder active(boolean active) {
      this.active = active;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder type(String type) {
      this.type = type;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder url(String url) {
      this.url = url;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder postalCode(String postalCode) {
      this.postalCode = postalCode;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder parkingDetail(String parkingDetail) {
      this.parkingDetail = parkingDetail;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder timezone(String timezone) {
      this.timezone = timezone;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder source(DiscoveryVenueDetailsData.SourceData source) {
      this.source = source;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder cityName(String cityName) {
      this.cityName = cityName;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder stateName(String stateName) {
      this.stateName = stateName;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder stateCode(String stateCode) {
      this.stateCode = stateCode;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder countryName(String countryName) {
      this.countryName = countryName;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder countryCode(String countryCode) {
      this.countryCode = countryCode;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder longitude(String longitude) {
      this.longitude = longitude;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder latitude(String latitude) {
      this.latitude = latitude;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder distance(Double distance) {
      this.distance = distance;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder distanceUnit(String distanceUnit) {
      this.distanceUnit = distanceUnit;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder address(DiscoveryPlaceData.AddressData address) {
      this.address = address;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder dmas(List<DiscoveryVenueDetailsData.DmaData> dmas) {
      this.dmas = dmas;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder markets(List<DiscoveryVenueDetailsData.MarketData> markets) {
      this.markets = markets;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder generalInfo(DiscoveryVenueDetailsData.GeneralInfoData generalInfo) {
      this.generalInfo = generalInfo;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData.Builder legacyId(String legacyId) {
      this.legacyId = legacyId;
      return this;
    }
    @Override
    public DiscoveryVenueDetailsData build() {
      // Collects the names of the missing required properties so that one exception reports all of
      // them at once. For example, if neither flag was set, the message reads "Missing required
      // properties: test active", with each name bringing its own leading space.
      String missing = "";
      if (this.test == null) {
        missing += " test";
      }
      if (this.active == null) {
        missing += " active";
      }
      // Only the two flags are required; any other field left unset goes into the instance as null
      // without complaint.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The argument order must match the constructor parameters exactly; the flags are unboxed
      // here, which cannot fail once the null check above has passed.
      return new AutoValue_DiscoveryVenueDetailsData(
          this.id,
          this.locale,
          this.name,
          this.test,
          this.active,
          this.type,
          this.url,
          this.postalCode,
          this.parkingDetail,
          this.timezone,
          this.source,
          this.cityName,
          this.stateName,
          this.stateCode,
          this.countryName,
          this.countryCode,
          this.longitude,
          this.latitude,
          this.distance,
          this.distanceUnit,
          this.address,
          this.dmas,
          this.markets,
          this.generalInfo,
          this.legacyId);
    }
  }

}
