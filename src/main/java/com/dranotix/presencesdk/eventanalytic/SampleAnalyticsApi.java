/*
 * Implements AnalyticsApi with an empty body in every method, so each tracking, configuration and
 * flush call returns at once without recording, sending or storing anything. The class has no
 * fields, so calls can come in any order, from any number of callers, without affecting one
 * another.
 */
package com.dranotix.presencesdk.eventanalytic;

import android.content.Context;

import com.dranotix.presencesdk.login.TMLoginApi;

public class SampleAnalyticsApi implements AnalyticsApi {

    /**
     * The context and token arguments are accepted but not kept, because there is no field to hold
     * them, so building an instance has no side effects.
     */
    public SampleAnalyticsApi(Context context, String ProjectTokenTm) {

    }

    @Override
    public void setApiKey(String consumerKey) {

    }

    @Override
    public void trackDevice() {

    }

    @Override
    public void trackLogin(TMLoginApi.BackendName type, String email, String teamClientId, boolean isSuccess) {

    }

    @Override
    public void trackAccountDetails(AnalyticsConstants.AccountDetails accountDetails) {

    }

    @Override
    public void trackTransferInit(int ticketQuantity) {

    }

    @Override
    public void trackTransferCancel(int ticketQuantity) {

    }

    @Override
    public void trackPostingInitiated(AnalyticsConstants.PostingDetails postingDetails) {

    }

    @Override
    public void trackPostingEdit(AnalyticsConstants.PostingDetails postingDetails) {

    }

    @Override
    public void trackPostingCancelled(int ticketQuantity, String details) {

    }

    @Override
    public void trackEventDetails(AnalyticsConstants.EventDetails eventDetails) {

    }

    @Override
    public void trackWallet(String eventTitle) {

    }

    @Override
    public void trackEntryMethod(String eventTitle, AnalyticsConstants.EntryType entryType) {

    }

    @Override
    public void trackTicketDetails(String eventTitle) {

    }

    @Override
    public void trackLogout(String email, TMLoginApi.BackendName teamClientId) {

    }

    @Override
    public void trackDatetimeChanged() {

    }

    @Override
    public void trackNtpTimeSync(String ntpServerPool, boolean success, boolean hasConnection) {

    }

    @Override
    public void clearCache() {

    }

    /**
     * Nothing is batched, so any size given here, including zero or a negative number, has no
     * effect.
     */
    @Override
    public void setBatchSize(int size) {

    }

    @Override
    public void forceSend() {

    }

}
