package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import com.dranotix.presencesdk.common.ErrorResponse;
import com.dranotix.presencesdk.customui.ErrorBannerHelper;
import com.dranotix.presencesdk.customui.TmxSnackbar;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.network.NetworkCodes;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsListener;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody;
import com.dranotix.presencesdk.util.Log;
import java.util.ArrayList;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Model for one event's tickets. It caches transfer details per backend in local files so a failed
 * fetch can still show the last known transfer state.
 */
public class TmxEventTicketsModel implements TmxNetworkRequestQueue.TicketInfoRequestsListener {
    private static transient boolean[] $jacocoData;
    private static final String TAG;

    // Receives transfer details for one backend and falls back to the locally cached details on error.
    private class TransferDetailsReceiver implements TmxTransferDetailsListener {
        private static transient boolean[] $jacocoData;
        /**
         * Picks which cache file is read on error. It must match the backend passed to the success
         * path so both use the same file name.
         */
        TMLoginApi.BackendName mBackendName;

        TransferDetailsReceiver(TMLoginApi.BackendName backendName) {
            boolean[] zArr = $jacocoInit();
            this.mBackendName = backendName;
            zArr[0] = true;
        }

        @Override // com.dranotix.presencesdk.transfer.TmxTransferDetailsListener
        public void onDetailsError(int statusCode, String errorMsg) {
            boolean[] zArr = $jacocoInit();
            Log.e("DETAILS", "Transfer details error ->  statusCode" + statusCode + " erorr " + errorMsg);
            zArr[1] = true;
            // This is set before any early return, so it runs even when the server has disabled
            // transfer info.
            TmxEventTicketsModel.access$1802(TmxEventTicketsModel.this, true);
            zArr[2] = true;
            ErrorResponse errorResponse = ErrorResponse.errorFromJson(errorMsg);
            if (errorResponse == null) {
                zArr[3] = true;
            } else if (errorResponse.errors == null) {
                zArr[4] = true;
            } else {
                zArr[5] = true;
                zArr[6] = true;
                // Finding code 33 returns straight away, which skips the cache fallback and the
                // banner. A null response or null error list goes on to the fallback.
                for (ErrorResponse.Error error : errorResponse.errors) {
                    // Error code 33 means transfer info is disabled on the server
                    if (error.errorCode == 33.0d) {
                        zArr[8] = true;
                        Log.e(TmxEventTicketsModel.access$1500(), "it seems TransferInfo is disabled on server. Error:" + error.description);
                        zArr[9] = true;
                        return;
                    }
                    zArr[10] = true;
                }
                zArr[7] = true;
            }
            String sFileName = "";
            // The name is built as event id, tag and ".ser". For example, event id "123" on HOST
            // gives "123_host_transferdetails.ser".
            if (TMLoginApi.BackendName.HOST == this.mBackendName) {
                zArr[11] = true;
                sFileName = String.format("%s_%s%s", TmxEventTicketsModel.access$400(TmxEventTicketsModel.this).mEventId, "host_transferdetails", ".ser");
                zArr[12] = true;
            } else if (TMLoginApi.BackendName.ARCHTICS != this.mBackendName) {
                zArr[13] = true;
            } else {
                zArr[14] = true;
                sFileName = String.format("%s_%s%s", TmxEventTicketsModel.access$400(TmxEventTicketsModel.this).mEventId, "archtics_transferdetails", ".ser");
                zArr[15] = true;
            }
            zArr[16] = true;
            Context context = TmxEventTicketsModel.access$900(TmxEventTicketsModel.this);
            TmxListDataStorage<TmxTransferDetailsResponseBody.TmxTransferDetailItem> tmxListDataStorage = new TmxListDataStorage<>(context, TmxTransferDetailsResponseBody.TmxTransferDetailItem.class);
            zArr[17] = true;
            List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> latestKnownTransferInfo = tmxListDataStorage.getLatestKnownDataFromLocalFile(sFileName);
            // Null means the cache could not be read. An empty list is a stored empty result, such
            // as one written by clearHostTransferCache, so transfer-state tickets are shown as
            // they are.
            if (latestKnownTransferInfo == null) {
                zArr[18] = true;
                Log.e(TmxEventTicketsModel.access$1500(), "Failed to retrieve latest transfer details info from local storage. But we will rely on GetEventTickets result to show the transfer ticket cards on UI.");
                zArr[19] = true;
                TmxEventTicketsModel.access$1900(TmxEventTicketsModel.this);
                zArr[20] = true;
            } else if (latestKnownTransferInfo.isEmpty()) {
                TmxEventTicketsModel.access$1400(TmxEventTicketsModel.this).mShowableTicketsList.addAll(TmxEventTicketsModel.access$1400(TmxEventTicketsModel.this).mShowableTransferStateTickets);
                zArr[23] = true;
            } else {
                zArr[21] = true;
                TmxEventTicketsModel.access$2000(TmxEventTicketsModel.this, latestKnownTransferInfo);
                zArr[22] = true;
            }
            // Client errors still use the cached data but show no banner.
            boolean isClientError = NetworkCodes.isClientError(statusCode);
            if (isClientError) {
                zArr[24] = true;
                return;
            } else if (TmxEventTicketsModel.access$1600(TmxEventTicketsModel.this).mView == null) {
                zArr[25] = true;
            } else {
                zArr[26] = true;
                long lastUpdatedTime = TmxEventTicketsModel.access$400(TmxEventTicketsModel.this).lastUpdate;
                // A lastUpdate of 0 counts as unknown, so the banner falls back to the stored
                // prefetch timestamp.
                if (lastUpdatedTime != 0) {
                    zArr[27] = true;
                } else {
                    zArr[28] = true;
                    lastUpdatedTime = ErrorBannerHelper.getLastUpdate(TmxEventTicketsModel.access$900(TmxEventTicketsModel.this), "prefetch_last_updated");
                    zArr[29] = true;
                }
                TmxEventTicketsModel.access$1600(TmxEventTicketsModel.this).mView.displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_GET_POSTING_TRANSFER_FAILED, lastUpdatedTime, TmxEventTicketsModel.access$100(TmxEventTicketsModel.this), new TmxSnackbar.TmxSnackbarCallback() {
                    private static transient boolean[] $jacocoData;

                    {
                        boolean[] zArr2 = $jacocoInit();
                        zArr2[0] = true;
                    }

                    @Override // com.dranotix.presencesdk.customui.TmxSnackbar.TmxSnackbarCallback
                    public void onAction() {
                        boolean[] zArr2 = $jacocoInit();
                        TmxEventTicketsModel.access$002(TmxEventTicketsModel.this, false);
                        zArr2[1] = true;
                        TmxEventTicketsModel.access$102(TmxEventTicketsModel.this, true);
                        zArr2[2] = true;
                        TmxEventTicketsModel.access$500(TmxEventTicketsModel.this);
                        zArr2[3] = true;
                    }

                    private static boolean[] $jacocoInit() {
                        boolean[] zArr2 = $jacocoData;
                        if (zArr2 == null) {
                            zArr2 = Offline.getProbes(-9152295101512643789L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$TransferDetailsReceiver$1", 4);
                            $jacocoData = zArr2;
                        }
                        return zArr2;
                    }
                });
                zArr[30] = true;
            }
            zArr[31] = true;
        }

        @Override // com.dranotix.presencesdk.transfer.TmxTransferDetailsListener
        public void onDetailsResponse(List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> detailsList) {
            boolean[] zArr = $jacocoInit();
            TmxEventTicketsModel.access$2100(TmxEventTicketsModel.this, detailsList, this.mBackendName);
            zArr[32] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr == null) {
                zArr = Offline.getProbes(-6747315167038235572L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$TransferDetailsReceiver", 33);
                $jacocoData = zArr;
            }
            return zArr;
        }
    }

    private TmxEventTicketsData mData;
    private TmxEventTicketsData mLoadingTempData;
    Context mContext;
    private TmxEventListModel.EventInfo mEventInfo;
    private TmxFakeTicketHelper mTmxFakeTicketHelper;
    private boolean mTransfersLoaded;

    /**
     * Marks transfers as loaded even when the list is null or empty. Such lists are neither cached
     * nor processed, so the previous cache file stays as it was.
     */
    private void handleTransferDetailsResponse(List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> detailsList, TMLoginApi.BackendName backendName) {
        boolean[] zArr = $jacocoInit();
        this.mTransfersLoaded = true;
        zArr[973] = true;
        if (detailsList == null) {
            zArr[974] = true;
        } else if (detailsList.isEmpty()) {
            zArr[975] = true;
        } else {
            String sFileName = "";
            if (TMLoginApi.BackendName.HOST == backendName) {
                zArr[976] = true;
                sFileName = String.format("%s_%s%s", this.mEventInfo.mEventId, "host_transferdetails", ".ser");
                zArr[977] = true;
            } else if (TMLoginApi.BackendName.ARCHTICS != backendName) {
                zArr[978] = true;
            } else {
                zArr[979] = true;
                sFileName = String.format("%s_%s%s", this.mEventInfo.mEventId, "archtics_transferdetails", ".ser");
                zArr[980] = true;
            }
            TmxListDataStorage<TmxTransferDetailsResponseBody.TmxTransferDetailItem> dataStorage = new TmxListDataStorage<>(this.mContext, TmxTransferDetailsResponseBody.TmxTransferDetailItem.class);
            zArr[981] = true;
            // A failed write is only logged, and the fresh list is still processed for display.
            if (dataStorage.storeLatestDataToLocalFile(detailsList, sFileName)) {
                zArr[982] = true;
            } else {
                zArr[983] = true;
                Log.e(TAG, "Failed to store latest mPosting details info in local storage.");
                zArr[984] = true;
            }
            if (!detailsList.isEmpty()) {
                zArr[985] = true;
                processTransferDetails(detailsList);
                zArr[986] = true;
            } else {
                this.mLoadingTempData.mShowableTicketsList.addAll(this.mLoadingTempData.mShowableTransferStateTickets);
                zArr[987] = true;
            }
        }
        zArr[988] = true;
    }

    /**
     * Writes an empty list instead of deleting the file. A later error-path read then gets an
     * empty list rather than null and shows transfer-state tickets without logging a read failure.
     * Only the HOST file is reset, and the ARCHTICS cache is left as it is.
     */
    private void clearHostTransferCache() {
        boolean[] zArr = $jacocoInit();
        zArr[989] = true;
        // The name must match the HOST name built in both transfer-detail paths, or the reset
        // would miss the file they read.
        String sFileName = String.format("%s_%s%s", this.mEventInfo.mEventId, "host_transferdetails", ".ser");
        zArr[990] = true;
        TmxListDataStorage<TmxTransferDetailsResponseBody.TmxTransferDetailItem> dataStorage = new TmxListDataStorage<>(this.mContext, TmxTransferDetailsResponseBody.TmxTransferDetailItem.class);
        zArr[991] = true;
        if (dataStorage.storeLatestDataToLocalFile(new ArrayList<>(), sFileName)) {
            zArr[992] = true;
        } else {
            zArr[993] = true;
            Log.e(TAG, "Failed to clear transfer details.");
            zArr[994] = true;
        }
        zArr[995] = true;
    }

    TmxEventTicketsData getData() {
        boolean[] zArr = $jacocoInit();
        TmxEventTicketsData tmxEventTicketsData = this.mData;
        zArr[996] = true;
        return tmxEventTicketsData;
    }

    TmxEventTicketsData getLoadingTempData() {
        boolean[] zArr = $jacocoInit();
        TmxEventTicketsData tmxEventTicketsData = this.mLoadingTempData;
        zArr[997] = true;
        return tmxEventTicketsData;
    }

    void setTmxFakeTicketHelper(TmxFakeTicketHelper tmxFakeTicketHelper) {
        boolean[] zArr = $jacocoInit();
        this.mTmxFakeTicketHelper = tmxFakeTicketHelper;
        zArr[998] = true;
    }

    /**
     * Must be set before any transfer-detail handling, because every cache file name uses
     * mEventInfo.mEventId.
     */
    void setEventInfo(TmxEventListModel.EventInfo eventInfo) {
        boolean[] zArr = $jacocoInit();
        this.mEventInfo = eventInfo;
        zArr[999] = true;
    }

    static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr == null) {
            zArr = Offline.getProbes(6550689527938654694L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel", 1025);
            $jacocoData = zArr;
        }
        return zArr;
    }
}
