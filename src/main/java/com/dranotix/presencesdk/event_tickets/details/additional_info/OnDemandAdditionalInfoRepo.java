package com.dranotix.presencesdk.event_tickets.details.additional_info;

import android.content.Context;

import androidx.core.util.Consumer;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

import java.util.List;

/*
OnDemandAdditionalInfoRepo
---------------------------
When this class is created, upon call to fetch(), this class will make an asynchronous network request to get the additional info of tickets. Once
the additional info is ready, the consumer passed in as a dependency to the constructor is invoked.
 */
public class OnDemandAdditionalInfoRepo implements AdditionalInfoRepo {

    private AdditionalInfoFetcher mAdditionalInfoFetcher;

    private TmxEventTicketsResponseBody mEventsResponseBody;

    private String mOrderId;

    private Consumer<AdditionalInfoWithOrderId> mConsumer;

    public OnDemandAdditionalInfoRepo(Context ctx, TmxEventTicketsResponseBody body,
                                      String eventId, List<String> ticketIds,
                                      String orderId, Consumer<AdditionalInfoWithOrderId> consumer){
        mEventsResponseBody = body;
        mOrderId = orderId;
        mConsumer = consumer;

        // The fetcher calls back into this repo, so processAdditionalInfo runs only after a
        // successful, non-empty response and never on error.
        Consumer<List<AdditionalInfoResponseBody>> additionalInfoConsumer = this::processAdditionalInfo;
        // Create an AdditionalInfoFetcher to get additional info asynchronously from the server.
        mAdditionalInfoFetcher = new AdditionalInfoFetcher(ctx, eventId, ticketIds, additionalInfoConsumer);
    }

    @Override
    public void fetch(){
        mAdditionalInfoFetcher.fetch();
    }


    /**
     * Without an events body, the additional info has nothing to attach to, and the consumer is
     * not called.
     */
    private void processAdditionalInfo(List<AdditionalInfoResponseBody> infoList){
        if (mEventsResponseBody == null){
            return;
        }

        // Associate additional info to the correct tickets.
        EventTicketsAdditionalInfo eventTicketsWithAdditionalInfo =
                new EventTicketsAdditionalInfo.Builder(mEventsResponseBody)
                        .setPriceCodes(infoList)
                        .build();

        // The merged body is built first, but without an order id it is dropped and the consumer
        // is never called.
        if (mOrderId == null){
            return;
        }

        AdditionalInfoWithOrderId orderIdWithEventTicketsAdditionalInfo = new AdditionalInfoWithOrderId(
                eventTicketsWithAdditionalInfo.getResponseBody(), mOrderId);
        mConsumer.accept(orderIdWithEventTicketsAdditionalInfo);
    }

}
