package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.text.TextUtils;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.HostOrder;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody.TmxTransferDetailItem;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody.TmxTransferDetailItem.Ticket;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loading callbacks fill mLoadingTempData. The local transfer update edits mData, which is what
 * gets passed to the presenter.
 */
public class TmxEventTicketsModel implements TmxNetworkRequestQueue.TicketInfoRequestsListener {
    private static final String TAG;
    Context mContext;

    private TmxEventTicketsData mData;
    private TmxEventTicketsData mLoadingTempData;
    private TmxEventListModel.EventInfo mEventInfo;
    private TmxFakeTicketHelper mTmxFakeTicketHelper;
    private TmxEventTicketsPresenter mPresenter;

    /**
     * Collapses each bundle into one card whose seat label spans the lowest to highest label.
     * Every bundle ticket is added to the loading list.
     */
    void modifySeatForBundledTickets(Map<String, EventTicket> bundledMapTicketCards) {
        boolean[] jacocoInit = $jacocoInit();
        Iterator<String> postingIdIterator = bundledMapTicketCards.keySet().iterator();
        jacocoInit[268] = true;
        while (postingIdIterator.hasNext()) {
            String bundledTicketsKey = postingIdIterator.next();
            jacocoInit[269] = true;
            EventTicket ticketToModify = bundledMapTicketCards.get(bundledTicketsKey);
            jacocoInit[270] = true;
            // With zero or one label, the ticket keeps its own seat label.
            if (ticketToModify.mBundledSeatLabelList.size() <= 1) {
                jacocoInit[271] = true;
            } else {
                jacocoInit[272] = true;
                // Labels are sorted in place in String order. For ["3","1","2"] the label becomes
                // "1-3".
                Collections.sort(ticketToModify.mBundledSeatLabelList);
                jacocoInit[273] = true;
                String oldSeatLabel = ticketToModify.mBundledSeatLabelList.get(0);
                List<String> bundledSeatLabels = ticketToModify.mBundledSeatLabelList;
                List<String> bundledSeatLabelsForSize = ticketToModify.mBundledSeatLabelList;
                jacocoInit[274] = true;
                ticketToModify.mSeatLabel = oldSeatLabel + "-" + bundledSeatLabels.get(bundledSeatLabelsForSize.size() - 1);
                jacocoInit[275] = true;
            }
            // No contains check is made here, so each map entry adds one card.
            this.mLoadingTempData.mShowableTicketsList.add(ticketToModify);
            jacocoInit[276] = true;
        }
        jacocoInit[277] = true;
    }

    /**
     * Builds showable cards from transfer details. It then keeps transfer-state tickets with no
     * matching detail, and recomputes counts. The list must not be null, since addAll is called on
     * it.
     */
    private void processTransferDetails(List<TmxTransferDetailItem> tmxTransferDetailItems) {
        boolean[] jacocoInit = $jacocoInit();
        this.mLoadingTempData.mTransferDetails.addAll(tmxTransferDetailItems);
        jacocoInit[278] = true;
        Iterator<TmxTransferDetailItem> detailItemIterator = tmxTransferDetailItems.iterator();
        jacocoInit[279] = true;
        while (detailItemIterator.hasNext()) {
            TmxTransferDetailItem transferDetailItem = detailItemIterator.next();
            jacocoInit[280] = true;
            // Each detail item becomes one card, built against all loaded tickets. Streaming and
            // TMTT flags come from the event, and the ref order id from the detail.
            EventTicket tmxTicket = this.mTmxFakeTicketHelper.createFakeTicket(transferDetailItem, this.mLoadingTempData.mAllTicketsList);
            tmxTicket.mStreamingEvent = this.mEventInfo.mStreamingEvent;
            tmxTicket.mUseTmtt = this.mEventInfo.mUseTmtt;
            jacocoInit[281] = true;
            tmxTicket.mRefOrderId = transferDetailItem.getRefOrderId();
            jacocoInit[282] = true;
            // This avoids a second card when an equal ticket is already showable.
            if (this.mLoadingTempData.mShowableTicketsList.contains(tmxTicket)) {
                jacocoInit[283] = true;
            } else {
                jacocoInit[284] = true;
                this.mLoadingTempData.mShowableTicketsList.add(tmxTicket);
                jacocoInit[285] = true;
            }
            jacocoInit[286] = true;
        }
        // Keep transfer-state tickets that no transfer detail entry matches by section, row and seat.
        Iterator<EventTicket> transferStateTicketIterator = this.mLoadingTempData.mShowableTransferStateTickets.iterator();
        jacocoInit[287] = true;
        while (transferStateTicketIterator.hasNext()) {
            EventTicket transferTicketFromGetTicketsCall = transferStateTicketIterator.next();
            jacocoInit[288] = true;
            boolean foundMatchedTransferId = false;
            Iterator<TmxTransferDetailItem> transferDetailIterator = tmxTransferDetailItems.iterator();
            jacocoInit[289] = true;
            while (true) {
                if (!transferDetailIterator.hasNext()) {
                    break;
                }
                TmxTransferDetailItem transferDataFromTransferDetails = transferDetailIterator.next();
                jacocoInit[290] = true;
                // A ticket with an empty section, row or seat label can never match, so it is
                // always kept.
                if (TextUtils.isEmpty(transferTicketFromGetTicketsCall.mSectionLabel)) {
                    jacocoInit[291] = true;
                } else {
                    String rowLabel = transferTicketFromGetTicketsCall.mRowLabel;
                    jacocoInit[292] = true;
                    if (TextUtils.isEmpty(rowLabel)) {
                        jacocoInit[293] = true;
                    } else {
                        String seatLabel = transferTicketFromGetTicketsCall.mSeatLabel;
                        jacocoInit[294] = true;
                        if (TextUtils.isEmpty(seatLabel)) {
                            jacocoInit[295] = true;
                        } else {
                            jacocoInit[296] = true;
                            List<Ticket> transferDetailsTickets = transferDataFromTransferDetails.getTickets();
                            jacocoInit[297] = true;
                            if (transferDetailsTickets == null) {
                                jacocoInit[298] = true;
                            } else if (transferDetailsTickets.isEmpty()) {
                                jacocoInit[299] = true;
                            } else {
                                jacocoInit[300] = true;
                                Iterator<Ticket> transferDetailsTicketIterator = transferDetailsTickets.iterator();
                                jacocoInit[301] = true;
                                while (true) {
                                    if (!transferDetailsTicketIterator.hasNext()) {
                                        jacocoInit[302] = true;
                                        break;
                                    }
                                    Ticket currentTransferDetailsTicket = transferDetailsTicketIterator.next();
                                    jacocoInit[303] = true;
                                    if (!transferTicketFromGetTicketsCall.mSectionLabel.equalsIgnoreCase(currentTransferDetailsTicket.getSectionLabel())) {
                                        jacocoInit[304] = true;
                                    } else {
                                        String rowLabelToMatch = transferTicketFromGetTicketsCall.mRowLabel;
                                        jacocoInit[305] = true;
                                        if (!rowLabelToMatch.equalsIgnoreCase(currentTransferDetailsTicket.getRowLabel())) {
                                            jacocoInit[306] = true;
                                        } else {
                                            String seatLabelToMatch = transferTicketFromGetTicketsCall.mSeatLabel;
                                            jacocoInit[307] = true;
                                            if (seatLabelToMatch.equalsIgnoreCase(currentTransferDetailsTicket.getSeatLabel())) {
                                                // Section, row and seat must all match, ignoring
                                                // case. The break leaves only the ticket loop, and
                                                // the remaining detail items are still scanned with
                                                // the flag already set.
                                                foundMatchedTransferId = true;
                                                jacocoInit[309] = true;
                                                break;
                                            }
                                            jacocoInit[308] = true;
                                        }
                                    }
                                    jacocoInit[310] = true;
                                }
                            }
                        }
                    }
                }
                jacocoInit[311] = true;
            }
            if (foundMatchedTransferId) {
                jacocoInit[312] = true;
            } else {
                // A kept ticket takes its recipient from its own transfer, when one is set.
                if (transferTicketFromGetTicketsCall.mTransfer == null) {
                    jacocoInit[313] = true;
                } else {
                    TmxTransferDetailItem tmxTransferDetailItem = transferTicketFromGetTicketsCall.mTransfer;
                    jacocoInit[314] = true;
                    if (tmxTransferDetailItem.getRecipient() == null) {
                        jacocoInit[315] = true;
                    } else {
                        jacocoInit[316] = true;
                        transferTicketFromGetTicketsCall.setRecipient(transferTicketFromGetTicketsCall.mTransfer.getRecipient());
                        jacocoInit[317] = true;
                    }
                }
                if (this.mLoadingTempData.mShowableTicketsList.contains(transferTicketFromGetTicketsCall)) {
                    jacocoInit[318] = true;
                } else {
                    jacocoInit[319] = true;
                    this.mLoadingTempData.mShowableTicketsList.add(transferTicketFromGetTicketsCall);
                    jacocoInit[320] = true;
                }
            }
            jacocoInit[321] = true;
        }
        // Counts are recomputed only after both passes have filled the showable list.
        recomputeCount();
        jacocoInit[322] = true;
    }

    /**
     * This fallback is used when transfer details can't be loaded. It builds cards straight from
     * the loaded tickets' transfer and posting statuses.
     */
    private void processTransferDetailsError() {
        boolean[] jacocoInit = $jacocoInit();
        Iterator<EventTicket> ticketIterator = this.mLoadingTempData.mAllTicketsList.iterator();
        jacocoInit[323] = true;
        while (ticketIterator.hasNext()) {
            EventTicket ticketToCheck = ticketIterator.next();
            jacocoInit[324] = true;
            if (TextUtils.isEmpty(ticketToCheck.mTransferStatus)) {
                jacocoInit[325] = true;
            } else if (TextUtils.isEmpty(ticketToCheck.mPostingStatus)) {
                jacocoInit[326] = true;
            } else {
                // Only completed or pending transfers with a known posting status are shown.
                checkStatuses:
                {
                    if (ticketToCheck.mTransferStatus.equalsIgnoreCase("TRANSFER COMPLETE")) {
                        jacocoInit[330] = true;
                    } else {
                        String transferStatus = ticketToCheck.mTransferStatus;
                        jacocoInit[331] = true;
                        if (!transferStatus.equalsIgnoreCase("TRANSFER PENDING")) {
                            jacocoInit[332] = true;
                            break checkStatuses;
                        }
                        jacocoInit[333] = true;
                    }
                    String postingStatus = ticketToCheck.mPostingStatus;
                    jacocoInit[334] = true;
                    if (postingStatus.equalsIgnoreCase("AVAILABLE")) {
                        jacocoInit[335] = true;
                    } else {
                        String postingStatusToCheck = ticketToCheck.mPostingStatus;
                        jacocoInit[336] = true;
                        if (!postingStatusToCheck.equalsIgnoreCase("NOT AVAILABLE")) {
                            jacocoInit[337] = true;
                            break checkStatuses;
                        }
                        jacocoInit[338] = true;
                    }
                    // No detail item exists here, so event fields are copied from the event info
                    // instead.
                    ticketToCheck.mEventDescription = this.mTmxFakeTicketHelper.prepareEventDateTimeDescription();
                    ticketToCheck.mEventName = this.mEventInfo.mEventName;
                    ticketToCheck.mEventImageLink = this.mEventInfo.mEventImageLink;
                    ticketToCheck.mIsPastEvent = this.mEventInfo.mIsPastEvent;
                    ticketToCheck.mArtistId = this.mEventInfo.mArtistId;
                    ticketToCheck.mArtistName = this.mEventInfo.mArtistName;
                    jacocoInit[339] = true;
                    // Each such ticket counts as a single transfer. A completed one sets the
                    // claimed count to 1, and a pending one sets the sent count to 1.
                    if (ticketToCheck.mTransferStatus.equalsIgnoreCase("TRANSFER COMPLETE")) {
                        ticketToCheck.mTransferClaimedCount = 1;
                        jacocoInit[340] = true;
                    } else if (!ticketToCheck.mTransferStatus.equalsIgnoreCase("TRANSFER PENDING")) {
                        jacocoInit[341] = true;
                    } else {
                        ticketToCheck.mTransferSentCount = 1;
                        jacocoInit[342] = true;
                    }
                    if (this.mLoadingTempData.mShowableTicketsList.contains(ticketToCheck)) {
                        jacocoInit[343] = true;
                    } else {
                        jacocoInit[344] = true;
                        this.mLoadingTempData.mShowableTicketsList.add(ticketToCheck);
                        jacocoInit[345] = true;
                    }
                }
                jacocoInit[346] = true;
                continue;
            }
            // Only reached when a status is empty. The log prints whether each status is empty, as
            // true or false, not the status values.
            String tag = TAG;
            Object[] statusEmptyFlags = new Object[2];
            String transferStatus = ticketToCheck.mTransferStatus;
            jacocoInit[327] = true;
            statusEmptyFlags[0] = Boolean.valueOf(TextUtils.isEmpty(transferStatus));
            statusEmptyFlags[1] = Boolean.valueOf(TextUtils.isEmpty(ticketToCheck.mPostingStatus));
            jacocoInit[328] = true;
            Log.d(tag, String.format("Transfer Status: %s Posting Status: %s", statusEmptyFlags));
            jacocoInit[329] = true;
        }
        recomputeCount();
        jacocoInit[347] = true;
    }

    /**
     * Applies a just-started transfer locally, before any server refresh. It updates mData, shows
     * it, then patches the cached order tickets and transfer details files.
     */
    void updateLocalTicketsInitiateTransfer(List<EventTicket> transferringTickets) {
        boolean[] jacocoInit = $jacocoInit();
        // A null or empty list changes nothing and shows nothing.
        if (transferringTickets == null) {
            jacocoInit[348] = true;
        } else if (transferringTickets.isEmpty()) {
            jacocoInit[349] = true;
        } else {
            // This is a snapshot of the all and showable lists. The loop below removes from
            // mData.mShowableTicketsList while walking the snapshot, so it never hits a
            // ConcurrentModificationException.
            List<EventTicket> updatedAllTickets = new ArrayList<>();
            jacocoInit[351] = true;
            updatedAllTickets.addAll(this.mData.mAllTicketsList);
            jacocoInit[352] = true;
            updatedAllTickets.addAll(this.mData.mShowableTicketsList);
            jacocoInit[353] = true;
            // The first transferring ticket stands for the whole group as one pending card. For
            // four tickets with seats "5","6","7","8" in that list order, it gets sent count 4 and
            // seat label "5-8". The range comes from list positions, not from a sort.
            EventTicket firstTransferredTicket = transferringTickets.get(0);
            firstTransferredTicket.mTransferStatus = "TRANSFER PENDING";
            jacocoInit[354] = true;
            firstTransferredTicket.mTransferSentCount = transferringTickets.size();
            jacocoInit[355] = true;
            if (transferringTickets.size() <= 1) {
                jacocoInit[356] = true;
            } else {
                jacocoInit[357] = true;
                String firstSeatLabel = firstTransferredTicket.mSeatLabel;
                jacocoInit[358] = true;
                firstTransferredTicket.mSeatLabel = firstSeatLabel + "-" + transferringTickets.get(transferringTickets.size() - 1).mSeatLabel;
                jacocoInit[359] = true;
            }
            EventTicket ticketToSelect = firstTransferredTicket;
            Iterator<EventTicket> ticketIterator = updatedAllTickets.iterator();
            jacocoInit[360] = true;
            while (ticketIterator.hasNext()) {
                EventTicket originalTicket = ticketIterator.next();
                jacocoInit[361] = true;
                Iterator<EventTicket> transferringTicketIterator = transferringTickets.iterator();
                jacocoInit[362] = true;
                while (transferringTicketIterator.hasNext()) {
                    EventTicket ticketTransferInfo = transferringTicketIterator.next();
                    jacocoInit[363] = true;
                    String originalTicketLiteral = String.format("%s-%s-%s", originalTicket.mSeatLabel, originalTicket.mSectionLabel, originalTicket.mRowLabel);
                    jacocoInit[364] = true;
                    String ticketTransferInfoLiteral = String.format("%s-%s-%s", ticketTransferInfo.mSeatLabel, ticketTransferInfo.mSectionLabel, ticketTransferInfo.mRowLabel);
                    jacocoInit[365] = true;
                    // A ticket matches by seat id, or else by its seat-section-row label.
                    boolean matchesSeatId;
                    if (TextUtils.isEmpty(originalTicket.mSeatId)) {
                        jacocoInit[366] = true;
                        matchesSeatId = false;
                    } else if (originalTicket.mSeatId.equalsIgnoreCase(ticketTransferInfo.getTransferSeatId())) {
                        jacocoInit[367] = true;
                        matchesSeatId = true;
                    } else {
                        jacocoInit[368] = true;
                        matchesSeatId = false;
                    }
                    boolean isSameTicket = matchesSeatId;
                    if (!matchesSeatId) {
                        jacocoInit[369] = true;
                        if (!originalTicketLiteral.equalsIgnoreCase(ticketTransferInfoLiteral)) {
                            jacocoInit[370] = true;
                        } else {
                            jacocoInit[371] = true;
                            isSameTicket = true;
                        }
                    }
                    if (isSameTicket) {
                        // A matched ticket leaves the showable, transferrable and resellable
                        // lists. mAllTicketsList is left unchanged.
                        this.mData.mShowableTicketsList.remove(originalTicket);
                        jacocoInit[372] = true;
                        this.mData.mTransferrableTickets.remove(originalTicket);
                        jacocoInit[373] = true;
                        this.mData.mResellableTickets.remove(originalTicket);
                        jacocoInit[374] = true;
                    }
                    jacocoInit[375] = true;
                }
                jacocoInit[376] = true;
            }
            jacocoInit[377] = true;
            // The group card is added only after the removals. If the first ticket was itself
            // among the matched originals, it is removed and then added back once.
            this.mData.mShowableTicketsList.add(firstTransferredTicket);
            jacocoInit[378] = true;
            // The list is sorted before showing, and the group card is passed as the ticket to
            // select.
            Collections.sort(this.mData.mShowableTicketsList, new EventTicketComparator());
            jacocoInit[379] = true;
            this.mPresenter.showTickets(this.mData.mShowableTicketsList, this.mData.mResellableTickets, this.mData.mTransferrableTickets, ticketToSelect, false, false);
            jacocoInit[380] = true;
            if (transferringTickets.isEmpty()) {
                jacocoInit[381] = true;
            } else {
                jacocoInit[382] = true;
                TmxListDataStorage<EventTicket> ticketDataStore = new TmxListDataStorage<>(this.mContext, EventTicket.class);
                // A non-host event keeps this empty order id when the tickets file name is built.
                // A host event must map the first ticket's legacy order id to a host order id.
                String orderId = "";
                if (!this.mEventInfo.mIsHostEvent) {
                    jacocoInit[383] = true;
                } else {
                    if (this.mEventInfo.mHostOrders != null) {
                        jacocoInit[385] = true;
                        Iterator<HostOrder> hostOrderIterator = this.mEventInfo.mHostOrders.iterator();
                        jacocoInit[386] = true;
                        while (true) {
                            if (!hostOrderIterator.hasNext()) {
                                jacocoInit[387] = true;
                                break;
                            }
                            HostOrder hostOrder = hostOrderIterator.next();
                            jacocoInit[388] = true;
                            if (transferringTickets.get(0).mOrderId == null) {
                                jacocoInit[389] = true;
                            } else {
                                String firstOrderId = transferringTickets.get(0).mOrderId;
                                if (firstOrderId.equalsIgnoreCase(hostOrder.mLegacyOrderId)) {
                                    orderId = hostOrder.mOrderId;
                                    jacocoInit[391] = true;
                                    break;
                                }
                                jacocoInit[390] = true;
                            }
                            jacocoInit[392] = true;
                        }
                    } else {
                        jacocoInit[384] = true;
                    }
                    // A host event with no matching host order returns here. The presenter has
                    // already shown the new state, but neither the order cache file nor the
                    // transfer details file is updated.
                    if (TextUtils.isEmpty(orderId)) {
                        jacocoInit[394] = true;
                        Log.d(TAG, "No mapped order id found to update order cached file");
                        jacocoInit[395] = true;
                        return;
                    }
                    jacocoInit[393] = true;
                }
                // This must be the same name used when the order's tickets were cached, or the
                // read below finds nothing.
                String ticketsDataFileName = PresenceSdkFileUtils.buildTicketsFilename(this.mEventInfo, orderId, UserInfoManager.getInstance(this.mContext).getMemberId());
                jacocoInit[396] = true;
                List<EventTicket> ticketsFromOrderDataFile = ticketDataStore.getLatestKnownDataFromLocalFile(ticketsDataFileName);
                if (ticketsFromOrderDataFile == null) {
                    jacocoInit[397] = true;
                } else {
                    jacocoInit[398] = true;
                    Iterator<EventTicket> transferTicketIterator = transferringTickets.iterator();
                    jacocoInit[399] = true;
                    while (transferTicketIterator.hasNext()) {
                        EventTicket eventTicket = transferTicketIterator.next();
                        jacocoInit[401] = true;
                        Iterator<EventTicket> cachedTicketIterator = ticketsFromOrderDataFile.iterator();
                        jacocoInit[402] = true;
                        // Only the first cached ticket whose transfer seat id matches, ignoring
                        // case, is marked pending. The loop then breaks to the next transferring
                        // ticket, so later cached duplicates keep their old status.
                        while (true) {
                            if (!cachedTicketIterator.hasNext()) {
                                jacocoInit[403] = true;
                            } else {
                                EventTicket ticket = cachedTicketIterator.next();
                                jacocoInit[404] = true;
                                // Cached and transferring tickets are paired by transfer seat id,
                                // ignoring case.
                                if (!ticket.getTransferSeatId().equalsIgnoreCase(eventTicket.getTransferSeatId())) {
                                    jacocoInit[406] = true;
                                    continue;
                                }
                                ticket.mTransferStatus = "TRANSFER PENDING";
                                jacocoInit[405] = true;
                            }
                            jacocoInit[407] = true;
                            break;
                        }
                    }
                    jacocoInit[400] = true;
                }
                // The order file is rewritten only when it was read. A failed write is only
                // logged, and the transfer details update still goes ahead.
                if (ticketsFromOrderDataFile == null) {
                    jacocoInit[408] = true;
                } else if (ticketDataStore.storeLatestDataToLocalFile(ticketsFromOrderDataFile, ticketsDataFileName)) {
                    jacocoInit[409] = true;
                } else {
                    jacocoInit[410] = true;
                    Log.d(TAG, "failed to update the cached tickets in order serialized file");
                    jacocoInit[411] = true;
                }
                Object[] fileNameArgs = new Object[3];
                fileNameArgs[0] = this.mEventInfo.mEventId;
                if (this.mEventInfo.mIsHostEvent) {
                    jacocoInit[412] = true;
                } else {
                    jacocoInit[413] = true;
                }
                fileNameArgs[1] = this.mEventInfo.mIsHostEvent ? "host_transferdetails" : "archtics_transferdetails";
                fileNameArgs[2] = ".ser";
                jacocoInit[414] = true;
                // For event id "E1" on a host event this gives "E1_host_transferdetails.ser",
                // otherwise "E1_archtics_transferdetails.ser".
                String updatedTransferDetailsCachedFileName = String.format("%s_%s%s", fileNameArgs);
                jacocoInit[415] = true;
                TmxListDataStorage<TmxTransferDetailItem> tmxTransferDetailsStore = new TmxListDataStorage<>(this.mContext, TmxTransferDetailItem.class);
                jacocoInit[416] = true;
                List<TmxTransferDetailItem> latestKnownTransferDetailsFileData = tmxTransferDetailsStore.getLatestKnownDataFromLocalFile(updatedTransferDetailsCachedFileName);
                if (latestKnownTransferDetailsFileData != null) {
                    jacocoInit[417] = true;
                } else {
                    jacocoInit[418] = true;
                    Log.i(TAG, "Failed to read transfer details cached file.");
                    jacocoInit[419] = true;
                    // If the cached transfer details can't be read, a fresh list is used, so the
                    // new pending entry is still stored.
                    latestKnownTransferDetailsFileData = new ArrayList<>();
                    jacocoInit[420] = true;
                }
                // This records the new transfer as a pending detail entry. Its id and date come
                // from the group's first ticket.
                TmxTransferDetailItem tmxTransferDetailItem = new TmxTransferDetailItem();
                jacocoInit[421] = true;
                tmxTransferDetailItem.setStatus("pending");
                jacocoInit[422] = true;
                tmxTransferDetailItem.setTickets(convertOrderTicketsToTransferDetailsTickets(transferringTickets));
                jacocoInit[423] = true;
                tmxTransferDetailItem.setTransferId(firstTransferredTicket.mTransferId);
                jacocoInit[424] = true;
                tmxTransferDetailItem.setTransferDate(firstTransferredTicket.mTransferDate);
                jacocoInit[425] = true;
                latestKnownTransferDetailsFileData.add(tmxTransferDetailItem);
                jacocoInit[426] = true;
                // The same entry also goes into the in-memory data, so the screen and the cache
                // agree without a new request.
                this.mData.mTransferDetails.add(tmxTransferDetailItem);
                jacocoInit[427] = true;
                if (tmxTransferDetailsStore.storeLatestDataToLocalFile(latestKnownTransferDetailsFileData, updatedTransferDetailsCachedFileName)) {
                    jacocoInit[428] = true;
                } else {
                    jacocoInit[429] = true;
                    Log.d(TAG, "Failed to write locally updated transfer details data.");
                    jacocoInit[430] = true;
                }
            }
            jacocoInit[431] = true;
            return;
        }
        jacocoInit[350] = true;
    }
}
