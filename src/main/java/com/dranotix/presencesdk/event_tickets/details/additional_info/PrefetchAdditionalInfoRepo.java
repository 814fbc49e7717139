/*
 * Fetches additional ticket info for an event and stores the merged result for background caching.
 * The constructor wires an AdditionalInfoFetcher to processAdditionalInfo. When info arrives, its
 * price codes are merged into the event tickets body through the builder. The merged body is then
 * serialized to JSON and written to a fixed cache file. Last, work is enqueued on
 * TicketsCacheService with that file name as an intent extra. Nothing happens if the body is null
 * or the fetcher never calls back.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info;

import android.content.Context;
import android.content.Intent;

import androidx.core.util.Consumer;

import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.eventlist.TmxTicketsPrefetcher;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

public class PrefetchAdditionalInfoRepo implements AdditionalInfoRepo {

    private static final String TAG = PrefetchAdditionalInfoRepo.class.getSimpleName();

    /**
     * Key to access info for prefetching tickets
     */
    private static final String BODY_EXTRA = "body_extra";

    /**
     * The same file name is used for the write and for the intent extra, so the service reads the
     * file this class just wrote.
     */
    private static final String TICKETS_PREFETCH_CACHE_FILENAME = "prefetch_tickets.ser";

    private TmxEventTicketsResponseBody mEventsResponseBody;

    private Context mContext;

    private AdditionalInfoFetcher mAdditionalInfoFetcher;

    public PrefetchAdditionalInfoRepo(Context ctx, TmxEventTicketsResponseBody body,
                                      String eventId, List<String> ticketIds) {
        mContext = ctx;
        mEventsResponseBody = body;

        // A bound method reference, so the fetcher's callback reaches this instance's stored body.
        Consumer<List<AdditionalInfoResponseBody>> additionalInfoConsumer = this::processAdditionalInfo;
        // Create an AdditionalInfoFetcher to get additional info asynchronously from the server.
        mAdditionalInfoFetcher = new AdditionalInfoFetcher(mContext, eventId, ticketIds, additionalInfoConsumer);
    }

    @Override
    public void fetch() {
        mAdditionalInfoFetcher.fetch();
    }

    private void processAdditionalInfo(List<AdditionalInfoResponseBody> infoList) {
        // Without a tickets body there is nothing to merge into, so the fetched info is dropped.
        if (mEventsResponseBody == null) {
            return;
        }

        // Associate additional info to the correct tickets.
        EventTicketsAdditionalInfo eventTicketsWithAdditionalInfo =
                new EventTicketsAdditionalInfo.Builder(mEventsResponseBody)
                        .setPriceCodes(infoList)
                        .build();

        enqueueWork(eventTicketsWithAdditionalInfo.getResponseBody());
    }

    private void enqueueWork(TmxEventTicketsResponseBody eventTicketsWithAdditionalInfo) {
        // Cache the ticket response data, then hand the cache file name to the cache service.
        serializeAndWriteToFileWithResponseObject(eventTicketsWithAdditionalInfo.toJson());

        Intent serviceIntent = new Intent(mContext, TmxTicketsPrefetcher.TicketsCacheService.class);
        // The extra carries only the cache file name, not the payload itself.
        serviceIntent.putExtra(BODY_EXTRA, TICKETS_PREFETCH_CACHE_FILENAME);
        // The service is enqueued even when the file write failed.
        TmxTicketsPrefetcher.TicketsCacheService.enqueueWork(mContext, TmxTicketsPrefetcher.TicketsCacheService.class,
                428482, serviceIntent);
    }

    private void serializeAndWriteToFileWithResponseObject(String response) {
        // The debug log holds the full response JSON.
        Log.d(TAG, "serializeAndWriteToFileWithResponseObject() called with: response = [" + response + "]");
        TmxObjectDataStorage<String> dataStorage = new TmxObjectDataStorage<>(mContext);
        // A false return is only logged, and the caller continues anyway.
        if (!dataStorage.storeLatestDataToLocalFile(response, TICKETS_PREFETCH_CACHE_FILENAME)) {
            Log.e(TAG, "Failed to cache prefetch response data to file storage.");
        }
    }
}
