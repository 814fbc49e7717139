package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dranotix.presencesdk.common.ErrorResponse;
import com.dranotix.presencesdk.customui.ErrorBannerHelper;
import com.dranotix.presencesdk.customui.TmxSnackbar;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.network.NetworkCodes;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.TmxTransactionUtilsKt;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * This class loads posting details for an event, merges them into the ticket list being built, and
 * recomputes the event's ticket, transfer and resale counts. The $jacocoData arrays and
 * $jacocoInit calls record JaCoCo coverage probes and do not change the flow.
 */
public class TmxEventTicketsModel implements TmxNetworkRequestQueue.TicketInfoRequestsListener {
    private static transient /* synthetic */ boolean[] $jacocoData;
    String mArchticsAccessToken;
    Context mContext;
    private TmxEventListModel.EventInfo mEventInfo;
    String mHostAccessToken;
    private TmxEventTicketsData mLoadingTempData;
    private TmxFakeTicketHelper mTmxFakeTicketHelper;

    /**
     * This builds the posting-details request for one backend. On success, the response is parsed,
     * cached per event and backend, and merged. On failure, it may show a retryable banner and
     * falls back to the cached list.
     */
    private TmxNetworkRequest createPostingInfoRequest(final String requestUrl, final TMLoginApi.BackendName backendName) {
        boolean[] $jacocoInit = $jacocoInit();
        TmxNetworkRequest postingRequest = new TmxNetworkRequest(this.mContext, 0, requestUrl, "", new Response.Listener<String>() { // from class: com.dranotix.presencesdk.event_tickets.TmxEventTicketsModel.8
            private static transient /* synthetic */ boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            public void onResponse(String response) {
                boolean[] $jacocoInit = $jacocoInit();
                TmxEventTicketsModel.access$1302(TmxEventTicketsModel.this, true);
                $jacocoInit[1] = true;
                List<TmxPostingDetailsResponseBody.TmxPostingItem> postingList = TmxPostingDetailsResponseBody.fromJson(response);
                // A null parse result leaves mPostingDetails, the cache and the showable list
                // untouched. Only the flag set above records the response.
                if (postingList == null) {
                    $jacocoInit[2] = true;
                } else {
                    $jacocoInit[3] = true;
                    TmxEventTicketsModel.access$1400(TmxEventTicketsModel.this).mPostingDetails = postingList;
                    String filePath = "";
                    if (TMLoginApi.BackendName.HOST == backendName) {
                        $jacocoInit[4] = true;
                        // The file name is "<eventId>_host_postingdetails.ser". For example, event
                        // "E1" gives "E1_host_postingdetails.ser". Archtics uses
                        // "archtics_postingdetails" in the same pattern, and any other backend
                        // keeps the initial path.
                        filePath = String.format("%s_%s%s", new Object[]{TmxEventTicketsModel.access$400(TmxEventTicketsModel.this).mEventId, "host_postingdetails", ".ser"});
                        $jacocoInit[5] = true;
                    } else if (TMLoginApi.BackendName.ARCHTICS != backendName) {
                        $jacocoInit[6] = true;
                    } else {
                        $jacocoInit[7] = true;
                        filePath = String.format("%s_%s%s", new Object[]{TmxEventTicketsModel.access$400(TmxEventTicketsModel.this).mEventId, "archtics_postingdetails", ".ser"});
                        $jacocoInit[8] = true;
                    }
                    $jacocoInit[9] = true;
                    TmxListDataStorage<TmxPostingDetailsResponseBody.TmxPostingItem> postingStorage = new TmxListDataStorage<>(TmxEventTicketsModel.access$900(TmxEventTicketsModel.this), TmxPostingDetailsResponseBody.TmxPostingItem.class);
                    $jacocoInit[10] = true;
                    // A failed write is only logged. The freshly parsed list is still used for
                    // this load.
                    if (postingStorage.storeLatestDataToLocalFile(TmxEventTicketsModel.access$1400(TmxEventTicketsModel.this).mPostingDetails, filePath)) {
                        $jacocoInit[11] = true;
                    } else {
                        $jacocoInit[12] = true;
                        Log.e(TmxEventTicketsModel.access$1500(), "Failed to store latest mPosting details info in local storage.");
                        $jacocoInit[13] = true;
                    }
                    // An empty posting list means no fake tickets are built, so the posting-state
                    // tickets from the ticket response are shown as they are.
                    if (TmxEventTicketsModel.access$1400(TmxEventTicketsModel.this).mPostingDetails.isEmpty()) {
                        TmxEventTicketsModel.access$1400(TmxEventTicketsModel.this).mShowableTicketsList.addAll(TmxEventTicketsModel.access$1400(TmxEventTicketsModel.this).mShowablePostingStateTickets);
                        $jacocoInit[16] = true;
                    } else {
                        $jacocoInit[14] = true;
                        TmxEventTicketsModel.this.processPostingDetails();
                        $jacocoInit[15] = true;
                    }
                }
                $jacocoInit[17] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes == null) {
                    probes = Offline.getProbes(3417392872058173667L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$8", 19);
                    $jacocoData = probes;
                }
                return probes;
            }
        }, new Response.ErrorListener() { // from class: com.dranotix.presencesdk.event_tickets.TmxEventTicketsModel.9
            private static transient /* synthetic */ boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            public void onErrorResponse(VolleyError error) {
                boolean[] $jacocoInit = $jacocoInit();
                Log.e("get Postings Error", "error: " + error);
                boolean isVerificationError = false;
                $jacocoInit[1] = true;
                if (error == null) {
                    $jacocoInit[2] = true;
                } else if (error.getCause() == null) {
                    $jacocoInit[3] = true;
                } else if (TextUtils.isEmpty(error.getCause().getMessage())) {
                    $jacocoInit[4] = true;
                } else {
                    $jacocoInit[5] = true;
                    // The error body is read from the cause's message as JSON. A null error, a
                    // null cause, an empty message or an unparsable body all skip this scan.
                    ErrorResponse errorResponse = ErrorResponse.errorFromJson(error.getCause().getMessage());
                    if (errorResponse == null) {
                        $jacocoInit[6] = true;
                    } else if (errorResponse.errors != null) {
                        $jacocoInit[8] = true;
                        Iterator<ErrorResponse.Error> it = errorResponse.errors.iterator();
                        $jacocoInit[9] = true;
                        while (it.hasNext()) {
                            ErrorResponse.Error err = it.next();
                            // Error code 32 ends handling at once. There is no error banner and no
                            // fallback to cached postings; only the flag set through access$1302
                            // records that the request has finished.
                            if (err.errorCode == 32.0d) {
                                $jacocoInit[11] = true;
                                Log.e(TmxEventTicketsModel.access$1500(), "it seems PostingInfo is disabled on server. Error:" + err.description);
                                $jacocoInit[12] = true;
                                TmxEventTicketsModel.access$1302(TmxEventTicketsModel.this, true);
                                $jacocoInit[13] = true;
                                return;
                            } else if (err.errorCode != 5001.0d) {
                                $jacocoInit[14] = true;
                            } else if (TmxEventTicketsModel.access$1600(TmxEventTicketsModel.this) != null) {
                                $jacocoInit[16] = true;
                                TmxEventTicketsModel.access$1302(TmxEventTicketsModel.this, true);
                                $jacocoInit[17] = true;
                                TmxEventTicketsModel.access$1600(TmxEventTicketsModel.this).linkAccount();
                                $jacocoInit[18] = true;
                                return;
                            } else {
                                $jacocoInit[15] = true;
                            }
                            $jacocoInit[19] = true;
                        }
                        $jacocoInit[10] = true;
                    } else {
                        $jacocoInit[7] = true;
                    }
                }
                boolean isProcessingError = false;
                if (error == null) {
                    $jacocoInit[20] = true;
                    $jacocoInit[25] = true;
                } else if (error.networkResponse == null) {
                    $jacocoInit[21] = true;
                    $jacocoInit[25] = true;
                } else {
                    int errorCode = error.networkResponse.statusCode;
                    $jacocoInit[22] = true;
                    // A client-error status only suppresses the banner. The cached-postings
                    // fallback below still runs.
                    if (NetworkCodes.isClientError(errorCode)) {
                        isProcessingError = true;
                        $jacocoInit[24] = true;
                    } else {
                        $jacocoInit[23] = true;
                        $jacocoInit[25] = true;
                    }
                }
                $jacocoInit[26] = true;
                if (TmxEventTicketsModel.access$000(TmxEventTicketsModel.this)) {
                    $jacocoInit[27] = true;
                } else if (TmxEventTicketsModel.access$1600(TmxEventTicketsModel.this) == null) {
                    $jacocoInit[28] = true;
                } else if (TmxEventTicketsModel.access$1600(TmxEventTicketsModel.this).mView == null) {
                    $jacocoInit[29] = true;
                } else if (isVerificationError) {
                    $jacocoInit[30] = true;
                } else if (isProcessingError) {
                    $jacocoInit[31] = true;
                } else {
                    $jacocoInit[32] = true;
                    // access$002 is set to true before the banner is shown. Later failures then
                    // skip the banner until a retry sets it back to false.
                    TmxEventTicketsModel.access$002(TmxEventTicketsModel.this, true);
                    $jacocoInit[33] = true;
                    long lastUpdated = TmxEventTicketsModel.access$400(TmxEventTicketsModel.this).lastUpdate;
                    // A lastUpdate of 0 falls back to the time stored under
                    // "prefetch_last_updated".
                    if (lastUpdated != 0) {
                        $jacocoInit[34] = true;
                    } else {
                        $jacocoInit[35] = true;
                        lastUpdated = ErrorBannerHelper.getLastUpdate(TmxEventTicketsModel.access$900(TmxEventTicketsModel.this), "prefetch_last_updated");
                        $jacocoInit[36] = true;
                    }
                    TmxEventTicketsModel.access$1600(TmxEventTicketsModel.this).mView.displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_GET_POSTING_TRANSFER_FAILED, lastUpdated, TmxEventTicketsModel.access$100(TmxEventTicketsModel.this), new TmxSnackbar.TmxSnackbarCallback() { // from class: com.dranotix.presencesdk.event_tickets.TmxEventTicketsModel.9.1
                        private static transient /* synthetic */ boolean[] $jacocoData;

                        {
                            boolean[] $jacocoInit = $jacocoInit();
                            $jacocoInit[0] = true;
                        }

                        @Override
                        public void onAction() {
                            boolean[] $jacocoInit = $jacocoInit();
                            // A retry happens only when native posting is enabled for the current
                            // marketplace. Otherwise the tap does nothing and the banner guard
                            // stays set.
                            if (!TmxTransactionUtilsKt.isNativePostingEnabledInCurrentMarketPlace(ConfigManager.getInstance(TmxEventTicketsModel.access$900(TmxEventTicketsModel.this)), TmxEventTicketsModel.access$400(TmxEventTicketsModel.this))) {
                                $jacocoInit[1] = true;
                            } else {
                                $jacocoInit[2] = true;
                                TmxEventTicketsModel.access$002(TmxEventTicketsModel.this, false);
                                $jacocoInit[3] = true;
                                TmxEventTicketsModel.access$102(TmxEventTicketsModel.this, true);
                                $jacocoInit[4] = true;
                                Log.d("ErrorBanners", "Postings requested RETRY");
                                $jacocoInit[5] = true;
                                // The request that is re-queued is the one returned by
                                // access$1700, not the instance built in this method.
                                TmxEventTicketsModel.access$1200(TmxEventTicketsModel.this).addNewRequest(TmxEventTicketsModel.access$1700(TmxEventTicketsModel.this));
                                $jacocoInit[6] = true;
                            }
                            $jacocoInit[7] = true;
                        }

                        private static boolean[] $jacocoInit() {
                            boolean[] probes = $jacocoData;
                            if (probes == null) {
                                probes = Offline.getProbes(7845447532696815193L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$9$1", 8);
                                $jacocoData = probes;
                            }
                            return probes;
                        }
                    });
                    $jacocoInit[37] = true;
                }
                String filePath = "";
                if (TMLoginApi.BackendName.HOST == backendName) {
                    $jacocoInit[38] = true;
                    filePath = String.format("%s_%s%s", new Object[]{TmxEventTicketsModel.access$400(TmxEventTicketsModel.this).mEventId, "host_postingdetails", ".ser"});
                    $jacocoInit[39] = true;
                } else if (TMLoginApi.BackendName.ARCHTICS != backendName) {
                    $jacocoInit[40] = true;
                } else {
                    $jacocoInit[41] = true;
                    filePath = String.format("%s_%s%s", new Object[]{TmxEventTicketsModel.access$400(TmxEventTicketsModel.this).mEventId, "archtics_postingdetails", ".ser"});
                    $jacocoInit[42] = true;
                }
                TmxListDataStorage<TmxPostingDetailsResponseBody.TmxPostingItem> postingStorage = new TmxListDataStorage<>(TmxEventTicketsModel.access$900(TmxEventTicketsModel.this), TmxPostingDetailsResponseBody.TmxPostingItem.class);
                $jacocoInit[43] = true;
                // This path is built the same way as in the success handler, so a list stored on
                // an earlier success is the one read back here.
                List<TmxPostingDetailsResponseBody.TmxPostingItem> postingHistory = postingStorage.getLatestKnownDataFromLocalFile(filePath);
                // Both a missing cache and an empty cache fall back to
                // mShowablePostingStateTickets. Only a non-empty cached list replaces
                // mPostingDetails and is reprocessed.
                if (postingHistory == null) {
                    $jacocoInit[44] = true;
                    Log.e(TmxEventTicketsModel.access$1500(), "Failed to retrieve posting detail info from local storage. We will use data from GetTickets call");
                    $jacocoInit[45] = true;
                    TmxEventTicketsModel.access$1400(TmxEventTicketsModel.this).mShowableTicketsList.addAll(TmxEventTicketsModel.access$1400(TmxEventTicketsModel.this).mShowablePostingStateTickets);
                    $jacocoInit[46] = true;
                } else {
                    Log.i(TmxEventTicketsModel.access$1500(), "Successfully retrieved locally cached posting details data");
                    $jacocoInit[47] = true;
                    if (postingHistory.isEmpty()) {
                        TmxEventTicketsModel.access$1400(TmxEventTicketsModel.this).mShowableTicketsList.addAll(TmxEventTicketsModel.access$1400(TmxEventTicketsModel.this).mShowablePostingStateTickets);
                        $jacocoInit[51] = true;
                    } else {
                        $jacocoInit[48] = true;
                        TmxEventTicketsModel.access$1400(TmxEventTicketsModel.this).mPostingDetails = postingHistory;
                        $jacocoInit[49] = true;
                        TmxEventTicketsModel.this.processPostingDetails();
                        $jacocoInit[50] = true;
                    }
                }
                // This is reached on every error path except the two early returns, so the
                // finished flag is set whether or not cached data was found.
                TmxEventTicketsModel.access$1302(TmxEventTicketsModel.this, true);
                $jacocoInit[52] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes == null) {
                    probes = Offline.getProbes(5933598068157958553L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$9", 53);
                    $jacocoData = probes;
                }
                return probes;
            }
        });
        $jacocoInit[741] = true;
        boolean hostEnabled;
        // The host request is enabled only when a non-empty host token is present. The same
        // applies to the Archtics token below; with both empty, neither backend is enabled.
        if (!TextUtils.isEmpty(this.mHostAccessToken)) {
            $jacocoInit[742] = true;
            hostEnabled = true;
        } else {
            $jacocoInit[743] = true;
            hostEnabled = false;
        }
        postingRequest.enableHostRequest(hostEnabled);
        $jacocoInit[744] = true;
        boolean archticsEnabled = false;
        if (!TextUtils.isEmpty(this.mArchticsAccessToken)) {
            $jacocoInit[745] = true;
            archticsEnabled = true;
        } else {
            $jacocoInit[746] = true;
        }
        postingRequest.enableArchticsRequest(archticsEnabled);
        $jacocoInit[747] = true;
        // The request is tagged with GET_RESELL_INFO.
        postingRequest.setTag(RequestTag.GET_RESELL_INFO);
        $jacocoInit[748] = true;
        return postingRequest;
    }

    private void updateEventGlobally() {
        boolean[] $jacocoInit = $jacocoInit();
        Intent broadcast = new Intent();
        $jacocoInit[749] = true;
        broadcast.setAction("com.dranotix.presencesdk.eventupdate");
        $jacocoInit[750] = true;
        // The broadcast is local to this process and carries the current event under
        // "selected_event". Receivers must register for "com.dranotix.presencesdk.eventupdate"
        // to see it.
        broadcast.putExtra("selected_event", this.mEventInfo);
        $jacocoInit[751] = true;
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(broadcast);
        $jacocoInit[752] = true;
    }

    void processPostingDetails() {
        boolean[] $jacocoInit = $jacocoInit();
        // mPostingDetails must be non-null here. Both callers assign a non-null list before
        // calling, and null entries or entries with no tickets are skipped.
        Iterator<TmxPostingDetailsResponseBody.TmxPostingItem> it = this.mLoadingTempData.mPostingDetails.iterator();
        $jacocoInit[753] = true;
        while (it.hasNext()) {
            TmxPostingDetailsResponseBody.TmxPostingItem postingItem = it.next();
            $jacocoInit[754] = true;
            if (postingItem == null) {
                $jacocoInit[755] = true;
            } else if (postingItem.getTickets() == null) {
                $jacocoInit[756] = true;
            } else if (postingItem.getTickets().isEmpty()) {
                $jacocoInit[757] = true;
            } else {
                $jacocoInit[758] = true;
                // Only the first ticket of each posting is examined. An empty or "AVAILABLE"
                // status, in any letter case, adds nothing, and every other status adds one fake
                // ticket built from the posting and the full ticket list.
                if (TextUtils.isEmpty(((TmxPostingDetailsResponseBody.TmxPostingItem.Ticket) postingItem.getTickets().get(0)).postingStatus)) {
                    $jacocoInit[759] = true;
                } else {
                    $jacocoInit[760] = true;
                    if (((TmxPostingDetailsResponseBody.TmxPostingItem.Ticket) postingItem.getTickets().get(0)).postingStatus.equalsIgnoreCase("AVAILABLE")) {
                        $jacocoInit[761] = true;
                    } else {
                        $jacocoInit[762] = true;
                        this.mLoadingTempData.mShowableTicketsList.add(this.mTmxFakeTicketHelper.createFakeTicketPosting(postingItem, this.mLoadingTempData.mAllTicketsList));
                        $jacocoInit[763] = true;
                    }
                }
            }
            $jacocoInit[764] = true;
        }
        // The counts are recomputed after the fake tickets are appended, so they include them.
        recomputeCount();
        $jacocoInit[765] = true;
    }

    private void recomputeCount() {
        boolean[] $jacocoInit = $jacocoInit();
        // All six counters are reset first, so repeated calls rebuild the totals from the showable
        // list instead of adding to earlier results.
        this.mEventInfo.mTransferCount = 0;
        this.mEventInfo.mResaleCount = 0;
        this.mEventInfo.mTicketCount = 0;
        this.mEventInfo.mResaleSoldCount = 0;
        this.mEventInfo.mTransferSentCount = 0;
        this.mEventInfo.mTransferCompleteCount = 0;
        int notAvailableTicketCount = 0;
        $jacocoInit[766] = true;
        Iterator<TmxEventTicketsResponseBody.EventTicket> it = this.mLoadingTempData.mShowableTicketsList.iterator();
        $jacocoInit[767] = true;
        while (it.hasNext()) {
            TmxEventTicketsResponseBody.EventTicket ticket = it.next();
            $jacocoInit[768] = true;
            // Leaving this block still adds the ticket's transfer and resale counts below.
            countTicket:
            {
                // The branches are checked in order and the first match wins. A completed or
                // pending transfer takes precedence over a "SOLD" posting status, and the branch
                // only feeds that one specific counter.
                if ("TRANSFER COMPLETE".equalsIgnoreCase(ticket.mTransferStatus)) {
                    this.mEventInfo.mTransferCompleteCount += ticket.mTransferClaimedCount;
                    $jacocoInit[769] = true;
                } else if ("TRANSFER PENDING".equalsIgnoreCase(ticket.mTransferStatus)) {
                    this.mEventInfo.mTransferSentCount += ticket.mTransferSentCount;
                    $jacocoInit[770] = true;
                } else if ("SOLD".equalsIgnoreCase(ticket.mPostingStatus)) {
                    this.mEventInfo.mResaleSoldCount += ticket.mResaleSoldCount;
                    $jacocoInit[771] = true;
                } else {
                    // A transfer status of "AVAILABLE" or "NOT AVAILABLE" sends the ticket to the
                    // posting checks below. It is counted unless its posting status is POSTED,
                    // SOLD, PENDING POSTED or PENDING CANCELED, compared case-insensitively.
                    if ("AVAILABLE".equalsIgnoreCase(ticket.mTransferStatus)) {
                        $jacocoInit[772] = true;
                    } else {
                        $jacocoInit[773] = true;
                        // If the transfer status is anything else, only a posting status of
                        // "AVAILABLE" or "NOT AVAILABLE" gets the ticket counted. Any other
                        // posting status, including null, only logs the barcode.
                        if (!"NOT AVAILABLE".equalsIgnoreCase(ticket.mTransferStatus)) {
                            if ("AVAILABLE".equalsIgnoreCase(ticket.mPostingStatus)) {
                                $jacocoInit[783] = true;
                            } else {
                                $jacocoInit[784] = true;
                                if (!"NOT AVAILABLE".equalsIgnoreCase(ticket.mPostingStatus)) {
                                    Log.d("Skipped", "ticket was skipped " + ticket.getBarcode());
                                    $jacocoInit[790] = true;
                                    break countTicket;
                                }
                                $jacocoInit[785] = true;
                            }
                            if ("TRANSFER COMPLETE".equalsIgnoreCase(ticket.mTransferStatus)) {
                                $jacocoInit[786] = true;
                                break countTicket;
                            }
                            $jacocoInit[787] = true;
                            if ("TRANSFER PENDING".equalsIgnoreCase(ticket.mTransferStatus)) {
                                $jacocoInit[788] = true;
                                break countTicket;
                            }
                            notAvailableTicketCount++;
                            $jacocoInit[789] = true;
                            break countTicket;
                        }
                        $jacocoInit[774] = true;
                    }
                    if ("POSTED".equalsIgnoreCase(ticket.mPostingStatus)) {
                        $jacocoInit[775] = true;
                    } else {
                        $jacocoInit[776] = true;
                        if ("SOLD".equalsIgnoreCase(ticket.mPostingStatus)) {
                            $jacocoInit[777] = true;
                        } else {
                            $jacocoInit[778] = true;
                            if ("PENDING POSTED".equalsIgnoreCase(ticket.mPostingStatus)) {
                                $jacocoInit[779] = true;
                            } else {
                                $jacocoInit[780] = true;
                                if ("PENDING CANCELED".equalsIgnoreCase(ticket.mPostingStatus)) {
                                    $jacocoInit[781] = true;
                                } else {
                                    notAvailableTicketCount++;
                                    $jacocoInit[782] = true;
                                }
                            }
                        }
                    }
                }
            }
            // This runs for every ticket, including tickets logged as skipped and tickets that
            // matched none of the status checks, so their transfer and resale figures always reach
            // the totals.
            this.mEventInfo.mTransferCount += ticket.mTransferClaimedCount + ticket.mTransferSentCount;
            this.mEventInfo.mResaleCount += ticket.mResaleSoldCount + ticket.mResaleListedCount;
            $jacocoInit[791] = true;
        }
        // mTicketCount is the sum of the transfer total, the resale total and
        // notAvailableTicketCount. Example: ticket A has transfer and posting status "AVAILABLE"
        // and zero counts, so it adds 1 to notAvailableTicketCount. Ticket B is "TRANSFER PENDING"
        // with 2 sent, adding 2 to the transfer total. Ticket C is "POSTED" with 1 listed and
        // transfer "AVAILABLE", adding 1 to the resale total. The result is 2 + 1 + 1 = 4.
        this.mEventInfo.mTicketCount = this.mEventInfo.mTransferCount + notAvailableTicketCount + this.mEventInfo.mResaleCount;
        $jacocoInit[792] = true;
    }
}
