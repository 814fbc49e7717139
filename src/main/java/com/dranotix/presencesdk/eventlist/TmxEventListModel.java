/*
 * Keeps an in-memory list of EventInfo entries in step with a cached TmEvent list in the file
 * "TmxEventList.ser". startLoadingList records the current member id and asks the repo for events.
 * handleResponse then parses the JSON, sorts postponed events last for UK configs, and tags each
 * event with a member filter. It then merges the events with the cached file, rewrites the cache,
 * and rebuilds the in-memory list through filterEvents. Later calls (updateEvent, updateAllEvents)
 * replace entries or recompute ticket counts, then write those counts back into the cached file.
 * EventInfo is the Parcelable per-event view, and its parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.dranotix.presencesdk.eventlist;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DateUtil;
import com.dranotix.presencesdk.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
* Holds the event list in memory and keeps the locally cached event list up to date.
*/
public final class TmxEventListModel {
    /**
     * Image link given to an EventInfo whose event has no image object.
     */
    private static final String BROKEN_IMAGE_URL = "http://abc.com/favorite_image.png";
    private static final String TAG = TmxEventListModel.class.getSimpleName();

    private Context mContext;
    /**
     * Member id read once at construction. filterEvents keeps only events whose memberIdFilter
     * equals it, and a null value keeps every event.
     */
    private String mSelectedMemberId;
    /**
     * Also read once at construction. When true, host events pass filterEvents without any member
     * check.
     */
    private boolean mIsDefaultAccount;

    /**
     * When false, handleResponse returns right after rebuilding the list, skipping the deletion of
     * host transfer-detail files and the ticket prefetch.
     */
    private boolean mPrefetchEnabled;
    private TmxEventListRepo mTmxEventListRepo;
    /**
     * Starts empty and is replaced by populateEventInfoList. It is cleared in handleResponse and
     * mutated in place by updateEvent and updateAllEvents. getEventInfoList hands out this same
     * instance.
     */
    private List<EventInfo> mEventInfoList = new ArrayList<>();
    /**
     * Storage for "TmxEventList.ser", read and rewritten by every cache method except getTmEvents,
     * which opens its own storage.
     */
    private TmxListDataStorage<TmxEventListResponseBody.TmEvent> mDataStore;
    /**
     * Captured when a load starts. handleResponse stamps it onto each non-host event, so the
     * response stays tied to the member that requested it even if the user's member id changes
     * before it arrives.
     */
    private String mRequestedMemberId;
    /**
     * This class only stores and returns these three values through the accessors below; none of
     * its own methods reads them.
     */
    private int mRefreshCount;
    private boolean mRefreshQuotaErrorBannerShown;
    private boolean mAlreadyRetried;


    /**
     * The member id and default-account flag are taken from UserInfoManager here and never
     * refreshed, so filterEvents keeps using construction-time values for the model's whole life.
     */
    TmxEventListModel(Context context, TmxEventListRepo tmxEventListRepo, boolean prefetchEnabled, TmxListDataStorage<TmxEventListResponseBody.TmEvent> dataStore) {
        mContext = context;
        mSelectedMemberId = UserInfoManager.getInstance(context).getMemberId();
        mIsDefaultAccount = UserInfoManager.getInstance(context).isDefaultAccount();
        mTmxEventListRepo = tmxEventListRepo;
        mPrefetchEnabled = prefetchEnabled;
        mDataStore = dataStore;
    }

    void incrementRefreshCount() { mRefreshCount++; }

    int getRefreshCount() { return mRefreshCount; }

    void resetRefreshCount() { mRefreshCount = 0; }

    boolean isErrorBannerShown() { return mRefreshQuotaErrorBannerShown; }

    void setErrorBannerShown(boolean shown) { mRefreshQuotaErrorBannerShown = shown; }

    void setAlreadyRetried(boolean retried) { mAlreadyRetried = retried; }

    boolean getAlreadyRetried() { return mAlreadyRetried; }


    /**
     * Call this before handleResponse: the member id recorded here is what non-host events get as
     * their memberIdFilter. If it is skipped, those filters stay null.
     */
    void startLoadingList(TmxNetworkRequestListener tmxNetworkRequestListener) {
        mRequestedMemberId = UserInfoManager.getInstance(mContext).getMemberId();
        mTmxEventListRepo.getEventList(tmxNetworkRequestListener);
    }

    /**
     * Applies the same member filtering as fresh data, without touching mEventInfoList. A null
     * read from the store yields an empty list, because filterEvents handles null.
     */
    List<EventInfo> loadDataFromCache() {
        List<TmxEventListResponseBody.TmEvent> tmEvents = mDataStore.getLatestKnownDataFromLocalFile("TmxEventList.ser");
        return filterEvents(tmEvents);
    }

    void populateEventInfoList(List<TmxEventListResponseBody.TmEvent> events) {
        Log.d(TAG, "populateEventInfoList() called with: events = [" + events + "]");
        // The field is replaced by a new list rather than filled in place, so earlier references
        // returned by getEventInfoList keep their old contents.
        mEventInfoList = filterEvents(events);
        checkIfGameDayOnList(mEventInfoList);
    }


    /**
     * A host event is kept outright for the default account; otherwise it goes through the member
     * check like any other event. With mSelectedMemberId "A": an event tagged "A" is kept, one
     * tagged "B" is dropped. Host events tagged "*HOST*" by handleResponse pass for a non-default
     * account only when mSelectedMemberId is null. Null input gives an empty list.
     */
    List<EventInfo> filterEvents(List<TmxEventListResponseBody.TmEvent> events) {
        Log.d(TAG, "filterEvents() called with: events = [" + events + "]");
        List<EventInfo> eventInfoList = new ArrayList<>();
        if (events == null) {
            return eventInfoList;
        }
        for (TmxEventListResponseBody.TmEvent event : events) {
            if (event.mHostEvent) {
                if (mIsDefaultAccount) {
                    eventInfoList.add(new EventInfo(event));
                    continue;
                }
            }
            if (mSelectedMemberId == null) {
                eventInfoList.add(new EventInfo(event));
                continue;
            } else if (!mSelectedMemberId.equals(event.memberIdFilter)) {
                continue;
            }
            eventInfoList.add(new EventInfo(event));
        }
        return eventInfoList;
    }

    private void checkIfGameDayOnList(List<EventInfo> events) {
        Log.d(TAG, "checkIfGameDayOnList() called with: events = [" + events + "]");
        boolean isGameDay = false;
        for (EventInfo eventInfo : events) {
            if (eventInfo.mIsHostEvent) {
                continue;
            }
            isGameDay = DateUtil.isGameDay(eventInfo.mEventDate, false);
            if (isGameDay) {
                break;
            }
        }
    }


    /*******************************************************************************************************
     ***************************** Methods that Receive responses from API's  *******************************
     *******************************************************************************************************/

    void handleResponse(String responseString) {
        // A null parse result returns early, leaving the in-memory list and the cache untouched.
        TmxEventListResponseBody eventListResponseBody = TmxEventListResponseBody.fromJson(responseString);
        if (eventListResponseBody == null) {
            return;
        }
        // Clearing in place empties any list instance already handed out by getEventInfoList
        // before the rebuild replaces the field.
        mEventInfoList.clear();

        // This list is sorted, tagged, and extended in place, and the same object is written to
        // the cache and used to rebuild the in-memory list.
        List<TmxEventListResponseBody.TmEvent> events = eventListResponseBody.getEvents();

        if (ConfigManager.getInstance(mContext).isUK()) {
            if (!events.isEmpty()) {
                // Postponed events go to the end of the list
                Collections.sort(events, (tmEventA, tmEventB) -> {
                    // Each status is reduced to whether it equals "POSTPONED" ignoring case; the
                    // four branches below cover every pairing.
                    String secondEventStatus = tmEventB.getEventStatus();
                    String firstEventStatus = tmEventA.getEventStatus();

                    // Null statuses become empty strings, so they sort as non-postponed and
                    // compareTo never sees null.
                    if (firstEventStatus == null) firstEventStatus = "";
                    if (secondEventStatus == null) secondEventStatus = "";

                    // Both postponed: the raw strings are compared, so "POSTPONED" and "Postponed"
                    // order by case, and equal strings give 0.
                    if (secondEventStatus.equalsIgnoreCase("POSTPONED") && firstEventStatus.equalsIgnoreCase("POSTPONED")) {
                        return firstEventStatus.compareTo(secondEventStatus);
                    }
                    // Only B is postponed, so A goes first.
                    if (secondEventStatus.equalsIgnoreCase("POSTPONED") && !firstEventStatus.equalsIgnoreCase("POSTPONED")) {
                        return -1;
                    } else if (!secondEventStatus.equalsIgnoreCase("POSTPONED") && firstEventStatus.equalsIgnoreCase("POSTPONED")) {
                        // Only A is postponed, so A goes after B.
                        return 1;
                    } else {
                        // Neither is postponed. Collections.sort is stable, so non-postponed
                        // events keep their server order among themselves.
                        return 0;
                    }
                });
            }
        }

        // Add indication that event is HostEvent
        for (TmxEventListResponseBody.TmEvent tmEvent : events) {
            // Tagging must happen before updateEventsCache, whose matching compares
            // memberIdFilter. Every host event gets the same "*HOST*" tag whichever member
            // requested it, so cached host events pair with new ones by event id alone.
            if (!tmEvent.mHostEvent) {
                tmEvent.memberIdFilter = mRequestedMemberId;
            } else {
                tmEvent.memberIdFilter = "*HOST*";
            }
        }
        // Store results to cache
        updateEventsCache(events);

        //Handle alert banners if present
        List<TmxAlertMessageResponseObject> alertMessageResponseObjects = eventListResponseBody.getAlertMessages();
        // Alert messages from the response are passed on before the list is rebuilt, so they are
        // processed even when the events are filtered out.
        CommonUtils.processTmxAlertMessages(mContext, alertMessageResponseObjects, "");

        // Populate event info list
        populateEventInfoList(events);

        // By this point events also holds cached entries that mergeEvents appended, so the rebuilt
        // list covers both response and cache.
        if(!mPrefetchEnabled){
            return;
        }

        // Delete existing transfer details files for HostEvents
        for (TmxEventListResponseBody.TmEvent tmEvent : events) {
            // This walk covers the merged list, so cached host events that are absent from the
            // response also lose their transfer-detail file.
            TmxObjectDataStorage<Object> dataStore = new TmxObjectDataStorage<>(mContext);
            if (tmEvent.mHostEvent) {
                //TODO: check if this is being written to anywhere
                String transferDetailsCachedFileName = String.format("%s_%s%s", tmEvent.mHostEventId, "host_transferdetails", ".ser");
                if (mContext != null) {
                    dataStore.deleteFile(mContext.getFilesDir().getAbsolutePath(), transferDetailsCachedFileName);
                }
            }
        }
        // Prefetch runs only when there are events and the config is none of UK environment, Mx,
        // Australia or New Zealand.
        if (!events.isEmpty() && mContext != null && !ConfigManager.getInstance(mContext).isUKEnvironment() && !ConfigManager.getInstance(mContext).isMx() && !ConfigManager.getInstance(mContext).isAustralia() && !ConfigManager.getInstance(mContext).isNewZealand()) {
            TmxTicketsPrefetcher.getInstance(mContext).prefetchTickets(events);
        }
    }

    /**
     * Updates the local file with the data received from the service.
     * Events that are also found in the local cache for the same member keep their cached ticket counts.
     *
     * @param events Events for locally attached primary and on-file accounts from the server.
     */
    private void updateEventsCache(List<TmxEventListResponseBody.TmEvent> events) {
        List<TmxEventListResponseBody.TmEvent> locallyCachedEvents = mDataStore.getLatestKnownDataFromLocalFile("TmxEventList.ser");

        // With no cached file the response is stored as received, with no count carry-over and no
        // merge.
        if (locallyCachedEvents != null) {
            for (TmxEventListResponseBody.TmEvent eventFromService : events) {
                for (TmxEventListResponseBody.TmEvent localEvent : locallyCachedEvents) {
                    // Pairs are matched by archtics event id; a cached event with a null id never
                    // matches anything.
                    if (localEvent.getArchticsEventId() != null && localEvent.getArchticsEventId().equals(eventFromService.getArchticsEventId())) {
                        // Found same Event in both local cache and response from API. Could be Primary or OnFile

                        if (eventFromService.memberIdFilter != null && eventFromService.memberIdFilter.equals(localEvent.memberIdFilter)) {
                            // Same member id hence just update the ticket counts

                            if (localEvent.mTicketCount != 0) {
                                // Only non-zero cached counts win. For example, cached ticket 3
                                // and transfer 0 against server ticket 0 and transfer 2 gives
                                // ticket 3 and transfer 2.
                                eventFromService.mTicketCount = localEvent.mTicketCount;
                            }
                            if (localEvent.mTransferCount != 0) {
                                eventFromService.mTransferCount = localEvent.mTransferCount;
                            }
                            if (localEvent.mResaleSoldCount != 0) {
                                eventFromService.mResaleSoldCount = localEvent.mResaleSoldCount;
                            }
                            if (localEvent.mTransferCompleteCount != 0) {
                                eventFromService.mTransferCompleteCount = localEvent.mTransferCompleteCount;
                            }
                            if (localEvent.mTransferSentCount != 0) {
                                eventFromService.mTransferSentCount = localEvent.mTransferSentCount;
                            }
                            if (localEvent.mResaleCount != 0) {
                                eventFromService.mResaleCount = localEvent.mResaleCount;
                            }
                            // The banner flag is copied even when it is false, so a cached false
                            // overrides a true sent by the server.
                            eventFromService.hasAddToPhoneBannerShown = localEvent.hasAddToPhoneBannerShown;
                        }
                    }
                }
            }
            // Cached entries absent from the response are appended to events, so the rewrite below
            // keeps them in the file.
            mergeEvents(events, locallyCachedEvents);
        }
        // A failed write is only logged; the caller still rebuilds the list from events.
        boolean eventsCachedSuccessfully = mDataStore.storeLatestDataToLocalFile(events, "TmxEventList.ser");
        if (!eventsCachedSuccessfully) {
            Log.e(TAG, "Failed to persist the latest event list to a local file.");
        }
    }

    /**
     * For each stored event, looks for a response event with the same archtics id and
     * memberIdFilter. A match takes the stored banner flag; no match appends the stored event. For
     * example, stored [E1/A, E2/A] with response [E1/A] gives [E1/A, E2/A]. Stored events with a
     * null id or null filter are always appended. Cost grows with the product of the two list
     * sizes.
     */
    @SuppressWarnings("Duplicates")
    private void mergeEvents(List<TmxEventListResponseBody.TmEvent> events, List<TmxEventListResponseBody.TmEvent> storedEvents) {
        Log.d(TAG, "mergeEvents() called with: events = [" + events + "], storedEvents = [" + storedEvents + "]");
        for (TmxEventListResponseBody.TmEvent storedEvent : storedEvents) {
            boolean found = false;
            for (TmxEventListResponseBody.TmEvent tmEvent : events) {
                if (storedEvent.getArchticsEventId() != null && storedEvent.getArchticsEventId().equals(tmEvent.getArchticsEventId())) {
                    if (storedEvent.memberIdFilter != null && storedEvent.memberIdFilter.equals(tmEvent.memberIdFilter)) {
                        found = true;
                        tmEvent.hasAddToPhoneBannerShown = storedEvent.hasAddToPhoneBannerShown;
                    }
                }
            }
            if (!found) {
                events.add(storedEvent);
            }
        }
    }

    /**
     * Returns the live list, not a copy; callers see later in-place changes.
     */
    List<EventInfo> getEventInfoList() {
        return mEventInfoList;
    }

    /**
     * Writes the in-memory counts back into matching entries of the cached file. A match needs a
     * non-empty equal id and an equal non-null memberIdFilter. Unmatched cached entries keep their
     * counts, and the file is rewritten even when nothing matched.
     */
    private void updateTicketCountInEventListCache() {
        Log.d(TAG, "updateTicketCountInEventListCache() called");
        if (mEventInfoList == null) {
            return;
        }

        List<TmxEventListResponseBody.TmEvent> storedEventList = mDataStore.getLatestKnownDataFromLocalFile("TmxEventList.ser");
        if (storedEventList == null) {
            return;
        }

        for (EventInfo eventInfo : mEventInfoList) {
            for (TmxEventListResponseBody.TmEvent tmEvent : storedEventList) {
                String archticsEventId = eventInfo.mEventId;
                // Picks the id the same way the EventInfo constructor does (host id for host
                // events, archtics id otherwise), so the two sides compare like for like.
                String localStoredEventId = tmEvent.isHostEvent() ? tmEvent.mHostEventId : tmEvent.getArchticsEventId();

                if (TextUtils.isEmpty(archticsEventId)) {
                    continue;
                } else if (TextUtils.isEmpty(localStoredEventId)) {
                    continue;
                } else if (!archticsEventId.equals(localStoredEventId)) {
                    continue;
                } else if (tmEvent.memberIdFilter == null) {
                    continue;
                } else if (!tmEvent.memberIdFilter.equals(eventInfo.memberIdFilter)) {
                    continue;
                }
                tmEvent.setTicketCount(eventInfo.mTicketCount);
                tmEvent.setResaleCount(eventInfo.mResaleCount);
                tmEvent.setResaleSoldCount(eventInfo.mResaleSoldCount);
                tmEvent.setTransferCompleteCount(eventInfo.mTransferCompleteCount);
                tmEvent.setTransferSentCount(eventInfo.mTransferSentCount);
                tmEvent.setTransferCount(eventInfo.mTransferCount);
            }
        }

        boolean updatedSuccessfully = mDataStore.storeLatestDataToLocalFile(storedEventList, "TmxEventList.ser");
        if (!updatedSuccessfully) {
            Log.e(TAG, "Failed to update ticket count in a local file.");
        }
    }


    /*******************************************************************************************************
     ****************************** Methods that assist with UI updates *************************************
     *******************************************************************************************************/

    void updateEvent(EventInfo eventInfo) {

        // Replaces every entry whose id equals the given one ignoring case and whose
        // memberIdFilter matches ignoring case. An entry with an empty filter is replaced only
        // when the incoming filter is empty too. All matches are replaced, not just the first. The
        // new counts are then persisted to the cache.
        for (int savedEventInfoIndex = 0; savedEventInfoIndex < mEventInfoList.size(); savedEventInfoIndex++) {

            EventInfo eventInfoIWant = mEventInfoList.get(savedEventInfoIndex);

            // Entries with an empty id are never replaced.
            if (TextUtils.isEmpty(eventInfoIWant.mEventId)) {
                // Do nothing
            } else if ((eventInfoIWant.mEventId.equalsIgnoreCase(eventInfo.mEventId))) {
                if (TextUtils.isEmpty(eventInfoIWant.memberIdFilter)) {
                    if (TextUtils.isEmpty(eventInfo.memberIdFilter)) {
                        mEventInfoList.set(savedEventInfoIndex, eventInfo);
                    }
                } else if (!TextUtils.isEmpty(eventInfoIWant.memberIdFilter) && eventInfoIWant.memberIdFilter.equalsIgnoreCase(eventInfo.memberIdFilter)) {
                    mEventInfoList.set(savedEventInfoIndex, eventInfo);
                }
            }
        }
        updateTicketCountInEventListCache();
    }


    void updateAllEvents(String currentMemberId, List<? extends TmxEventTicketsResponseBody.EventTicket> eventTickets) {

        // Recomputes counts for each entry that has a non-empty id from the same ticket list, then
        // persists all the counts in one write.
        for (int savedEventInfoIndex = 0; savedEventInfoIndex < mEventInfoList.size(); savedEventInfoIndex++) {
            EventInfo eventInfo = mEventInfoList.get(savedEventInfoIndex);

            if (TextUtils.isEmpty(eventInfo.mEventId)) {
                continue;
            }
            // else we do update rest of the case
            computeTicketCounts(eventInfo, eventTickets);
            mEventInfoList.set(savedEventInfoIndex, eventInfo);
        }
        updateTicketCountInEventListCache();
    }

    /**
     * Each ticket whose refEventId equals the event id adds 1 to mTicketCount, then the first
     * matching status wins. TRANSFER COMPLETE adds to complete and transfer; TRANSFER PENDING adds
     * to sent and transfer; SOLD adds to sold and resale; POSTED adds to resale. For example,
     * tickets [complete, pending, SOLD, POSTED, no status] give ticket 5, transfer 2, complete 1,
     * sent 1, resale 2, sold 1.
     */
    private void computeTicketCounts(EventInfo eventInfo, List<? extends TmxEventTicketsResponseBody.EventTicket> eventTickets) {

        // Counters are reset first so that repeated calls recount instead of accumulating.
        eventInfo.mTransferCount = 0;
        eventInfo.mResaleCount = 0;
        eventInfo.mTicketCount = 0;
        eventInfo.mResaleSoldCount = 0;
        eventInfo.mTransferCompleteCount = 0;
        eventInfo.mTransferSentCount = 0;


        for (TmxEventTicketsResponseBody.EventTicket eventTicket : eventTickets) {
            // A ticket without a ref event id is logged and counted for no event.
            if (TextUtils.isEmpty(eventTicket.refEventId)) {
                Log.e(TAG, "Event ticket ref event id is null.");

            } else if (eventTicket.refEventId.equals(eventInfo.mEventId)) {

                eventInfo.mTicketCount += 1;

                // Transfer status is checked before posting status, so a ticket carrying both
                // counts only as a transfer.
                if ("TRANSFER COMPLETE".equalsIgnoreCase(eventTicket.mTransferStatus)) {
                    eventInfo.mTransferCompleteCount += 1;
                    eventInfo.mTransferCount += 1;
                    continue;
                }
                if ("TRANSFER PENDING".equalsIgnoreCase(eventTicket.mTransferStatus)) {
                    eventInfo.mTransferCount += 1;
                    eventInfo.mTransferSentCount += 1;
                    continue;
                }
                if ("SOLD".equalsIgnoreCase(eventTicket.mPostingStatus)) {
                    eventInfo.mResaleSoldCount += 1;
                    eventInfo.mResaleCount += 1;
                    continue;
                }

                if ("POSTED".equalsIgnoreCase(eventTicket.mPostingStatus)) {
                    eventInfo.mResaleCount += 1;
                }
            }
        }
    }

    /**
     * Reads the cached file through a fresh storage, overlays fields from in-memory entries onto
     * matching cached events, and returns the result. The overlay is not written back to the file.
     */
    List<TmxEventListResponseBody.TmEvent> getTmEvents() {
        TmxListDataStorage<TmxEventListResponseBody.TmEvent> dataStore = new TmxListDataStorage<>(mContext, TmxEventListResponseBody.TmEvent.class);
        List<TmxEventListResponseBody.TmEvent> eventList = dataStore.getLatestKnownDataFromLocalFile("TmxEventList.ser");

        for (EventInfo eventInfo : mEventInfoList) {
            if (eventList.size() > 0) {
                for (TmxEventListResponseBody.TmEvent event : eventList) {
                    // Matches on the cached event's eventId field, not its archtics or host id.
                    if (eventInfo.mEventId.equals(event.eventId)) {
                        // Branding (with its color), health check and ticket management are copied
                        // only when non-null; the remaining fields below overwrite
                        // unconditionally.
                        if (eventInfo.mPromoterBranding != null) {
                            event.mPromoterBranding = eventInfo.mPromoterBranding;
                            event.mColor = eventInfo.mPromoterBranding.color;
                        }
                        if (eventInfo.mHealthCheck != null) {
                            event.mHealthCheck = eventInfo.mHealthCheck;
                        }

                        if(eventInfo.ticketManagement != null){
                            event.ticketManagement = eventInfo.ticketManagement;
                        }
                        event.isSportXREvent = eventInfo.isSportXREvent;
                        event.mHostOrders = eventInfo.mHostOrders;
                        event.mHostOrderIds = eventInfo.mHostOrderIds;
                        event.mTicketCount = eventInfo.mTicketCount;
                        event.tapEventId = eventInfo.tapEventId;
                        event.eventId = eventInfo.mEventId;
                    }
                }
            }
        }
        return eventList;
    }

    /**
     * Flattened copy of one TmEvent for display, carrying its counts and member filter. Parcelable
     * so it can travel in Android bundles and intents.
     */
    public static class EventInfo implements Parcelable {
        public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
            @Override
            public EventInfo createFromParcel(Parcel in) {
                return new EventInfo(in);
            }

            @Override
            public EventInfo[] newArray(int size) {
                return new EventInfo[size];
            }
        };
        /**
         * Host event id for host events, archtics event id otherwise; this is the key that all
         * matching in the model uses.
         */
        public String mEventId;
        String mEventCode;
        public String mEventName;
        public String mEventVenue;
        public String mEventVenueDetails;
        public String mEventVenueId;
        public String mEventTimeZone;
        public String mEventImageLink;
        public TmxEventListResponseBody.EventDate mEventDate;
        public List<String> mHostOrderIds;
        public List<TmxEventListResponseBody.HostOrder> mHostOrders;
        public boolean mIsHostEvent;
        public String mHostEventId;
        public boolean mIsPastEvent;
        public int mTicketCount;
        public int mTransferCount;
        public int mResaleSoldCount;  /* Resale tickets that are sold */
        public int mTransferCompleteCount;  /* Transfers that are complete */
        public int mTransferSentCount;  /* Transfers that are pending */
        public int mResaleCount;
        public String mArtistId;
        public String mArtistName;
        /**
         * Stays "" when the event has no date or no display string.
         */
        public String mDisplayDateTime = "";
        public String mCountry;
        public boolean mF2FExchangeEnabled;
        public boolean mThirdPartyResale;
        public String eventStatus;
        public TmxEventListResponseBody.PromoterBranding mPromoterBranding;
        public TmxEventListResponseBody.HealthCheck mHealthCheck;
        public TmxEventListResponseBody.TicketManagement ticketManagement;
        private boolean seriesChild;
        /**
         * Set only through the parcel in this class; 0 when built from a TmEvent.
         */
        public long lastUpdate = 0;

        public boolean hasAddToPhoneBannerShown;
        /**
         * Copied from the TmEvent; entries are matched against the cache by this value together
         * with the id.
         */
        public String memberIdFilter;
        public String tapEventId;
        public boolean canBeTransfered;
        public boolean canBeSold;
        public boolean mStreamingEvent;
        public boolean isSportXREvent;
        public boolean mUseTmtt;
        /**
         * Latitude and longitude stay 0 when the venue or its geolocation is missing.
         */
        public float latitude;
        public float longitude;

        /**
         * For example, a host event with host id "H1" and archtics id "A9" gets mEventId "H1"; a
         * non-host event gets "A9".
         */
        public EventInfo(TmxEventListResponseBody.TmEvent tmEvent) {
            mEventId = tmEvent.mHostEvent ? tmEvent.mHostEventId : tmEvent.mArchticsEventId;
            mHostOrderIds = tmEvent.mHostOrderIds;
            mEventName = tmEvent.getEventName();
            mEventDate = tmEvent.mEventDate;
            memberIdFilter = tmEvent.memberIdFilter;
            this.hasAddToPhoneBannerShown = tmEvent.hasAddToPhoneBannerShown;

            // Without a venue, the name becomes "" while the venue id, details and country stay
            // null.
            if (tmEvent.getVenue() != null) {
                mEventVenue = tmEvent.getVenue().getVenueName();
                mEventVenueId = tmEvent.getVenue().getVenueId();
                mEventVenueDetails = tmEvent.getVenue().getVenueAddress();
                TmxEventListResponseBody.Venue.Address address = tmEvent.getVenue().getAddress();
                // mCountry stays null when the venue has no address.
                if (address == null) {
                } else {
                    mCountry = address.getCountry();
                }
            } else {
                mEventVenue = "";
            }

            // Without an image object, the fixed fallback link is used.
            if (tmEvent.getEventImage() != null) {
                mEventImageLink = tmEvent.getEventImage().getEventImageUrl();
            } else {
                mEventImageLink = BROKEN_IMAGE_URL;
            }
            mEventCode = tmEvent.mEventCode;
            mIsHostEvent = tmEvent.mHostEvent;
            mHostEventId = tmEvent.mHostEventId;
            // The time zone falls back to "" rather than null when there is no venue.
            mEventTimeZone = tmEvent.getVenue() == null ? "" : tmEvent.getVenue().mTimeZone;
            mIsPastEvent = tmEvent.isPastEvent();
            eventStatus = tmEvent.mEventStatus;
            if (tmEvent.mAttraction == null) {
            } else {

                mArtistId = tmEvent.mAttraction.mId;
                mArtistName = tmEvent.mAttraction.mName;
            }

            mHostOrders = tmEvent.getHostOrders();
            mThirdPartyResale = tmEvent.mThirdPartyResale;
            mTicketCount = tmEvent.getTicketCount();
            mTransferCompleteCount = tmEvent.getTransferCompleteCount();
            mTransferSentCount = tmEvent.getTransferSentCount();
            mTransferCount = tmEvent.getTransferCount();
            mResaleSoldCount = tmEvent.getResaleSoldCount();
            mResaleCount = tmEvent.getResaleCount();
            tapEventId = tmEvent.getTapEventId();
            seriesChild = tmEvent.isSeriesChild();
            canBeTransfered = tmEvent.canBeTransfered();
            canBeSold = tmEvent.canBeSold();
            mF2FExchangeEnabled = tmEvent.isF2FExchangeEnabled();
            mStreamingEvent = tmEvent.isStreamingEvent();
            if (tmEvent.mEventDate == null) {
            } else {
                if (tmEvent.mEventDate.mDisplayDateTime == null) {
                } else {
                    mDisplayDateTime = tmEvent.mEventDate.mDisplayDateTime;
                }
            }
            this.mPromoterBranding = tmEvent.mPromoterBranding;
            this.mHealthCheck = tmEvent.mHealthCheck;
            this.ticketManagement = tmEvent.ticketManagement;
            this.isSportXREvent = tmEvent.isSportXREvent;
            this.mUseTmtt = tmEvent.useTmtt;
            if (tmEvent.getVenue() == null) {
            } else {
                if (tmEvent.getVenue().getGeoLocation() == null) {
                } else {
                    this.latitude = tmEvent.getVenue().getGeoLocation().getLatitude();
                    this.longitude = tmEvent.getVenue().getGeoLocation().getLongitude();
                }
            }
        }

        @Override
        public String toString() {
            // String.format prints null fields as "null", for example "null Arena".
            return String.format("%s %s", mEventName, mEventVenue);
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Adding, removing or
         * reordering a field in one method without the other shifts every later read.
         */
        private EventInfo(Parcel in) {
            mEventId = in.readString();
            mHostOrderIds = new ArrayList<>();
            in.readStringList(mHostOrderIds);
            mEventName = in.readString();
            // Serializable fields come back through Java serialization and are cast to their
            // declared types.
            mEventDate = (TmxEventListResponseBody.EventDate) in.readSerializable();
            mEventVenue = in.readString();
            mEventVenueId = in.readString();
            mEventVenueDetails = in.readString();
            mEventImageLink = in.readString();

            mTicketCount = in.readInt();
            mTransferCount = in.readInt();
            mResaleSoldCount = in.readInt();
            mTransferCompleteCount = in.readInt();
            mTransferSentCount = in.readInt();
            mResaleCount = in.readInt();

            mEventCode = in.readString();
            // Booleans travel as bytes, and any non-zero byte reads as true.
            mIsHostEvent = in.readByte() != 0;
            mHostEventId = in.readString();
            mEventTimeZone = in.readString();
            mIsPastEvent = in.readByte() != 0;
            mArtistId = in.readString();
            mArtistName = in.readString();
            mHostOrders = new ArrayList<>();
            mHostOrders = (List<TmxEventListResponseBody.HostOrder>) in.readSerializable();
            eventStatus = in.readString();
            mThirdPartyResale = in.readByte() != 0;
            lastUpdate = in.readLong();
            tapEventId = in.readString();
            seriesChild = in.readByte() != 0;
            memberIdFilter = in.readString();
            this.hasAddToPhoneBannerShown = in.readByte() != 0;
            this.canBeTransfered = in.readByte() != 0;
            this.canBeSold = in.readByte() != 0;
            mF2FExchangeEnabled = in.readByte() != 0;
            mStreamingEvent = in.readByte() != 0;
            mDisplayDateTime = in.readString();
            this.mCountry = in.readString();
            this.mPromoterBranding = (TmxEventListResponseBody.PromoterBranding) in.readSerializable();
            this.mHealthCheck = (TmxEventListResponseBody.HealthCheck) in.readSerializable();
            this.ticketManagement = (TmxEventListResponseBody.TicketManagement) in.readSerializable();
            this.isSportXREvent = in.readByte() != 0;
            this.mUseTmtt = in.readByte() != 0;
            this.latitude = in.readFloat();
            this.longitude = in.readFloat();
        }

        /**
         * Returns 0: nothing in this object needs special parcel handling such as file
         * descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here defines the parcel layout read by the private constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mEventId);
            dest.writeStringList(mHostOrderIds);
            dest.writeString(mEventName);
            dest.writeSerializable(mEventDate);
            dest.writeString(mEventVenue);
            dest.writeString(mEventVenueId);
            dest.writeString(mEventVenueDetails);
            dest.writeString(mEventImageLink);
            dest.writeInt(mTicketCount);
            dest.writeInt(mTransferCount);
            dest.writeInt(mResaleSoldCount);
            dest.writeInt(mTransferCompleteCount);
            dest.writeInt(mTransferSentCount);
            dest.writeInt(mResaleCount);
            dest.writeString(mEventCode);
            dest.writeByte((byte) (mIsHostEvent ? 1 : 0));
            dest.writeString(mHostEventId);
            dest.writeString(mEventTimeZone);
            dest.writeByte((byte) (mIsPastEvent ? 1 : 0));
            dest.writeString(mArtistId);
            dest.writeString(mArtistName);
            // The cast requires mHostOrders to be a Serializable List implementation such as
            // ArrayList; any other implementation makes it throw ClassCastException.
            dest.writeSerializable((Serializable) mHostOrders);
            dest.writeString(eventStatus);
            dest.writeByte((byte) (mThirdPartyResale ? 1 : 0));
            dest.writeLong(lastUpdate);
            dest.writeString(tapEventId);
            dest.writeByte((byte) (seriesChild ? 1 : 0));
            dest.writeString(memberIdFilter);
            dest.writeByte((byte) (hasAddToPhoneBannerShown ? 1 : 0));
            dest.writeByte((byte) (canBeTransfered ? 1 : 0));
            dest.writeByte((byte) (canBeSold ? 1 : 0));
            dest.writeByte((byte) (mF2FExchangeEnabled ? 1 : 0));
            dest.writeByte((byte) (mStreamingEvent ? 1 : 0));
            dest.writeString(mDisplayDateTime);
            dest.writeString(mCountry);
            dest.writeSerializable(mPromoterBranding);
            dest.writeSerializable(mHealthCheck);
            dest.writeSerializable(ticketManagement);
            dest.writeByte((byte) (isSportXREvent ? 1 : 0));
            dest.writeByte((byte) (mUseTmtt ? 1 : 0));
            dest.writeFloat(latitude);
            dest.writeFloat(longitude);
        }

        /**
         * seriesChild is private, so this getter is its only read access outside the class.
         */
        public boolean isSeriesChild() {
            return seriesChild;
        }
    }
}
