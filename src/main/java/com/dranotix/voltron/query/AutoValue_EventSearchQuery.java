/*
 * Holds one set of event search criteria in final fields, and provides a Builder that collects the
 * same properties step by step. Callers fill a Builder through chained setters, then call
 * autoBuild. autoBuild checks that the six required properties are present before calling the
 * private constructor: queryMap, currentPage, pageSize and the three include flags. toBuilder goes
 * the other way, seeding a new Builder from an existing query so a copy can be changed and
 * rebuilt. equals, hashCode and toString all cover the same twenty-four properties, so two queries
 * built from the same values compare equal and hash alike.
 */
package com.dranotix.voltron.query;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Concrete EventSearchQuery whose instances come only from Builder.autoBuild, since its only
 * constructor is private.
 */
final class AutoValue_EventSearchQuery extends EventSearchQuery {
  /**
   * Required and non-null once built, which is why equals and hashCode call its methods without a
   * null check.
   */
  private final Map<String, String> queryMap;
  private final List<String> attractionIds;
  private final List<String> classificationIds;
  private final String countryCode;
  /**
   * Stored as a primitive, so it can never be absent here; the Builder instead tracks whether it
   * was set with a boxed Integer.
   */
  private final int currentPage;
  private final DiscoveryLocationQuery locationQuery;
  /**
   * Optional: null means the criterion was not given, and equals, hashCode and toString all accept
   * null as a legal value.
   */
  private final Integer dmaId;
  private final Date endDate;
  private final List<String> eventIds;
  private final String keyword;
  /**
   * The three include flags are required and primitive, so unlike the optional Integer fields they
   * cannot be null.
   */
  private final boolean shouldIncludeTBA;
  private final boolean shouldIncludeTBD;
  private final boolean shouldIncludeTestEvents;
  private final Integer marketId;
  private final Date onsaleStartDateTime;
  private final Date onsaleEndDateTime;
  private final String postalCode;
  private final Integer promoterId;
  private final int pageSize;
  private final String sortBy;
  private final String source;
  private final Date startDate;
  private final String stateCode;
  private final List<String> venueIds;

  /**
   * Assigns each argument as given, without copying or checking, so the lists, map and dates stay
   * the caller's objects. Changes made to them after building show up in this query, its equals
   * and its hashCode. Parameter order must match the call in autoBuild exactly, because several
   * neighbouring parameters share a type and a swap would still compile.
   */
  private AutoValue_EventSearchQuery(
      Map<String, String> queryMap,
      List<String> attractionIds,
      List<String> classificationIds,
      String countryCode,
      int currentPage,
      DiscoveryLocationQuery locationQuery,
      Integer dmaId,
      Date endDate,
      List<String> eventIds,
      String keyword,
      boolean shouldIncludeTBA,
      boolean shouldIncludeTBD,
      boolean shouldIncludeTestEvents,
      Integer marketId,
      Date onsaleStartDateTime,
      Date onsaleEndDateTime,
      String postalCode,
      Integer promoterId,
      int pageSize,
      String sortBy,
      String source,
      Date startDate,
      String stateCode,
      List<String> venueIds) {
    this.queryMap = queryMap;
    this.attractionIds = attractionIds;
    this.classificationIds = classificationIds;
    this.countryCode = countryCode;
    this.currentPage = currentPage;
    this.locationQuery = locationQuery;
    this.dmaId = dmaId;
    this.endDate = endDate;
    this.eventIds = eventIds;
    this.keyword = keyword;
    this.shouldIncludeTBA = shouldIncludeTBA;
    this.shouldIncludeTBD = shouldIncludeTBD;
    this.shouldIncludeTestEvents = shouldIncludeTestEvents;
    this.marketId = marketId;
    this.onsaleStartDateTime = onsaleStartDateTime;
    this.onsaleEndDateTime = onsaleEndDateTime;
    this.postalCode = postalCode;
    this.promoterId = promoterId;
    this.pageSize = pageSize;
    this.sortBy = sortBy;
    this.source = source;
    this.startDate = startDate;
    this.stateCode = stateCode;
    this.venueIds = venueIds;
  }

  @Override
  public Map<String, String> queryMap() {
    // Public, while the other accessors here are package-private and so usable only from inside
    // this package.
    return queryMap;
  }

  @Override
  List<String> attractionIds() {
    return attractionIds;
  }

  @Override
  List<String> classificationIds() {
    return classificationIds;
  }

  @Override
  String countryCode() {
    return countryCode;
  }

  @Override
  int currentPage() {
    return currentPage;
  }

  @Override
  DiscoveryLocationQuery locationQuery() {
    return locationQuery;
  }

  @Override
  Integer dmaId() {
    return dmaId;
  }

  @Override
  Date endDate() {
    return endDate;
  }

  @Override
  List<String> eventIds() {
    return eventIds;
  }

  @Override
  String keyword() {
    return keyword;
  }

  @Override
  boolean shouldIncludeTBA() {
    return shouldIncludeTBA;
  }

  @Override
  boolean shouldIncludeTBD() {
    return shouldIncludeTBD;
  }

  @Override
  boolean shouldIncludeTestEvents() {
    return shouldIncludeTestEvents;
  }

  @Override
  Integer marketId() {
    return marketId;
  }

  @Override
  Date onsaleStartDateTime() {
    return onsaleStartDateTime;
  }

  @Override
  Date onsaleEndDateTime() {
    return onsaleEndDateTime;
  }

  @Override
  String postalCode() {
    return postalCode;
  }

  @Override
  Integer promoterId() {
    return promoterId;
  }

  @Override
  int pageSize() {
    return pageSize;
  }

  @Override
  String sortBy() {
    return sortBy;
  }

  @Override
  String source() {
    return source;
  }

  @Override
  Date startDate() {
    return startDate;
  }

  @Override
  String stateCode() {
    return stateCode;
  }

  @Override
  List<String> venueIds() {
    return venueIds;
  }

  @Override
  public String toString() {
    // Lists every property as name=value in field declaration order, printing nulls as null. For
    // example, a query with an empty queryMap and no optional values begins
    // "EventSearchQuery{queryMap={}, attractionIds=null, classificationIds=null, ".
    return "EventSearchQuery{"
         + "queryMap=" + queryMap + ", "
         + "attractionIds=" + attractionIds + ", "
         + "classificationIds=" + classificationIds + ", "
         + "countryCode=" + countryCode + ", "
         + "currentPage=" + currentPage + ", "
         + "locationQuery=" + locationQuery + ", "
         + "dmaId=" + dmaId + ", "
         + "endDate=" + endDate + ", "
         + "eventIds=" + eventIds + ", "
         + "keyword=" + keyword + ", "
         + "shouldIncludeTBA=" + shouldIncludeTBA + ", "
         + "shouldIncludeTBD=" + shouldIncludeTBD + ", "
         + "shouldIncludeTestEvents=" + shouldIncludeTestEvents + ", "
         + "marketId=" + marketId + ", "
         + "onsaleStartDateTime=" + onsaleStartDateTime + ", "
         + "onsaleEndDateTime=" + onsaleEndDateTime + ", "
         + "postalCode=" + postalCode + ", "
         + "promoterId=" + promoterId + ", "
         + "pageSize=" + pageSize + ", "
         + "sortBy=" + sortBy + ", "
         + "source=" + source + ", "
         + "startDate=" + startDate + ", "
         + "stateCode=" + stateCode + ", "
         + "venueIds=" + venueIds
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // The identity check skips all twenty-four comparisons when an object is compared with itself.
    if (o == this) {
      return true;
    }
    // Accepts any EventSearchQuery, not only this class, and reads the other side through its
    // accessors, so another subclass holding the same property values compares equal.
    if (o instanceof EventSearchQuery) {
      EventSearchQuery that = (EventSearchQuery) o;
      // Object properties use equals, with the rule that null matches only null; primitives use
      // ==. Only queryMap is dereferenced directly, because autoBuild guarantees it is non-null.
      // Lists compare by content and order, so [a, b] and [b, a] are different queries.
      return (this.queryMap.equals(that.queryMap()))
           && ((this.attractionIds == null) ? (that.attractionIds() == null) : this.attractionIds.equals(that.attractionIds()))
           && ((this.classificationIds == null) ? (that.classificationIds() == null) : this.classificationIds.equals(that.classificationIds()))
           && ((this.countryCode == null) ? (that.countryCode() == null) : this.countryCode.equals(that.countryCode()))
           && (this.currentPage == that.currentPage())
           && ((this.locationQuery == null) ? (that.locationQuery() == null) : this.locationQuery.equals(that.locationQuery()))
           && ((this.dmaId == null) ? (that.dmaId() == null) : this.dmaId.equals(that.dmaId()))
           && ((this.endDate == null) ? (that.endDate() == null) : this.endDate.equals(that.endDate()))
           && ((this.eventIds == null) ? (that.eventIds() == null) : this.eventIds.equals(that.eventIds()))
           && ((this.keyword == null) ? (that.keyword() == null) : this.keyword.equals(that.keyword()))
           && (this.shouldIncludeTBA == that.shouldIncludeTBA())
           && (this.shouldIncludeTBD == that.shouldIncludeTBD())
           && (this.shouldIncludeTestEvents == that.shouldIncludeTestEvents())
           && ((this.marketId == null) ? (that.marketId() == null) : this.marketId.equals(that.marketId()))
           && ((this.onsaleStartDateTime == null) ? (that.onsaleStartDateTime() == null) : this.onsaleStartDateTime.equals(that.onsaleStartDateTime()))
           && ((this.onsaleEndDateTime == null) ? (that.onsaleEndDateTime() == null) : this.onsaleEndDateTime.equals(that.onsaleEndDateTime()))
           && ((this.postalCode == null) ? (that.postalCode() == null) : this.postalCode.equals(that.postalCode()))
           && ((this.promoterId == null) ? (that.promoterId() == null) : this.promoterId.equals(that.promoterId()))
           && (this.pageSize == that.pageSize())
           && ((this.sortBy == null) ? (that.sortBy() == null) : this.sortBy.equals(that.sortBy()))
           && ((this.source == null) ? (that.source() == null) : this.source.equals(that.source()))
           && ((this.startDate == null) ? (that.startDate() == null) : this.startDate.equals(that.startDate()))
           && ((this.stateCode == null) ? (that.stateCode() == null) : this.stateCode.equals(that.stateCode()))
           && ((this.venueIds == null) ? (that.venueIds() == null) : this.venueIds.equals(that.venueIds()));
    }
    // Anything that is not an EventSearchQuery, including null, is unequal.
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes in each property in the same order as equals: multiply the running value by 1000003,
    // then XOR in the property's hash. Null counts as 0, and booleans count as 1231 or 1237, the
    // values Boolean.hashCode uses. Worked start: h is 1 and becomes 1000003. XOR with an empty
    // queryMap's hash of 0 leaves 1000003, and the next multiply wraps the int to -721379959
    // before attractionIds is mixed in. Wraparound is expected here.
    int h = 1;
    h *= 1000003;
    h ^= queryMap.hashCode();
    h *= 1000003;
    h ^= (attractionIds == null) ? 0 : attractionIds.hashCode();
    h *= 1000003;
    h ^= (classificationIds == null) ? 0 : classificationIds.hashCode();
    h *= 1000003;
    h ^= (countryCode == null) ? 0 : countryCode.hashCode();
    h *= 1000003;
    // currentPage and pageSize are XORed in as their raw int values rather than through a hash
    // method.
    h ^= currentPage;
    h *= 1000003;
    h ^= (locationQuery == null) ? 0 : locationQuery.hashCode();
    h *= 1000003;
    h ^= (dmaId == null) ? 0 : dmaId.hashCode();
    h *= 1000003;
    h ^= (endDate == null) ? 0 : endDate.hashCode();
    h *= 1000003;
    h ^= (eventIds == null) ? 0 : eventIds.hashCode();
    h *= 1000003;
    h ^= (keyword == null) ? 0 : keyword.hashCode();
    h *= 1000003;
    h ^= shouldIncludeTBA ? 1231 : 1237;
    h *= 1000003;
    h ^= shouldIncludeTBD ? 1231 : 1237;
    h *= 1000003;
    h ^= shouldIncludeTestEvents ? 1231 : 1237;
    h *= 1000003;
    h ^= (marketId == null) ? 0 : marketId.hashCode();
    h *= 1000003;
    h ^= (onsaleStartDateTime == null) ? 0 : onsaleStartDateTime.hashCode();
    h *= 1000003;
    h ^= (onsaleEndDateTime == null) ? 0 : onsaleEndDateTime.hashCode();
    h *= 1000003;
    h ^= (postalCode == null) ? 0 : postalCode.hashCode();
    h *= 1000003;
    h ^= (promoterId == null) ? 0 : promoterId.hashCode();
    h *= 1000003;
    h ^= pageSize;
    h *= 1000003;
    h ^= (sortBy == null) ? 0 : sortBy.hashCode();
    h *= 1000003;
    h ^= (source == null) ? 0 : source.hashCode();
    h *= 1000003;
    h ^= (startDate == null) ? 0 : startDate.hashCode();
    h *= 1000003;
    h ^= (stateCode == null) ? 0 : stateCode.hashCode();
    h *= 1000003;
    h ^= (venueIds == null) ? 0 : venueIds.hashCode();
    return h;
  }

  /**
   * Returns a Builder preloaded with every property of this query. Setting one property and
   * calling autoBuild yields a new query, while this one keeps its own field values.
   */
  @Override
  public EventSearchQuery.Builder toBuilder() {
    return new AutoValue_EventSearchQuery.Builder(this);
  }

  /**
   * Holds each property in a nullable field, boxing the primitive ones to Integer or Boolean, so
   * that null can mean "not set yet". autoBuild relies on this to detect missing required values.
   */
  static final class Builder extends EventSearchQuery.Builder {
    private Map<String, String> queryMap;
    private List<String> attractionIds;
    private List<String> classificationIds;
    private String countryCode;
    private Integer currentPage;
    private DiscoveryLocationQuery locationQuery;
    private Integer dmaId;
    private Date endDate;
    private List<String> eventIds;
    private String keyword;
    private Boolean shouldIncludeTBA;
    private Boolean shouldIncludeTBD;
    private Boolean shouldIncludeTestEvents;
    private Integer marketId;
    private Date onsaleStartDateTime;
    private Date onsaleEndDateTime;
    private String postalCode;
    private Integer promoterId;
    private Integer pageSize;
    private String sortBy;
    private String source;
    private Date startDate;
    private String stateCode;
    private List<String> venueIds;
    /**
     * Starts with every property unset, so the six required ones must be set before autoBuild
     * succeeds.
     */
    Builder() {
    }
    /**
     * Copies every property from the given query, boxing the int and boolean results so all
     * primitive required properties count as set afterwards. Lists, map and dates keep the
     * references the accessors return rather than being copied.
     */
    Builder(EventSearchQuery source) {
      this.queryMap = source.queryMap();
      this.attractionIds = source.attractionIds();
      this.classificationIds = source.classificationIds();
      this.countryCode = source.countryCode();
      this.currentPage = source.currentPage();
      this.locationQuery = source.locationQuery();
      this.dmaId = source.dmaId();
      this.endDate = source.endDate();
      this.eventIds = source.eventIds();
      this.keyword = source.keyword();
      this.shouldIncludeTBA = source.shouldIncludeTBA();
      this.shouldIncludeTBD = source.shouldIncludeTBD();
      this.shouldIncludeTestEvents = source.shouldIncludeTestEvents();
      this.marketId = source.marketId();
      this.onsaleStartDateTime = source.onsaleStartDateTime();
      this.onsaleEndDateTime = source.onsaleEndDateTime();
      this.postalCode = source.postalCode();
      this.promoterId = source.promoterId();
      this.pageSize = source.pageSize();
      this.sortBy = source.sortBy();
      this.source = source.source();
      this.startDate = source.startDate();
      this.stateCode = source.stateCode();
      this.venueIds = source.venueIds();
    }
    @Override
    public EventSearchQuery.Builder setQueryMap(Map<String, String> queryMap) {
      // Setters store the value without validation and return this for chaining. Passing null to
      // an object setter clears that property; for queryMap, that leaves autoBuild to reject it.
      this.queryMap = queryMap;
      return this;
    }
    @Override
    public EventSearchQuery.Builder setAttractionIds(List<String> attractionIds) {
      this.attractionIds = attractionIds;
      return this;
    }
    /**
     * Getters for optional properties return the current value, or null when unset, so callers can
     * inspect a partly filled Builder before building.
     */
    @Override
    public List<String> attractionIds() {
      return attractionIds;
    }
    @Override
    public EventSearchQuery.Builder setClassificationIds(List<String> classificationIds) {
      this.classificationIds = classificationIds;
      return this;
    }
    @Override
    public List<String> classificationIds() {
      return classificationIds;
    }
    @Override
    public EventSearchQuery.Builder setCountryCode(String countryCode) {
      this.countryCode = countryCode;
      return this;
    }
    @Override
    public String countryCode() {
      return countryCode;
    }
    @Override
    public EventSearchQuery.Builder setCurrentPage(int currentPage) {
      // Autoboxes into the Integer field, which is what marks the property as set.
      this.currentPage = currentPage;
      return this;
    }
    @Override
    public int currentPage() {
      // Unlike the optional getters, reading a required primitive before setting it throws
      // IllegalStateException instead of returning a default such as 0.
      if (currentPage == null) {
        throw new IllegalStateException("Property \"currentPage\" has not been set");
      }
      return currentPage;
    }
    @Override
    public EventSearchQuery.Builder setLocationQuery(DiscoveryLocationQuery locationQuery) {
      this.locationQuery = locationQuery;
      return this;
    }
    @Override
    public DiscoveryLocationQuery locationQuery() {
      return locationQuery;
    }
    @Override
    public EventSearchQuery.Builder setDmaId(Integer dmaId) {
      this.dmaId = dmaId;
      return this;
    }
    @Override
    public Integer dmaId() {
      return dmaId;
    }
    @Override
    public EventSearchQuery.Builder setEndDate(Date endDate) {
      this.endDate = endDate;
      return this;
    }
    @Override
    public Date endDate() {
      return endDate;
    }
    @Override
    public EventSearchQuery.Builder setEventIds(List<String> eventIds) {
      this.eventIds = eventIds;
      return this;
    }
    @Override
    public List<String> eventIds() {
      return eventIds;
    }
    @Override
    public EventSearchQuery.Builder setKeyword(String keyword) {
      this.keyword = keyword;
      return this;
    }
    @Override
    public String keyword() {
      return keyword;
    }
    @Override
    public EventSearchQuery.Builder setShouldIncludeTBA(boolean shouldIncludeTBA) {
      this.shouldIncludeTBA = shouldIncludeTBA;
      return this;
    }
    @Override
    public boolean shouldIncludeTBA() {
      // Same unset check as currentPage; without it, returning the null Boolean would fail with a
      // NullPointerException when unboxed.
      if (shouldIncludeTBA == null) {
        throw new IllegalStateException("Property \"shouldIncludeTBA\" has not been set");
      }
      return shouldIncludeTBA;
    }
    @Override
    public EventSearchQuery.Builder setShouldIncludeTBD(boolean shouldIncludeTBD) {
      this.shouldIncludeTBD = shouldIncludeTBD;
      return this;
    }
    @Override
    public boolean shouldIncludeTBD() {
      if (shouldIncludeTBD == null) {
        throw new IllegalStateException("Property \"shouldIncludeTBD\" has not been set");
      }
      return shouldIncludeTBD;
    }
    @Override
    public EventSearchQuery.Builder setShouldIncludeTestEvents(boolean shouldIncludeTestEvents) {
      this.shouldIncludeTestEvents = shouldIncludeTestEvents;
      return this;
    }
    @Override
    public boolean shouldIncludeTestEvents() {
      if (shouldIncludeTestEvents == null) {
        throw new IllegalStateException("Property \"shouldIncludeTestEvents\" has not been set");
      }
      return shouldIncludeTestEvents;
    }
    @Override
    public EventSearchQuery.Builder setMarketId(Integer marketId) {
      this.marketId = marketId;
      return this;
    }
    @Override
    public Integer marketId() {
      return marketId;
    }
    @Override
    public EventSearchQuery.Builder setOnsaleStartDateTime(Date onsaleStartDateTime) {
      this.onsaleStartDateTime = onsaleStartDateTime;
      return this;
    }
    @Override
    public Date onsaleStartDateTime() {
      return onsaleStartDateTime;
    }
    @Override
    public EventSearchQuery.Builder setOnsaleEndDateTime(Date onsaleEndDateTime) {
      this.onsaleEndDateTime = onsaleEndDateTime;
      return this;
    }
    @Override
    public Date onsaleEndDateTime() {
      return onsaleEndDateTime;
    }
    @Override
    public EventSearchQuery.Builder setPostalCode(String postalCode) {
      this.postalCode = postalCode;
      return this;
    }
    @Override
    public String postalCode() {
      return postalCode;
    }
    @Override
    public EventSearchQuery.Builder setPromoterId(Integer promoterId) {
      this.promoterId = promoterId;
      return this;
    }
    @Override
    public Integer promoterId() {
      return promoterId;
    }
    @Override
    public EventSearchQuery.Builder setPageSize(int pageSize) {
      this.pageSize = pageSize;
      return this;
    }
    @Override
    public int pageSize() {
      // pageSize is required the same way: new Builder().pageSize() throws with the message
      // Property "pageSize" has not been set.
      if (pageSize == null) {
        throw new IllegalStateException("Property \"pageSize\" has not been set");
      }
      return pageSize;
    }
    @Override
    public EventSearchQuery.Builder setSortBy(String sortBy) {
      this.sortBy = sortBy;
      return this;
    }
    @Override
    public String sortBy() {
      return sortBy;
    }
    @Override
    public EventSearchQuery.Builder setSource(String source) {
      this.source = source;
      return this;
    }
    @Override
    public String source() {
      return source;
    }
    @Override
    public EventSearchQuery.Builder setStartDate(Date startDate) {
      this.startDate = startDate;
      return this;
    }
    @Override
    public Date startDate() {
      return startDate;
    }
    @Override
    public EventSearchQuery.Builder setStateCode(String stateCode) {
      this.stateCode = stateCode;
      return this;
    }
    @Override
    public String stateCode() {
      return stateCode;
    }
    @Override
    public EventSearchQuery.Builder setVenueIds(List<String> venueIds) {
      this.venueIds = venueIds;
      return this;
    }
    @Override
    public List<String> venueIds() {
      return venueIds;
    }
    @Override
    public EventSearchQuery autoBuild() {
      // Collects the name of every missing required property before failing, so one exception
      // reports all of them. Each name is appended with a leading space, which supplies the
      // separator after the colon. With only queryMap and pageSize set, the message is "Missing
      // required properties: currentPage shouldIncludeTBA shouldIncludeTBD
      // shouldIncludeTestEvents".
      String missing = "";
      if (queryMap == null) {
        missing += " queryMap";
      }
      if (currentPage == null) {
        missing += " currentPage";
      }
      if (shouldIncludeTBA == null) {
        missing += " shouldIncludeTBA";
      }
      if (shouldIncludeTBD == null) {
        missing += " shouldIncludeTBD";
      }
      if (shouldIncludeTestEvents == null) {
        missing += " shouldIncludeTestEvents";
      }
      if (pageSize == null) {
        missing += " pageSize";
      }
      // Among the object properties, only queryMap is checked, so every other object property may
      // be null in the built query.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxes the Integer and Boolean fields into the constructor's int and boolean parameters,
      // which cannot throw here because the checks above ran first. The Builder is left unchanged,
      // so calling autoBuild again returns another query with the same values.
      return new AutoValue_EventSearchQuery(
          this.queryMap,
          this.attractionIds,
          this.classificationIds,
          this.countryCode,
          this.currentPage,
          this.locationQuery,
          this.dmaId,
          this.endDate,
          this.eventIds,
          this.keyword,
          this.shouldIncludeTBA,
          this.shouldIncludeTBD,
          this.shouldIncludeTestEvents,
          this.marketId,
          this.onsaleStartDateTime,
          this.onsaleEndDateTime,
          this.postalCode,
          this.promoterId,
          this.pageSize,
          this.sortBy,
          this.source,
          this.startDate,
          this.stateCode,
          this.venueIds);
    }
  }

}
