/*
 * Immutable value type for attraction details, with ten properties fixed at construction. It has
 * value-based equals and hashCode over all of them and a readable toString. The nested Builder
 * gathers values one setter at a time, optionally seeded from an existing instance. Its build()
 * checks that the two boolean properties were set, then constructs
 * AutoValue_DiscoveryAttractionDetailsData. Lists are stored by reference as given, and every
 * non-boolean property may be null.
 */
package com.dranotix.voltron.datamodel;

import com.dranotix.voltron.datamodel.classification.DiscoveryClassificationData;
import com.dranotix.voltron.datamodel.common.DiscoveryImageData;

import java.util.List;

abstract class $AutoValue_DiscoveryAttractionDetailsData extends DiscoveryAttractionDetailsData {

  private final List<DiscoveryClassificationData> classification;
  private final List<DiscoveryImageData> images;
  private final String id;
  private final String locale;
  private final String name;
  private final boolean test;
  private final boolean active;
  private final String type;
  private final String url;
  private final String legacyId;

  /**
   * Assigns arguments as they come, with no null checks or defensive copies, so callers share the
   * same list objects.
   */
  $AutoValue_DiscoveryAttractionDetailsData(
      List<DiscoveryClassificationData> classification,
      List<DiscoveryImageData> images,
      String id,
      String locale,
      String name,
      boolean test,
      boolean active,
      String type,
      String url,
      String legacyId) {
    this.classification = classification;
    this.images = images;
    this.id = id;
    this.locale = locale;
    this.name = name;
    this.test = test;
    this.active = active;
    this.type = type;
    this.url = url;
    this.legacyId = legacyId;
  }

  @Override
  public List<DiscoveryClassificationData> classification() {
    return classification;
  }

  @Override
  public List<DiscoveryImageData> images() {
    return images;
  }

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
  public String legacyId() {
    return legacyId;
  }

  /**
   * String concatenation prints null properties as "null", e.g.
   * "DiscoveryAttractionDetailsData{classification=null, images=null, id=null, ..., test=false,
   * active=true, ...}".
   */
  @Override
  public String toString() {
    return "DiscoveryAttractionDetailsData{"
        + "classification=" + classification + ", "
        + "images=" + images + ", "
        + "id=" + id + ", "
        + "locale=" + locale + ", "
        + "name=" + name + ", "
        + "test=" + test + ", "
        + "active=" + active + ", "
        + "type=" + type + ", "
        + "url=" + url + ", "
        + "legacyId=" + legacyId
        + "}";
  }

  /**
   * Accepts any DiscoveryAttractionDetailsData, not only this class, and reads the other side
   * through its accessors so other implementations of the abstract type compare by value too. A
   * null property equals only a null property. The identity check returns early when an object is
   * compared with itself.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DiscoveryAttractionDetailsData) {
      DiscoveryAttractionDetailsData that = (DiscoveryAttractionDetailsData) o;
      return ((classification == null) ? (that.classification() == null) : classification.equals(that.classification()))
          && ((images == null) ? (that.images() == null) : images.equals(that.images()))
          && ((id == null) ? (that.id() == null) : id.equals(that.id()))
          && ((locale == null) ? (that.locale() == null) : locale.equals(that.locale()))
          && ((name == null) ? (that.name() == null) : name.equals(that.name()))
          && (test == that.test())
          && (active == that.active())
          && ((type == null) ? (that.type() == null) : type.equals(that.type()))
          && ((url == null) ? (that.url() == null) : url.equals(that.url()))
          && ((legacyId == null) ? (that.legacyId() == null) : legacyId.equals(that.legacyId()));
    }
    return false;
  }

  /**
   * Folds the properties in the same order equals compares them: multiply the running value by
   * 1000003, then XOR in the property's hash. Null contributes 0 and booleans contribute 1231 for
   * true and 1237 for false, matching Boolean.hashCode. E.g. h$ goes 1, then 1000003, and stays
   * 1000003 after the XOR if classification is null. Int overflow simply wraps. Equal objects
   * therefore hash equally.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (classification == null) ? 0 : classification.hashCode();
    h$ *= 1000003;
    h$ ^= (images == null) ? 0 : images.hashCode();
    h$ *= 1000003;
    h$ ^= (id == null) ? 0 : id.hashCode();
    h$ *= 1000003;
    h$ ^= (locale == null) ? 0 : locale.hashCode();
    h$ *= 1000003;
    h$ ^= (name == null) ? 0 : name.hashCode();
    h$ *= 1000003;
    h$ ^= test ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= active ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (type == null) ? 0 : type.hashCode();
    h$ *= 1000003;
    h$ ^= (url == null) ? 0 : url.hashCode();
    h$ *= 1000003;
    h$ ^= (legacyId == null) ? 0 : legacyId.hashCode();
    return h$;
  }

  /**
   * Keeps test and active as boxed Boolean so that null means "never set", which build() detects.
   * The other properties have no such check and default to null.
   */
  static final class Builder extends DiscoveryAttractionDetailsData.Builder {
    private List<DiscoveryClassificationData> classification;
    private List<DiscoveryImageData> images;
    private String id;
    private String locale;
    private String name;
    private Boolean test;
    private Boolean active;
    private String type;
    private String url;
    private String legacyId;
    Builder() {
    }
    /**
     * Seeds every property from an existing value, so a builder made this way already passes the
     * required-property check. The lists are shared with the source, not copied.
     */
    Builder(DiscoveryAttractionDetailsData source) {
      this.classification = source.classification();
      this.images = source.images();
      this.id = source.id();
      this.locale = source.locale();
      this.name = source.name();
      // Autoboxes the primitive accessor result, making test non-null from here on.
      this.test = source.test();
      this.active = source.active();
      this.type = source.type();
      this.url = source.url();
      this.legacyId = source.legacyId();
    }
    @Override
    public DiscoveryAttractionDetailsData.Builder classification(List<DiscoveryClassificationData> classification) {
      this.classification = classification;
      return this;
    }
    @Override
    public DiscoveryAttractionDetailsData.Builder images(List<DiscoveryImageData> images) {
      this.images = images;
      return this;
    }
    @Override
    public DiscoveryAttractionDetailsData.Builder id(String id) {
      this.id = id;
      return this;
    }
    @Override
    public DiscoveryAttractionDetailsData.Builder locale(String locale) {
      this.locale = locale;
      return this;
    }
    @Override
    public DiscoveryAttractionDetailsData.Builder name(String name) {
      this.name = name;
      return this;
    }
    @Override
    public DiscoveryAttractionDetailsData.Builder test(boolean test) {
      this.test = test;
      return this;
    }
    @Override
    public DiscoveryAttractionDetailsData.Builder active(boolean active) {
      this.active = active;
      return this;
    }
    @Override
    public DiscoveryAttractionDetailsData.Builder type(String type) {
      this.type = type;
      return this;
    }
    @Override
    public DiscoveryAttractionDetailsData.Builder url(String url) {
      this.url = url;
      return this;
    }
    @Override
    public DiscoveryAttractionDetailsData.Builder legacyId(String legacyId) {
      this.legacyId = legacyId;
      return this;
    }
    @Override
    public DiscoveryAttractionDetailsData build() {
      // Collects the names of unset required properties so one exception reports all of them. With
      // neither set, the message reads "Missing required properties: test active". Each name
      // carries its own leading space, which also supplies the space after the colon.
      String missing = "";
      if (this.test == null) {
        missing += " test";
      }
      if (this.active == null) {
        missing += " active";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing test and active here cannot throw NullPointerException, because both were checked
      // non-null just above.
      return new AutoValue_DiscoveryAttractionDetailsData(
          this.classification,
          this.images,
          this.id,
          this.locale,
          this.name,
          this.test,
          this.active,
          this.type,
          this.url,
          this.legacyId);
    }
  }

}
