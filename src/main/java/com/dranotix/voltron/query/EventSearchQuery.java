/*
 * Turns a set of event-search filters into an immutable value whose queryMap holds the matching
 * request parameters as string pairs. Callers start from builder(), which presets paging and the
 * three include flags, then set any filters they need. build() reads each filter back through the
 * builder's getters and adds an entry only for the values that are present. It then stores the
 * finished map and hands off to the generated autoBuild(). The map is fixed at build time, so
 * toBuilder() followed by build() is needed to get a map that reflects changed filters.
 */
package com.dranotix.voltron.query;

import android.text.TextUtils;

import com.google.auto.value.AutoValue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@AutoValue
public abstract class EventSearchQuery {

    /**
     * Request parameter names, used only as the keys of queryMap; renaming a value changes the
     * outgoing parameter.
     */
    private static final String ATTRACTION_ID = "attractionId";
    private static final String CLASSIFICATION_ID = "classificationId";
    private static final String COUNTRY_CODE = "countryCode";
    private static final String DMA_ID = "dmaId";
    private static final String END_DATE = "endDateTime";
    private static final String EVENT_ID = "id";
    private static final String INCLUDE_TBA = "includeTBA";
    private static final String INCLUDE_TBD = "includeTBD";
    private static final String INCLUDE_TEST = "includeTest";
    private static final String KEYWORD = "keyword";
    private static final String LATLONG = "latlong";
    private static final String MARKET_ID = "marketId";
    private static final String ONSALE_START = "onsaleStartDateTime";
    private static final String ONSALE_END = "onsaleEndDateTime";
    private static final String POSTAL_CODE = "postalCode";
    private static final String PROMOTER_ID = "promoterId";
    private static final String RADIUS = "radius";
    private static final String START_DATE = "startDateTime";
    private static final String STATE_CODE = "stateCode";
    private static final String UNIT = "unit";
    private static final String VENUE_ID = "venueId";
    private static final String VIEW = "view";
    private static final String PAGE_SIZE = "size";
    private static final String CURRENT_PAGE = "page";
    private static final String SORT_BY = "sort";
    private static final String SOURCE = "source";
    private static final String EXTENSIONS = "extensions";
    private static final String CLIENT_VISIBILITY = "clientVisibility";
    /**
     * Applied by builder(), so a query with no paging set asks for page 0 with 20 results.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int DEFAULT_STARTING_PAGE = 0;

    public EventSearchQuery(){}

    /**
     * Package-private properties read by build(); outside this package only queryMap is visible.
     */
    abstract List<String> attractionIds();
    abstract List<String> classificationIds();
    abstract String countryCode();
    abstract Integer dmaId();
    abstract Date endDate();
    abstract List<String> eventIds();
    abstract String keyword();
    abstract Integer marketId();
    abstract Date onsaleEndDateTime();
    abstract Date onsaleStartDateTime();
    abstract String postalCode();
    abstract Integer promoterId();
    abstract String source();
    abstract Date startDate();
    abstract String stateCode();
    abstract List<String> venueIds();
    abstract DiscoveryLocationQuery locationQuery();
    abstract boolean shouldIncludeTBA();
    abstract boolean shouldIncludeTBD();
    abstract boolean shouldIncludeTestEvents();
    abstract int pageSize();
    abstract String sortBy();
    abstract int currentPage();
    /**
     * Never set by callers: build() derives it from the other properties just before autoBuild().
     */
    public abstract Map<String, String> queryMap();


    /**
     * Presets page 0, size 20 and all three include flags to true, so an otherwise empty query
     * still puts page, size, includeTBA, includeTBD and includeTest into the map.
     */
    public static Builder builder() {
        return new AutoValue_EventSearchQuery.Builder()
                .setCurrentPage(DEFAULT_STARTING_PAGE)
                .setPageSize(DEFAULT_PAGE_SIZE)
                .setShouldIncludeTBA(true)
                .setShouldIncludeTBD(true)
                .setShouldIncludeTestEvents(true);
    }
    /**
     * Copies the current values into a fresh builder; calling build() on it recomputes queryMap
     * from scratch.
     */
    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setAttractionIds(List<String> attractionIds);

        public abstract Builder setClassificationIds(List<String> classificationIds);

        public abstract Builder setCountryCode(String countryCode);

        public abstract Builder setDmaId(Integer dmaId);

        public abstract Builder setEndDate(Date endDate);

        public abstract Builder setEventIds(List<String> eventIds);

        public abstract Builder setKeyword(String keyword);

        public abstract Builder setLocationQuery(DiscoveryLocationQuery locationQuery);

        public abstract Builder setMarketId(Integer marketId);

        public abstract Builder setOnsaleEndDateTime(Date onsaleEndDateTime);

        public abstract Builder setOnsaleStartDateTime(Date onsaleStartDateTime);

        public abstract Builder setPostalCode(String postalCode);

        public abstract Builder setPromoterId(Integer promoterId);

        public abstract Builder setSource(String source);

        public abstract Builder setStartDate(Date startDate);

        public abstract Builder setStateCode(String stateCode);

        public abstract Builder setVenueIds(List<String> venueIds);

        public abstract Builder setPageSize(int pageSize);

        public abstract Builder setShouldIncludeTBA(boolean shouldIncludeTBA);

        public abstract Builder setShouldIncludeTBD(boolean shouldIncludeTBD);

        public abstract Builder setShouldIncludeTestEvents(boolean shouldIncludeTestEvents);

        public abstract Builder setSortBy(String sortBy);

        public abstract Builder setCurrentPage(int page);

        /**
         * Package-private so only build() supplies the map.
         */
        abstract Builder setQueryMap(Map<String, String> queryMap);

        /**
         * Builder-side getters that let build() read the values set so far before the value object
         * exists.
         */
        abstract String stateCode();

        abstract List<String> venueIds();

        abstract Integer dmaId();

        abstract Date endDate();

        abstract int pageSize();

        abstract int currentPage();

        abstract String sortBy();

        abstract Integer marketId();

        abstract Date onsaleStartDateTime();

        abstract Date onsaleEndDateTime();

        abstract String postalCode();

        abstract Integer promoterId();

        abstract List<String> eventIds();

        abstract List<String> attractionIds();

        abstract List<String> classificationIds();

        abstract boolean shouldIncludeTestEvents();

        abstract boolean shouldIncludeTBA();

        abstract boolean shouldIncludeTBD();

        abstract String keyword();

        abstract String countryCode();

        abstract DiscoveryLocationQuery locationQuery();

        abstract Date startDate();

        abstract String source();

        /**
         * Generated construction step; build() must call setQueryMap before this so the map is
         * present on the result.
         */
        abstract EventSearchQuery autoBuild();

        /**
         * Walks each filter in turn, skipping absent values, and starts from a new HashMap so no
         * entries leak between builds.
         */
        public EventSearchQuery build() {
            Map<String, String> queryMap = new HashMap<>();

            // Lists are sent as one comma-joined value, so ["12","34"] becomes "12,34"; a null or
            // empty list adds no key.
            if (attractionIds() != null
                    && !attractionIds().isEmpty()) {
                queryMap.put(ATTRACTION_ID, TextUtils.join(",", attractionIds()));
            }

            if (classificationIds() != null
                    && !classificationIds().isEmpty()) {
                queryMap.put(CLASSIFICATION_ID, TextUtils.join(",", classificationIds()));
            }

            // TextUtils.isEmpty is true for both null and "", so either leaves the parameter out.
            if (!TextUtils.isEmpty(countryCode())) {
                queryMap.put(COUNTRY_CODE, countryCode());
            }

            // Added unconditionally, so the default page 0 is always sent.
            queryMap.put(CURRENT_PAGE, String.valueOf(currentPage()));

            // Latitude, longitude, radius and unit are sent together or not at all, depending only
            // on whether a location query was set.
            if (locationQuery() != null) {
                // Joins the two coordinates with a comma, such as 40.7 and -74.0 giving
                // "40.7,-74.0".
                String locationString = new StringBuilder()
                        .append(locationQuery().latitude())
                        .append(",")
                        .append(locationQuery().longitude())
                        .toString();
                queryMap.put(LATLONG, locationString);
                queryMap.put(RADIUS, String.valueOf(locationQuery().radius()));
                queryMap.put(UNIT, locationQuery().unit());
            }
            // Numeric ids are sent as decimal text, such as 324 becoming "324"; null means the
            // filter is absent.
            if (dmaId() != null) {
                queryMap.put(DMA_ID, String.valueOf(dmaId()));
            }
            if (endDate() != null) {
                // All four date filters go through the same UTC formatter, so they share one
                // format.
                queryMap.put(END_DATE, getISO8601GMTStringFromDate(endDate()));
            }
            if (eventIds() != null
                    && !eventIds().isEmpty()) {
                queryMap.put(EVENT_ID, TextUtils.join(",", eventIds()));
            }
            if (!TextUtils.isEmpty(keyword())) {
                queryMap.put(KEYWORD, keyword());
            }
            // Each flag only ever adds "yes"; turning one off removes the key rather than sending
            // a negative value.
            if (shouldIncludeTBA()) {
                queryMap.put(INCLUDE_TBA, "yes");
            }
            if (shouldIncludeTBD()) {
                queryMap.put(INCLUDE_TBD, "yes");
            }
            if (shouldIncludeTestEvents()) {
                queryMap.put(INCLUDE_TEST, "yes");
            }
            if (marketId() != null) {
                queryMap.put(MARKET_ID, String.valueOf(marketId()));
            }
            if (onsaleStartDateTime() != null) {
                queryMap.put(ONSALE_START, getISO8601GMTStringFromDate(onsaleStartDateTime()));
            }
            if (onsaleEndDateTime() != null) {
                queryMap.put(ONSALE_END, getISO8601GMTStringFromDate(onsaleEndDateTime()));
            }
            if (!TextUtils.isEmpty(postalCode())) {
                queryMap.put(POSTAL_CODE, postalCode());
            }
            if (promoterId() != null) {
                queryMap.put(PROMOTER_ID, String.valueOf(promoterId()));
            }
            // Always present, so the default size of 20 is sent even when the caller never set
            // one.
            queryMap.put(PAGE_SIZE, String.valueOf(pageSize()));
            if (!TextUtils.isEmpty(sortBy())) {
                queryMap.put(SORT_BY, sortBy());
            }
            if (!TextUtils.isEmpty(source())) {
                queryMap.put(SOURCE, source());
            }
            if (startDate() != null) {
                queryMap.put(START_DATE, getISO8601GMTStringFromDate(startDate()));
            }
            if (!TextUtils.isEmpty(stateCode())) {
                queryMap.put(STATE_CODE, stateCode());
            }
            if (venueIds() != null
                    && !venueIds().isEmpty()) {
                queryMap.put(VENUE_ID, TextUtils.join(",", venueIds()));
            }
            // These three parameters are added to every query with fixed values that no builder
            // setter can change.
            queryMap.put(VIEW, "internal");
            queryMap.put(EXTENSIONS, "ticketmaster");
            queryMap.put(CLIENT_VISIBILITY, "harrypotter");
            // Must happen before autoBuild() so the built query carries the map.
            setQueryMap(queryMap);
            return autoBuild();
        }

        /**
         * Produces second precision in UTC, so any milliseconds in the date are dropped. A new
         * formatter is made per call because SimpleDateFormat keeps mutable state and is not
         * thread-safe.
         */
        private static String getISO8601GMTStringFromDate(Date date) {
            SimpleDateFormat iso8601DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            // The literal 'Z' suffix marks UTC, so the time must be formatted in GMT
            iso8601DateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return iso8601DateFormat.format(date);
        }

    }

    /**
     * String constants for setSortBy, each a field list followed by a direction. Source retention
     * means the annotation itself is not kept in compiled classes, and setSortBy still accepts any
     * string.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortBy {
        String DATE_ASC = "date,asc";
        String DATE_DESC = "date,desc";
        String DATE_NAME_ASC = "date,name,asc";
        String DATE_NAME_DESC = "date,name,desc";
        String NAME_DATE_ASC = "name,date,asc";
        String NAME_DATE_DESC = "name,date,desc";
        String NAME_ASC = "name,asc";
        String NAME_DESC = "name,desc";
        String ONSALE_START_DATE_ASC = "onsaleStartDate,asc";
        String DISTANCE_ASC = "distance,asc";
        String RELEVANCE_ASC = "relevance,asc";
        String RELEVANCE_DESC = "relevance,desc";
    }

    /**
     * String constants for setSource. Source retention means the annotation is not kept in
     * compiled classes, and setSource still accepts any string.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        String FRONT_GATE = "frontgate";
        String UNVIVERSE = "universe";
        String TICKET_WEB = "ticketweb";
        String TMR = "tmr";
        String TICKETMASTER = "ticketmaster";
    }
}
