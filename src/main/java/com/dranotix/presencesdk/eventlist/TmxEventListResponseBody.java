/*
 * Maps a JSON event-list response onto plain Java objects with Gson. fromJson fills a
 * TmxEventListResponseBody whose events list holds TmEvent objects, and each TmEvent nests date,
 * image, venue, attraction, host-order, branding, health-check and ticket-management objects,
 * every field bound to its JSON key by @SerializedName or by its own name. Apart from the copy
 * made by getEvents, the address joining in getVenueAddress and the string-to-boolean reading of
 * canBeTransfered and canBeSold, the types only hold data, offer getters and a few count setters,
 * and print themselves through toString. Parsing must come first; every other call reads or
 * overwrites what Gson filled in.
 */
package com.dranotix.presencesdk.eventlist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the parsed response: a self link, the event list and optional alert messages.
 */
public final class TmxEventListResponseBody {
    private static final String KEY_NAME = "name";
    /**
     * Default value of TmEvent.memberIdFilter, kept when the parsed JSON sets nothing else there.
     */
    public static final String MEMBER_ID_FOR_HOST = "*HOST*";
    @SerializedName("_links")
    Link mLink = new Link();
    /**
     * The initializer gives an empty list when the "events" key is absent, but an explicit JSON
     * null makes Gson store null, which is why getEvents checks for null.
     */
    @SerializedName("events")
    List<TmEvent> mEvents = new ArrayList<>();

    /**
     * No initializer, so this stays null when the response has no "alert_messages" key.
     */
    @SerializedName("alert_messages")
    List<TmxAlertMessageResponseObject> alertMessages;

    /**
     * Returns the field itself rather than a copy, and it may be null; callers must check before
     * iterating.
     */
    public List<TmxAlertMessageResponseObject> getAlertMessages() {
        return alertMessages;
    }

    /**
     * Gson returns null for a null or empty input string and throws JsonSyntaxException for
     * malformed JSON, so callers get either a filled body, null or an exception.
     */
    public static TmxEventListResponseBody fromJson(String responseJson) {
        // A fresh Gson with default settings is built on each call. Unknown JSON keys are ignored,
        // and fields without @SerializedName are matched by their Java field name.
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(responseJson, TmxEventListResponseBody.class);
    }

    public List<TmEvent> getEvents() {
        // Returns a new list, so adding or removing entries does not touch this body, though the
        // TmEvent objects inside are shared. A null field yields an empty list instead of null.
        return mEvents != null ? new ArrayList<>(mEvents) : new ArrayList<TmEvent>();
    }

    /**
     * Ticket-management settings for one event: a URL and an on/off flag. manageUrl starts as ""
     * and manageEnabled as false until the JSON sets them.
     */
    public static class TicketManagement implements Serializable {
        @SerializedName("url")
        public String manageUrl = "";
        @SerializedName("enabled")
        public boolean manageEnabled;

        @Override
        public String toString() {
            return "TicketManagement{" +
                    "manageUrl='" + manageUrl + '\'' +
                    ", manageEnabled=" + manageEnabled +
                    '}';
        }
    }

    /**
     * Health-check details for an event, read only from the "health_check" object. All fields stay
     * null when their keys are missing.
     */
    public static class HealthCheck implements Serializable {

        /**
         * A fixed serialVersionUID keeps Java-serialized instances readable after compatible edits
         * to this class; changing it makes older serialized data fail to load.
         */
        static final long serialVersionUID = 483512842904281L;
        @SerializedName("provider")
        public String mProvider;
        @SerializedName("small_icon")
        public String mSmallIcon;
        @SerializedName("large_icon")
        public String mLargeIcon;
        @SerializedName("summary")
        public String mSummary;
        @SerializedName("description")
        public String mDescription;
        @SerializedName("learn_more_url")
        public String mLearnMoreUrl;

        @Override
        public String toString() {
            return "HealthCheck{" +
                    "mProvider='" + mProvider + '\'' +
                    ", mSmallIcon='" + mSmallIcon + '\'' +
                    ", mLargeIcon='" + mLargeIcon + '\'' +
                    ", mSummary='" + mSummary + '\'' +
                    ", mDescription='" + mDescription + '\'' +
                    ", mLearnMoreUrl='" + mLearnMoreUrl + '\'' +
                    '}';
        }
    }

    /**
     * Branding values for an event: up to three logo URLs and a color string, all kept exactly as
     * sent.
     */
    public static class PromoterBranding implements Serializable {

        static final long serialVersionUID = 483512842904280L;
        @SerializedName("branded_logo_url_1")
        public String brandedUrl1;
        @SerializedName("branded_logo_url_2")
        public String brandedUrl2;
        @SerializedName("branded_logo_url_3")
        public String brandedUrl3;
        @SerializedName("color")
        public String color;

        @Override
        public String toString() {
            return "PromoterBranding{" +
                    "brandedUrl1='" + brandedUrl1 + '\'' +
                    ", brandedUrl2='" + brandedUrl2 + '\'' +
                    ", brandedUrl3='" + brandedUrl3 + '\'' +
                    ", color='" + color + '\'' +
                    '}';
        }
    }

    /**
     * Venue data for one event, holding a nested address and geolocation object.
     */
    public static class Venue implements Serializable {

        static final long serialVersionUID = 483512842904277L;

        @SerializedName("name")
        public String mName;
        @SerializedName("timezone")
        public String mTimeZone;
        @SerializedName("venue_id")
        String mVenueId;
        /**
         * The initializers mean a missing "address" or "geolocation" key still leaves non-null
         * objects. An explicit JSON null replaces them with null, which getVenueAddress guards
         * against.
         */
        @SerializedName("address")
        Address mAddress = new Address();
        @SerializedName("geolocation")
        GeoLocation mGeoLocation = new GeoLocation();

        public Address getAddress() {
            return mAddress;
        }

        public String getVenueName() {
            return mName;
        }

        public String getVenueId() {
            return mVenueId;
        }

        public GeoLocation getGeoLocation() {
            return mGeoLocation;
        }

        /**
         * Joins city, region and country with single spaces, leaving out null or empty parts. For
         * example, city "Austin", region "TX" and country null give "Austin TX"; only country "US"
         * gives "US"; all three empty give "".
         */
        String getVenueAddress() {
            if (mAddress == null) {
                // A null address yields an empty string instead of a NullPointerException.
                return "";
            }

            StringBuilder addressString = new StringBuilder();
            if (!TextUtils.isEmpty(mAddress.mCity)) {
                addressString.append(mAddress.mCity);
            }

            if (!TextUtils.isEmpty(mAddress.mRegion)) {
                // A space is added only when something is already in the builder, so the result
                // never starts with a space or holds two spaces in a row.
                if (addressString.length() > 0) {
                    addressString.append(' ');
                }

                addressString.append(mAddress.mRegion);
            }

            if (!TextUtils.isEmpty(mAddress.mCountry)) {
                if (addressString.length() > 0) {
                    addressString.append(' ');
                }

                addressString.append(mAddress.mCountry);
            }

            return addressString.toString();
        }

        @Override
        public String toString() {
            return "Venue{" +
                    "mName='" + mName + '\'' +
                    ", mTimeZone='" + mTimeZone + '\'' +
                    ", mVenueId='" + mVenueId + '\'' +
                    ", mAddress=" + mAddress +
                    ", mGeoLocation=" + mGeoLocation +
                    '}';
        }

        /**
         * A non-static inner class, so each instance belongs to an enclosing Venue. Altitude is
         * kept as a string, while latitude and longitude are parsed into floats.
         */
        class GeoLocation implements Serializable {

            static final long serialVersionUID = 483512842904279L;

            @SerializedName("altitude")
            String mAltitude;
            /**
             * Primitive floats default to 0 when their keys are missing, so a missing coordinate
             * cannot be told apart from a real 0.
             */
            @SerializedName("latitude")
            float mLatitude;
            @SerializedName("longitude")
            float mLongitude;

            public float getLatitude() {
                return mLatitude;
            }

            public float getLongitude() {
                return mLongitude;
            }

            @Override
            public String toString() {
                return "GeoLocation{" +
                        "mAltitude='" + mAltitude + '\'' +
                        ", mLatitude=" + mLatitude +
                        ", mLongitude=" + mLongitude +
                        '}';
            }
        }

        /**
         * Address parts read from the "address" object. Only country has a public getter; city and
         * region reach callers through getVenueAddress.
         */
        public static class Address implements Serializable {

            static final long serialVersionUID = 483512842904278L;

            @SerializedName("city")
            String mCity;
            @SerializedName("country")
            String mCountry;
            @SerializedName("region")
            String mRegion;

            public String getCountry() {
                return mCountry;
            }

            @Override
            public String toString() {
                return "Address{" +
                        "mCity='" + mCity + '\'' +
                        ", mCountry='" + mCountry + '\'' +
                        ", mRegion='" + mRegion + '\'' +
                        '}';
            }
        }
    }

    /**
     * Image metadata for an event. Only the URL is public; the size, id and name are kept for
     * toString.
     */
    public class EventImage implements Serializable {

        static final long serialVersionUID = 483512842904276L;
        @SerializedName("height")
        int mHeight;
        @SerializedName("width")
        int mWidth;
        @SerializedName("image_id")
        String mImageId;
        @SerializedName("name")
        String mName;
        @SerializedName("url")
        public String mUrl;

        public String getEventImageUrl() {
            return mUrl;
        }

        @Override
        public String toString() {
            return "EventImage{" +
                    "mHeight=" + mHeight +
                    ", mWidth=" + mWidth +
                    ", mImageId='" + mImageId + '\'' +
                    ", mName='" + mName + '\'' +
                    ", mUrl='" + mUrl + '\'' +
                    '}';
        }
    }

    /**
     * Date and time data for an event. Every date, time and offset stays the string the JSON
     * supplied; nothing here parses or converts them between time zones.
     */
    public static class EventDate implements Serializable {
        static final long serialVersionUID = 483512842904275L;
        @SerializedName("datetime")
        public String mDateTime;
        @SerializedName("endDatetime")
        public String mEndDateTime;
        @SerializedName("date")
        public String mDate;
        @SerializedName("endDate")
        public String mEndDate;
        @SerializedName("time")
        public String mTime;
        @SerializedName("endTime")
        public String mEndTime;
        @SerializedName("date_override_text")
        public String mDateOverrideText;
        @SerializedName("time_override_text")
        public String mTimeOverrideText;
        /**
         * The override flags default to false when missing. The matching override texts are
         * separate string fields that stay null in that case.
         */
        @SerializedName("has_date_override")
        public boolean mHasDateOverride;
        @SerializedName("has_time_override")
        public boolean mHasTimeOverride;
        /**
         * Parsed as a long and 0 when the key is absent; no unit is applied here.
         */
        @SerializedName("duration")
        public long mDuration;
        @SerializedName("timezone")
        public String mTimeZone;
        @SerializedName("status")
        public String mStatus;
        /**
         * Filled from "multi_day"; false when the key is absent.
         */
        @SerializedName("multi_day")
        public boolean mIsMultiDayEvent;
        @SerializedName("datetime_utc")
        public String mDateTimeUtc;
        @SerializedName("endDatetime_utc")
        public String mEndDatetimeUtc;
        @SerializedName("datetime_offset")
        public String mDateTimeOffset;
        @SerializedName("endDatetime_offset")
        public String mEndDateTimeOffset;
        /**
         * Unlike most keys here, "endApproximate", "endDatetime", "endDate" and "endTime" are
         * camelCase in the JSON, so renaming these key strings breaks parsing.
         */
        @SerializedName("endApproximate")
        public boolean endApproximate;
        /**
         * Starts as "" so a response without "display_datetime" leaves an empty string rather than
         * null.
         */
        @SerializedName("display_datetime")
        public String mDisplayDateTime = "";

        @Override
        public String toString() {
            return "EventDate{" +
                    "mIsMultiDayEvent=" + mIsMultiDayEvent +
                    ", mDateTime='" + mDateTime + '\'' +
                    ", mEndDateTime='" + mEndDateTime + '\'' +
                    ", mDate='" + mDate + '\'' +
                    ", mEndDate='" + mEndDate + '\'' +
                    ", mTime='" + mTime + '\'' +
                    ", mEndTime='" + mEndTime + '\'' +
                    ", mHasDateOverride=" + mHasDateOverride +
                    ", mHasTimeOverride=" + mHasTimeOverride +
                    ", mDuration=" + mDuration +
                    ", mTimeZone='" + mTimeZone + '\'' +
                    ", mStatus='" + mStatus + '\'' +
                    ", mDateTimeUtc='" + mDateTimeUtc + '\'' +
                    ", mEndDatetimeUtc='" + mEndDatetimeUtc + '\'' +
                    ", mDateTimeOffset='" + mDateTimeOffset + '\'' +
                    ", mEndDateTimeOffset='" + mEndDateTimeOffset + '\'' +
                    ", endApproximate=" + endApproximate +
                    ", mDateOverrideText='" + mDateOverrideText + '\'' +
                    ", mTimeOverrideText='" + mTimeOverrideText + '\'' +
                    ", mDisplayDateTime='" + mDisplayDateTime + '\'' +
                    '}';
        }
    }

    /**
     * Holds the "_links" object; only its "self" entry is read.
     */
    class Link implements Serializable {

        static final long serialVersionUID = 483512842904273L;
        @SerializedName("self")
        Self mSelf = new Self();

        @Override
        public String toString() {
            return "Link{" +
                    "mSelf=" + mSelf +
                    '}';
        }

        /**
         * Holds only the "href" string. With no toString of its own, it prints as the default
         * Object text inside Link.toString.
         */
        private class Self implements Serializable {

            static final long serialVersionUID = 483512842904274L;

            @SerializedName("href")
            String mHref;
        }
    }

    /**
     * Attraction data for an event, kept only for toString.
     */
    public class Attraction implements Serializable {

        static final long serialVersionUID = 483512842903216433L;
        @SerializedName("name")
        String mName;
        @SerializedName("type")
        String mType;
        @SerializedName("id")
        String mId;
        @SerializedName("test")
        boolean mTest;
        @SerializedName("url")
        String mUrl;
        @SerializedName("locale")
        String mLocale;

        @Override
        public String toString() {
            return "Attraction{" +
                    "mName='" + mName + '\'' +
                    ", mType='" + mType + '\'' +
                    ", mId='" + mId + '\'' +
                    ", mTest=" + mTest +
                    ", mUrl='" + mUrl + '\'' +
                    ", mLocale='" + mLocale + '\'' +
                    '}';
        }
    }

    /**
     * One entry of the "host_orders" array. All order identifiers and the status stay strings
     * exactly as sent.
     */
    public class HostOrder implements Serializable {

        static final long serialVersionUID = 4835128422848216433L;
        @SerializedName("order_id")
        public String mOrderId;

        @SerializedName("display_order_id")
        public String mDisplayOrderId;

        @SerializedName("legacy_order_id")
        public String mLegacyOrderId;

        @SerializedName("encoded_order_id")
        public String mEncodedOrderId;

        @SerializedName("order_status")
        public String mOrderStatus;

        @SerializedName("order_number")
        public String mOrderNumber;

        @Override
        public String toString() {
            return "HostOrder{" +
                    "mOrderId='" + mOrderId + '\'' +
                    ", mDisplayOrderId='" + mDisplayOrderId + '\'' +
                    ", mLegacyOrderId='" + mLegacyOrderId + '\'' +
                    ", mEncodedOrderId='" + mEncodedOrderId + '\'' +
                    ", mOrderStatus='" + mOrderStatus + '\'' +
                    ", mOrderNumber='" + mOrderNumber + '\'' +
                    '}';
        }
    }

    /**
     * One event from the "events" array: identifiers, flags, counts and nested detail objects.
     * Some counts can be overwritten through setters after parsing.
     */
    public class TmEvent implements Serializable {

        static final long serialVersionUID = 483512842904272L;
        @SerializedName("archtics_event_code")
        public String mArchticsEventCode;
        @SerializedName("description")
        String mDescription;
        @SerializedName("event_code")
        String mEventCode;
        @SerializedName("event_type_name")
        String mEventTypeName;
        @SerializedName("name")
        public String mName;
        @SerializedName("host_event")
        boolean mHostEvent;
        /**
         * Both lists start empty so a missing key gives an empty list. The ids and the order
         * objects come from different JSON keys, and nothing here keeps them in step.
         */
        @SerializedName("host_order_ids")
        public List<String> mHostOrderIds = new ArrayList<>();
        @SerializedName("host_orders")
        public List<HostOrder> mHostOrders = new ArrayList<>();
        /**
         * Private, so callers read it through isPastEvent.
         */
        @SerializedName("past_event")
        private boolean mPastEvent;
        @SerializedName("hostOrderModel")
        String mHostOrderModel;
        @SerializedName("_large")
        String mLarge;
        @SerializedName("_links")
        Link mLink = new Link();
        /**
         * These nested objects are created up front, so getters return non-null values when the
         * keys are missing. An explicit JSON null still stores null.
         */
        @SerializedName("event_date")
        public EventDate mEventDate = new EventDate();
        @SerializedName("event_image")
        public EventImage mEventImage = new EventImage();
        @SerializedName("venue")
        public Venue mVenue = new Venue();
        @SerializedName("attraction")
        public Attraction mAttraction = new Attraction();
        @SerializedName("host_event_id")
        public String mHostEventId;
        /**
         * The JSON key "event_id" fills mArchticsEventId, which getArchticsEventId returns. It is
         * a different field from the private archticsEventId further down.
         */
        @SerializedName("event_id")
        public String mArchticsEventId;
        @SerializedName("event_status")
        String mEventStatus;
        @SerializedName("third_party_resale")
        boolean mThirdPartyResale;
        @SerializedName("f2f_exchange_enabled")
        boolean mF2FExchangeEnabled;
        @SerializedName("streaming_event")
        public boolean streamingEvent;
        @SerializedName("series_master")
        boolean seriesMaster;
        @SerializedName("series_child")
        boolean seriesChild;
        /**
         * Defaults to MEMBER_ID_FOR_HOST and is replaced only when the JSON holds
         * "member_id_filter".
         */
        @SerializedName("member_id_filter")
        public String memberIdFilter = MEMBER_ID_FOR_HOST;
        /**
         * "count_ticket" fills mTicketCount, while "ticket_count" fills
         * mTicketCountForInAppTransfer. The two similar keys feed different counts.
         */
        @SerializedName("count_ticket")
        public int mTicketCount;
        @SerializedName("ticket_count")
        int mTicketCountForInAppTransfer;
        @SerializedName("count_transfer")
        public int mTransferCount;
        @SerializedName("count_resale_sold")
        public int mResaleSoldCount;
        /**
         * The key contains a hyphen, "count_transfer-complete", and must match the JSON exactly.
         */
        @SerializedName("count_transfer-complete")
        public int mTransferCompleteCount;
        @SerializedName("count_resale")
        public int mResaleCount;
        /**
         * Written by setLastUpdate and read only by toString.
         */
        @SerializedName("last_update")
        long lastUpdate;

        /**
         * Kept as strings, not booleans. canBeTransfered() and canBeSold() turn them into
         * booleans, treating a missing value as true.
         */
        @SerializedName("canBeTransfered")
        String canBeTransfered;
        @SerializedName("canBeSold")
        String canBeSold;
        /**
         * No initializer: promoter branding, health check and ticket management stay null when
         * their keys are absent.
         */
        @SerializedName("promoter_branding")
        public PromoterBranding mPromoterBranding;
        @SerializedName("health_check")
        public HealthCheck mHealthCheck;

        @SerializedName("use_tmtt")
        boolean useTmtt;

        @SerializedName("ticket_management")
        public TicketManagement ticketManagement;

        @SerializedName("sportxr_event")
        public boolean isSportXREvent = false;

        @SerializedName("change_status")
        String mChangeStatus;

        public String eventId;
        public String mColor;
        public int mTransferSentCount;
        public boolean hasAddToPhoneBannerShown;
        /**
         * Filled from the "unique_id" key and returned by getTapEventId.
         */
        @SerializedName("unique_id")
        public String tapEventId;
        /**
         * Private with no getter. Only toString reads it, and it is separate from
         * mArchticsEventId.
         */
        private String archticsEventId;

        /**
         * Returns the list itself, so changes made by the caller change this event.
         */
        public List<HostOrder> getHostOrders() {
            return mHostOrders;
        }

        public boolean isPastEvent() {
            return mPastEvent;
        }

        public String getEventName() {
            return mName;
        }

        public String getEventCode() {
            return mEventCode;
        }

        public boolean isHostEvent() {
            return mHostEvent;
        }

        public Venue getVenue() {
            return mVenue;
        }

        public EventDate getEventDate() {
            return mEventDate;
        }

        public EventImage getEventImage() {
            return mEventImage;
        }

        /**
         * Final, and returns the live mHostOrderIds list rather than a copy.
         */
        public final List<String> getEventOrderIds() {
            return mHostOrderIds;
        }

        public String getHostEventId() {
            return mHostEventId;
        }

        public String getArchticsEventId() {
            return mArchticsEventId;
        }

        public int getTicketCount() {
            return mTicketCount;
        }

        public int getTicketCountForInAppTransfer() {
            return mTicketCountForInAppTransfer;
        }

        /**
         * The count setters overwrite the parsed values with no range check, so negative values
         * are stored as given.
         */
        public void setTicketCount(int ticketCount) {
            this.mTicketCount = ticketCount;
        }

        public int getTransferCount() {
            return mTransferCount;
        }

        public String getEventStatus() {
            return mEventStatus;
        }

        public void setTransferCount(int transferCount) {
            this.mTransferCount = transferCount;
        }

        public int getResaleSoldCount() {
            return mResaleSoldCount;
        }

        public void setResaleSoldCount(int resaleSoldCount) {
            this.mResaleSoldCount = resaleSoldCount;
        }

        public int getTransferCompleteCount() {
            return mTransferCompleteCount;
        }

        public void setTransferCompleteCount(int transferCompleteCount) {
            this.mTransferCompleteCount = transferCompleteCount;
        }

        public int getTransferSentCount() {
            return mTransferSentCount;
        }

        /**
         * mTransferSentCount has no annotated JSON key, so this setter is its usual source.
         */
        public void setTransferSentCount(int transferSentCount) {
            this.mTransferSentCount = transferSentCount;
        }

        public int getResaleCount() {
            return mResaleCount;
        }

        public void setResaleCount(int resaleCount) {
            this.mResaleCount = resaleCount;
        }

        public void setLastUpdate(long lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public String getTapEventId() {
            return tapEventId;
        }

        public boolean isSeriesChild() {
            return seriesChild;
        }

        boolean canBeTransfered() {
            // A null or empty string counts as true. Otherwise Boolean.valueOf gives true only for
            // "true" in any case: "TRUE" gives true, while "false", "yes" or "1" give false.
            return TextUtils.isEmpty(canBeTransfered) ? true : Boolean.valueOf(canBeTransfered);
        }

        boolean canBeSold() {
            // Same rule as canBeTransfered(): empty means true, and only "true" in any case gives
            // true.
            return TextUtils.isEmpty(canBeSold) ? true : Boolean.valueOf(canBeSold);
        }

        public boolean isF2FExchangeEnabled() {
            return mF2FExchangeEnabled;
        }

        public boolean isStreamingEvent() { return streamingEvent; }

        @Override
        public String toString() {
            // Prints every field, including the nested objects through their own toString, and
            // host orders through the list's toString of each HostOrder.
            return "TmEvent{" +
                    "mArchticsEventId='" + mArchticsEventId + '\'' +
                    ", mHostEventId='" + mHostEventId + '\'' +
                    ", tapEventId='" + tapEventId + '\'' +
                    ", mArchticsEventCode='" + mArchticsEventCode + '\'' +
                    ", mDescription='" + mDescription + '\'' +
                    ", mEventCode='" + mEventCode + '\'' +
                    ", mEventTypeName='" + mEventTypeName + '\'' +
                    ", mName='" + mName + '\'' +
                    ", mHostEvent=" + mHostEvent +
                    ", mHostOrderIds=" + mHostOrderIds +
                    ", mHostOrders=" + mHostOrders +
                    ", mPastEvent=" + mPastEvent +
                    ", mHostOrderModel='" + mHostOrderModel + '\'' +
                    ", mLarge='" + mLarge + '\'' +
                    ", mLink=" + mLink +
                    ", mEventDate=" + mEventDate +
                    ", mEventImage=" + mEventImage +
                    ", mVenue=" + mVenue +
                    ", mAttraction=" + mAttraction +
                    ", mEventStatus='" + mEventStatus + '\'' +
                    ", mThirdPartyResale=" + mThirdPartyResale +
                    ", mF2FExchangeEnabled=" + mF2FExchangeEnabled +
                    ", seriesMaster=" + seriesMaster +
                    ", seriesChild=" + seriesChild +
                    ", memberIdFilter='" + memberIdFilter + '\'' +
                    ", mTicketCount=" + mTicketCount +
                    ", mTicketCountForInAppTransfer=" + mTicketCountForInAppTransfer +
                    ", mTransferCount=" + mTransferCount +
                    ", mResaleSoldCount=" + mResaleSoldCount +
                    ", mTransferCompleteCount=" + mTransferCompleteCount +
                    ", mResaleCount=" + mResaleCount +
                    ", lastUpdate=" + lastUpdate +
                    ", canBeTransfered='" + canBeTransfered + '\'' +
                    ", canBeSold='" + canBeSold + '\'' +
                    ", streamingEvent=" + streamingEvent +
                    ", mPromoterBranding=" + mPromoterBranding +
                    ", mHealthCheck=" + mHealthCheck +
                    ", useTmtt=" + useTmtt +
                    ", ticketManagement=" + ticketManagement +
                    ", isSportXREvent=" + isSportXREvent +
                    ", mChangeStatus='" + mChangeStatus + '\'' +
                    ", archticsEventId='" + archticsEventId + '\'' +
                    ", hasAddToPhoneBannerShown=" + hasAddToPhoneBannerShown +
                    '}';
        }
    }
}
