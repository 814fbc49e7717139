/*
 * Holds the event info and ticket lists behind a tickets pager and answers status questions about
 * them, mostly by scanning tickets for status strings such as "AVAILABLE". Callers fill the full
 * list through setEventTicketList and the transferable and saleable lists through their setters,
 * and flip the selection, transfer and resale flags as the screen changes. setEventTicketList must
 * run before updateEventTicketsList, isF2FTicketOnTheList and the isAny… checks, and
 * setTransferableTickets before getTransferableTickets, since those read their list without a null
 * check. Tickets are grouped into orders by getOrderDataList, and getPresenceEventOrder merges
 * those groups with a cached event to build the result handed onward.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dranotix.presencesdk.ExperienceConfiguration;
import com.dranotix.presencesdk.PresenceEventOrders;
import com.dranotix.presencesdk.PresenceModuleDelegate;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.TmEventPresenceKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class TmxTicketsPagerModel {

    private static final String TAG = TmxTicketsPagerModel.class.getSimpleName();
    private Context mContext;
    /**
     * Full ticket list, null until setEventTicketList gets a non-null list; afterwards
     * updateEventTicketsList refills this same object in place.
     */
    private List<TmxEventTicketsResponseBody.EventTicket> mEventTicketList;
    /**
     * Kept exactly as passed and unfiltered; getTransferableTickets applies the status filter each
     * time it is read.
     */
    private List<TmxEventTicketsResponseBody.EventTicket> mTransferableTickets;
    private List<TmxEventTicketsResponseBody.EventTicket> mSaleableTickets;
    private TmxEventListModel.EventInfo mEventInfo;
    private ExperienceConfiguration mExperienceConfiguration;
    private TmxEventTicketsResponseBody.EventTicket mTicketToSelect;
    private boolean mTransferInProgress; //Indicates whether transfer is in progress or not
    private boolean mResaleInProgress;
    private boolean mIsSeriesChild;

    /**
     * eventInfo may be null; the getters below then fall back to "", false, null or, for
     * isHostEvent, true.
     */
    TmxTicketsPagerModel(Context context, ExperienceConfiguration experienceConfiguration, TmxEventListModel.EventInfo eventInfo, boolean isSeriesChild) {
        mContext = context;
        mExperienceConfiguration = experienceConfiguration;
        mEventInfo = eventInfo;
        mIsSeriesChild = isSeriesChild;
    }

    public TmxEventListModel.EventInfo getEventInfo() {
        return mEventInfo;
    }

    ExperienceConfiguration getExperienceConfiguration() {
        return mExperienceConfiguration;
    }

    /**
     * Falls back to the first transferable ticket's name when the full list is null or empty, and
     * to "" when neither list has a ticket.
     */
    String getEventName() {
        if (mEventTicketList != null && !mEventTicketList.isEmpty()) {
            return mEventTicketList.get(0).mEventName;
        } else if (mTransferableTickets != null && !mTransferableTickets.isEmpty()) {
            return mTransferableTickets.get(0).mEventName;
        }
        return "";
    }

    /**
     * With no event info the event counts as a host event, which also satisfies the first
     * condition of isNorthAmericaRegion.
     */
    boolean isHostEvent() {
        if (mEventInfo != null) {
            return mEventInfo.mIsHostEvent;
        }
        return true;
    }

    boolean getIsSeriesChild() {
        return mIsSeriesChild;
    }

    boolean isExperienceEnabled() {
        return PresenceSDK.getPresenceSDK(mContext).isExperienceEnabled();
    }

    boolean isAustralia() {
        return "en-AU".equalsIgnoreCase(LocaleHelper.getForcedLocale(mContext));
    }

    /**
     * A null argument is ignored and the previous list kept; a non-null one is copied so later
     * changes to the caller's list do not reach this model.
     */
    void setEventTicketList(List<TmxEventTicketsResponseBody.EventTicket> eventTicketList) {
        if (eventTicketList != null)
            mEventTicketList = new ArrayList<>(eventTicketList);
    }

    /**
     * Replaces the ticket list and returns the page index to show. It tries an equal ticket first,
     * then for each ticket in order a seat-id match (host tickets only), then a case-insensitive
     * section-row-seat label match, so the first ticket in list order wins. It returns
     * currentPosition when nothing matches, and -1 when there is no previous ticket or
     * currentPosition falls outside the new list.
     */
    int updateEventTicketsList(List<TmxEventTicketsResponseBody.EventTicket> ticketsList, int currentPosition, TmxEventTicketsResponseBody.EventTicket previousSelectedTicket) {
        mEventTicketList.clear();
        mEventTicketList.addAll(ticketsList);
        // The bounds check is against the refreshed list, so a position valid only in the old list
        // gives -1.
        if (previousSelectedTicket != null && currentPosition >= 0 && currentPosition < mEventTicketList.size()) {
            // Relies on the ticket class's equals; indexOf returns the first equal element.
            if (mEventTicketList.contains(previousSelectedTicket))
                return mEventTicketList.indexOf(previousSelectedTicket);


            for (TmxEventTicketsResponseBody.EventTicket eventTicket : mEventTicketList) {

                if (previousSelectedTicket.mIsHostTicket) {
                    if (hostSeatIdMatches(previousSelectedTicket, eventTicket)) {
                        return mEventTicketList.indexOf(eventTicket);
                    }
                }

                // Example: previous labels "A","10","5" give "A-10-5", and a ticket with
                // "a","10","5" gives "a-10-5", which matches ignoring case.
                if (hasSectionRowAndSeat(previousSelectedTicket, eventTicket)) {
                    String previousSelectedTicketLabel = String.format("%s-%s-%s",
                            previousSelectedTicket.mSectionLabel,
                            previousSelectedTicket.mRowLabel,
                            previousSelectedTicket.mSeatLabel);
                    String eventTicketLabel = String.format("%s-%s-%s",
                            eventTicket.mSectionLabel,
                            eventTicket.mRowLabel,
                            eventTicket.mSeatLabel);
                    if (previousSelectedTicketLabel.equalsIgnoreCase(eventTicketLabel)) {
                        return mEventTicketList.indexOf(eventTicket);
                    }
                }
            }
            // No match: the pager stays on the same index even if a different ticket now sits
            // there.
            return currentPosition;
        }
        return -1;
    }

    /**
     * A null or empty seat id on either ticket never counts as a match.
     */
    private boolean hostSeatIdMatches(TmxEventTicketsResponseBody.EventTicket previousSelectedTicket, TmxEventTicketsResponseBody.EventTicket eventTicket) {
        if (TextUtils.isEmpty(previousSelectedTicket.getSeatId()))
            return false;
        if (TextUtils.isEmpty(eventTicket.getSeatId()))
            return false;
        return previousSelectedTicket.getSeatId().equalsIgnoreCase(eventTicket.getSeatId());
    }

    /**
     * True only when all three labels are non-empty on both tickets; it does not compare them.
     */
    private boolean hasSectionRowAndSeat(TmxEventTicketsResponseBody.EventTicket previousSelectedTicket, TmxEventTicketsResponseBody.EventTicket eventTicket) {
        if (TextUtils.isEmpty(previousSelectedTicket.mSectionLabel))
            return false;
        if (TextUtils.isEmpty(previousSelectedTicket.mRowLabel))
            return false;
        if (TextUtils.isEmpty(previousSelectedTicket.mSeatLabel))
            return false;

        if (TextUtils.isEmpty(eventTicket.mSectionLabel))
            return false;
        if (TextUtils.isEmpty(eventTicket.mRowLabel))
            return false;
        if (TextUtils.isEmpty(eventTicket.mSeatLabel))
            return false;

        return true;
    }

    /**
     * Null when the list was never set or is empty.
     */
    TmxEventTicketsResponseBody.EventTicket getFirstTicket() {
        List<TmxEventTicketsResponseBody.EventTicket> allTickets = getAllTickets();
        if (allTickets != null && !allTickets.isEmpty()) {
            return allTickets.get(0);
        }
        return null;
    }

    List<TmxEventTicketsResponseBody.EventTicket> getAllTickets() {
        return mEventTicketList;
    }

    void setTransferableTickets(List<TmxEventTicketsResponseBody.EventTicket> transferableTickets) {
        mTransferableTickets = transferableTickets;
    }

    /**
     * Keeps tickets whose transfer status is exactly "AVAILABLE" (case-sensitive) and whose
     * posting status is non-empty and not "PENDING POSTED" (compared ignoring case). A ticket with
     * no posting status is dropped. Returns a new list each call, never null.
     */
    List<TmxEventTicketsResponseBody.EventTicket> getTransferableTickets() {
        List<TmxEventTicketsResponseBody.EventTicket> transferableTickets = new ArrayList<>();
        for (TmxEventTicketsResponseBody.EventTicket ticket : mTransferableTickets) {
            if (TextUtils.isEmpty(ticket.mTransferStatus))
                continue;
            if (!ticket.mTransferStatus.equals("AVAILABLE"))
                continue;
            if (TextUtils.isEmpty(ticket.mPostingStatus))
                continue;
            if (ticket.mPostingStatus.equalsIgnoreCase("PENDING POSTED"))
                continue;

            transferableTickets.add(ticket);
        }
        return transferableTickets;
    }

    boolean hasTransferableTickets() {
        // Builds the filtered list twice per call; true when at least one ticket passes the
        // filter.
        return getTransferableTickets() != null && !getTransferableTickets().isEmpty();
    }

    void setSaleableTickets(List<TmxEventTicketsResponseBody.EventTicket> saleableTickets) {
        mSaleableTickets = saleableTickets;
    }

    List<TmxEventTicketsResponseBody.EventTicket> getSaleableTickets() {
        return mSaleableTickets;
    }

    /**
     * False for a null or empty saleable list.
     */
    boolean hasSaleableTickets() {
        return getSaleableTickets() != null && !getSaleableTickets().isEmpty();
    }

    /**
     * True if any ticket in the full list has fan-to-fan exchange enabled.
     */
    boolean isF2FTicketOnTheList() {
        for (TmxEventTicketsResponseBody.EventTicket eventTicket : mEventTicketList) {
            if (eventTicket.mIsF2FExchangeEnabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one ticket carries a non-null, non-empty action list; false when the list is
     * unset.
     */
    boolean hasTicketActions() {
        List<TmxEventTicketsResponseBody.EventTicket> allTickets = getAllTickets();
        if (allTickets != null) {
            for (TmxEventTicketsResponseBody.EventTicket eventTicket : allTickets) {
                if (eventTicket.mTicketActions == null || eventTicket.mTicketActions.isEmpty()) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    boolean hasHealthCheck() {
        return mEventInfo != null && mEventInfo.mHealthCheck != null;
    }

    /**
     * Requires both a host event or a configured Archtics API key, and a US or Canada
     * configuration.
     */
    boolean isNorthAmericaRegion() {
        boolean isArchticsOrHost = isHostEvent() || !TextUtils.isEmpty(ConfigManager.getInstance(mContext).getArchticsApiKey());
        boolean isUsOrCA = ConfigManager.getInstance(mContext).isUS() || ConfigManager.getInstance(mContext).isCanada();

        return isArchticsOrHost && isUsOrCA;
    }

    /**
     * False without an Archtics key; otherwise true only when no ticket in any order group is a
     * host ticket. Tickets left out of every group are not counted.
     */
    boolean isArchticsOnly() {
        if (TextUtils.isEmpty(ConfigManager.getInstance(mContext).getArchticsApiKey()))
            return false;

        int hClientTicketCount = 0;
        for (OrderData orderData : getOrderDataList()) {
            for (TmxEventTicketsResponseBody.EventTicket ticket : orderData.getTickets()) {

                if (ticket.isHostTicket())
                    hClientTicketCount++;

            }
        }

        return hClientTicketCount == 0;
    }

    TmxEventListResponseBody.HealthCheck getHealthCheck() {
        if (mEventInfo != null) {
            return mEventInfo.mHealthCheck;
        }
        return null;
    }

    /**
     * Null when the list is unset, the position is out of range, or that ticket has no actions.
     */
    List<TmxEventTicketsResponseBody.TicketAction> getTicketActions(int currentPosition) {
        List<TmxEventTicketsResponseBody.EventTicket> allTickets = getAllTickets();
        if (allTickets != null && currentPosition >= 0 && currentPosition < allTickets.size()) {
            TmxEventTicketsResponseBody.EventTicket eventTicket = allTickets.get(currentPosition);
            if (eventTicket.mTicketActions != null) {
                return eventTicket.mTicketActions;
            }
        }
        return null;
    }

    void setTicketToSelect(TmxEventTicketsResponseBody.EventTicket ticket) {
        mTicketToSelect = ticket;
    }

    TmxEventTicketsResponseBody.EventTicket getTicketToSelect() {
        return mTicketToSelect;
    }

    void setTransferInProgress(boolean isTransferInProgress) {
        mTransferInProgress = isTransferInProgress;
    }

    boolean isTransferInProgress() {
        return mTransferInProgress;
    }

    void setResaleInProgress(boolean mResaleInProgress) {
        this.mResaleInProgress = mResaleInProgress;
    }

    boolean isResaleInProgress() {
        return mResaleInProgress;
    }

    /**
     * Decides from the first saleable ticket alone; later tickets are not checked.
     */
    boolean hasFanToFanTickets() {
        List<TmxEventTicketsResponseBody.EventTicket> saleableTickets = getSaleableTickets();
        if (saleableTickets == null) {
            return false;
        }
        if (saleableTickets.isEmpty()) {
            return false;
        }
        TmxEventTicketsResponseBody.EventTicket firstTicket = saleableTickets.get(0);
        return firstTicket.mIsF2FExchangeEnabled;
    }

    /**
     * Returns "" rather than null so callers such as getPresenceOrders always get a string.
     */
    String getEventId() {
        if (mEventInfo == null) {
            return "";
        }
        if (mEventInfo.mEventId != null)
            return mEventInfo.mEventId;
        return "";
    }

    String getVenueId() {
        if (mEventInfo == null) {
            return "";
        }
        if (mEventInfo.mEventVenueId != null)
            return mEventInfo.mEventVenueId;
        return "";
    }

    /**
     * Needs ticket management present and enabled, and then the answer is the SportXR flag itself.
     */
    boolean isManageTicketsEnabled() {
        if (mEventInfo == null) {
            return false;
        }
        if (mEventInfo.ticketManagement == null) {
            return false;
        }
        if (!mEventInfo.ticketManagement.manageEnabled) {
            return false;
        }
        return mEventInfo.isSportXREvent;
    }

    boolean isSportsXR() {
        if(mEventInfo == null) {
            return false;
        }
        return mEventInfo.isSportXREvent;
    }

    /**
     * Falls back to "" when event info, ticket management or its URL is missing.
     */
    String getManageTicketsUrl() {

        if (mEventInfo == null) {
            return "";
        }
        if (mEventInfo.ticketManagement == null) {
            return "";
        }
        if (mEventInfo.ticketManagement.manageUrl != null)
            return mEventInfo.ticketManagement.manageUrl;

        return "";

    }

    /**
     * With host orders and a ticket list, builds one group per host order holding the tickets
     * whose order id equals that order's legacy id. Example: legacy ids "L1","L2" and tickets
     * t1(L1), t2(L1), t3(X) give L1:{t1,t2}, L2:{} and leave t3 out. Host orders with a null
     * legacy id get empty groups. Otherwise it groups by each ticket's own order id.
     */
    ArrayList<OrderData> getOrderDataList() {

        ArrayList<OrderData> appGroups = new ArrayList<>();

        if (mEventInfo == null || mEventInfo.mHostOrders == null || mEventTicketList == null) {
            return getOrderDataFromOrderIds();
        }

        for (TmxEventListResponseBody.HostOrder hostOrder : mEventInfo.mHostOrders) {
            List<TmxEventTicketsResponseBody.EventTicket> eventTikcets = new ArrayList<>();
            for (TmxEventTicketsResponseBody.EventTicket ticket : mEventTicketList) {
                if (hostOrder.mLegacyOrderId == null) {
                    continue;
                } else if (!hostOrder.mLegacyOrderId.equals(ticket.mOrderId)) {
                    continue;
                }
                eventTikcets.add(ticket);

            }
            // Each order carries all four host ids plus the event's latitude and longitude.
            appGroups.add(new OrderData(new Order(hostOrder.mOrderId, hostOrder.mDisplayOrderId, hostOrder.mEncodedOrderId, hostOrder.mLegacyOrderId, new PresenceModuleDelegate.LatLng(mEventInfo.latitude,mEventInfo.longitude)), eventTikcets));
        }
        return appGroups;
    }

    /**
     * Matches "AVAILABLE" ignoring case and, unlike getTransferableTickets, ignores posting
     * status.
     */
    public boolean isAnyOrderTransferrable() {

        for (TmxEventTicketsResponseBody.EventTicket ticket : mEventTicketList) {
            if ("AVAILABLE".equalsIgnoreCase(ticket.mTransferStatus))
                return true;
        }

        return false;
    }

    /**
     * A ticket counts when its posting status is "AVAILABLE" and its transfer status is not
     * "TRANSFER COMPLETE", both ignoring case.
     */
    public boolean isAnyOrderSaleable() {

        for (TmxEventTicketsResponseBody.EventTicket ticket : mEventTicketList) {
            if (!"AVAILABLE".equalsIgnoreCase(ticket.mPostingStatus))
                continue;
            else if ("TRANSFER COMPLETE".equalsIgnoreCase(ticket.mTransferStatus))
                continue;

            return true;
        }

        return false;
    }

    /**
     * Groups tickets by order id, skipping tickets with a null id. Example: tickets t1(o1),
     * t2(o2), t3(o1) give o1:[t1,t3] and o2:[t2]. Group order follows HashMap iteration, not
     * ticket order.
     */
    private ArrayList<OrderData> getOrderDataFromOrderIds() {
        ArrayList<OrderData> orderDataListFromEventIds = new ArrayList<>();
        Map<String, List<TmxEventTicketsResponseBody.EventTicket>> ticketListForOrders = new HashMap<>();
        if (mEventTicketList == null)
            return orderDataListFromEventIds;
        for (TmxEventTicketsResponseBody.EventTicket ticket : mEventTicketList) {
            if (ticket.mOrderId == null)
                continue;
            if (ticketListForOrders.get(ticket.mOrderId) == null) {
                List<TmxEventTicketsResponseBody.EventTicket> ticketList = new ArrayList<>();
                ticketList.add(ticket);
                ticketListForOrders.put(ticket.mOrderId, ticketList);
            } else {
                List<TmxEventTicketsResponseBody.EventTicket> ticketList = ticketListForOrders.get(ticket.mOrderId);
                if (ticketList != null) {
                    ticketList.add(ticket);
                }
            }
        }

        for (Map.Entry<String, List<TmxEventTicketsResponseBody.EventTicket>> entry : ticketListForOrders.entrySet()) {
            List<TmxEventTicketsResponseBody.EventTicket> ticketList = entry.getValue();
            if (ticketList.isEmpty())
                continue;
            // The order id fills both the id and legacy id slots, display and encoded ids are
            // null, and the location is null when there is no event info.
            OrderData orderData = new OrderData(new Order(entry.getKey(), null, null, entry.getKey(), mEventInfo == null ? null : new PresenceModuleDelegate.LatLng(mEventInfo.latitude, mEventInfo.longitude)), ticketList);
            orderDataListFromEventIds.add(orderData);
        }

        return orderDataListFromEventIds;
    }

    /**
     * Starts from the cached event list stored in "TmxEventList.ser" and takes the first event
     * whose name equals mEventInfo's event name, or an empty event when the cache holds none.
     * Fields from mEventInfo are then laid over it. Expects mEventInfo to be set.
     */
    PresenceEventOrders getPresenceEventOrder() {
        TmxListDataStorage<TmxEventListResponseBody.TmEvent> mDataStore = new TmxListDataStorage<>(mContext, TmxEventListResponseBody.TmEvent.class);
        List<TmxEventListResponseBody.TmEvent> tmEventList = mDataStore.getLatestKnownDataFromLocalFile("TmxEventList.ser");
        TmxEventListResponseBody.TmEvent tmEvent = new TmxEventListResponseBody().new TmEvent();
        if (tmEventList != null && tmEventList.size() > 0) {

            // Both branches take the first cached event with the same name; the stream form needs
            // API level 24 (N).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                for (TmxEventListResponseBody.TmEvent eventFiltered : tmEventList) {
                    if (mEventInfo.mEventName.equals(eventFiltered.getEventName())) {
                        tmEvent = eventFiltered;
                        break;
                    }
                }
            } else {
                // orElse keeps the empty event built above when no name matches.
                tmEvent = tmEventList.stream().filter(e -> mEventInfo.mEventName.equals(e.getEventName())).findFirst().orElse(tmEvent);
            }
        }

        // The chosen cached event object itself is modified; the color is taken from the branding.
        if (mEventInfo.mPromoterBranding != null) {
            tmEvent.mPromoterBranding = mEventInfo.mPromoterBranding;
            tmEvent.mColor = mEventInfo.mPromoterBranding.color;
        }

        if (mEventInfo.mHealthCheck != null) {
            tmEvent.mHealthCheck = mEventInfo.mHealthCheck;
        }
        if (mEventInfo.ticketManagement != null) {
            tmEvent.ticketManagement = mEventInfo.ticketManagement;
        }

        // These fields are always overwritten, even with null, while branding, health check and
        // management above keep the cached values when event info lacks them.
        tmEvent.isSportXREvent = mEventInfo.isSportXREvent;
        tmEvent.mHostOrders = mEventInfo.mHostOrders;
        tmEvent.mHostOrderIds = mEventInfo.mHostOrderIds;
        tmEvent.mTicketCount = mEventInfo.mTicketCount;
        tmEvent.tapEventId = mEventInfo.tapEventId;
        tmEvent.eventId = mEventInfo.mEventId;

        // Uses getOrderDataList, so its host-order or order-id grouping decides which tickets each
        // order holds.
        List<PresenceModuleDelegate.PresenceOrder> presenceOrderList = getPresenceOrders(getOrderDataList());

        PresenceEventOrders presenceEventOrders = new PresenceEventOrders(TmEventPresenceKt.toPresenceEvent(tmEvent), presenceOrderList);

        return presenceEventOrders;

    }

    private List<PresenceModuleDelegate.PresenceOrder> getPresenceOrders(List<OrderData> list) {
        List<PresenceModuleDelegate.PresenceOrder> presenceOrder = new ArrayList<>();

        for(OrderData orderData: list) {
            // Every order gets the same event and venue id, taken from mEventInfo.
            presenceOrder.add(new PresenceModuleDelegate.PresenceOrder(getEventId(), getVenueId(), orderData.toOrderInfo(), orderData.toPresenceTickets())); //Events are same for all.
        }

        return presenceOrder;
    }

    /**
     * Case-insensitive check over the full list; needs setEventTicketList to have run.
     */
    public boolean isAnyTicketAvailableForMoreActionStatus() {

        for (TmxEventTicketsResponseBody.EventTicket ticket : mEventTicketList) {
            if ("AVAILABLE".equalsIgnoreCase(ticket.getMoreActionsStatus()))
                return true;
        }

        return false;
    }

    /**
     * Same scan as above, but on each ticket's exchange status.
     */
    public boolean isAnyTicketAvailableForExchangeStatus() {

        for (TmxEventTicketsResponseBody.EventTicket ticket : mEventTicketList) {
            if ("AVAILABLE".equalsIgnoreCase(ticket.getExchangeStatus()))
                return true;
        }

        return false;
    }
}
