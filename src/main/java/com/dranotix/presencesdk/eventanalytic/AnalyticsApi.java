/*
 * Declares the SDK's analytics calls: a consumer key setter, and track methods for device, clock,
 * login, transfer, posting, account, event, wallet, entry, ticket details and logout events. It
 * also declares barcode and screenshot reports and controls over the batch size, the cache and
 * sending.
 */
package com.dranotix.presencesdk.eventanalytic;

import com.dranotix.presencesdk.login.TMLoginApi;

/** The SDK's internal analytics: each track call queues an event, sent in batches ({@link TmxProxyAnalyticsApi}). */
public interface AnalyticsApi {
    void setApiKey(String consumerKey);

    void trackDevice();

    void trackDatetimeChanged();

    /**
     * Reports which server pool was asked, whether the sync worked, whether the network was
     * reachable, and the offset found.
     */
    void trackNtpTimeSync(String serverPool, boolean syncSucceeded, boolean hasNetworkAccess, long offset);

    void trackSecureViewNotRefreshed();

    void trackLogin(TMLoginApi.BackendName type, String teamClientId, boolean success);

    void trackTransferInit(int ticketsNumber);

    void trackTransferCancel(int ticketsNumber);

    void trackPostingInitiated(AnalyticsConstants.PostingDetails postingDetails);

    void trackPostingEdit(AnalyticsConstants.PostingDetails postingDetails);

    void trackPostingCancelled(int ticketsNumber, String postingId);

    void trackAccountDetails(AnalyticsConstants.AccountDetails accountDetails);

    void trackEventDetails(AnalyticsConstants.EventDetails eventDetails);

    void trackWallet(String eventId);

    void trackEntryMethod(String eventId, AnalyticsConstants.EntryType entryType);

    void trackTicketDetails(String eventId);

    void trackLogout(String email, TMLoginApi.BackendName backendName);

    /**
     * Separates a ticket's first barcode render from later ones through firstTime.
     */
    void renderBarcode(boolean firstTime, String ticketId, String eventId);

    void screenshotTaken();

    void clearCache();

    /**
     * Sets how many queued events make up one batch.
     */
    void setBatchSize(int batchSize);

    /**
     * Sends what is queued without waiting for a full batch.
     */
    void forceSend();
}
