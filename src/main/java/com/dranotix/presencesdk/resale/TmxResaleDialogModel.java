/*
 * Builds and sends resale posting requests to two backends, host and archtics, either to create a
 * new posting or to change the price of an existing one, and turns the replies into caller
 * callbacks and analytics events. initiateResale and updateResalePostingPrice first copy their
 * arguments into instance fields, then build a URL (MFA or plain) and a JSON body from the first
 * posting policy in PostingPolicyCache, and hand both tokens to TmxResalePostingsApi. The reply
 * arrives in a consumer that either asks TokenManager for a token refresh or sends analytics that
 * read those stored fields. Those fields therefore describe whichever call ran last.
 */
package com.dranotix.presencesdk.resale;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.eventanalytic.AnalyticsApi;
import com.dranotix.presencesdk.eventanalytic.AnalyticsConstants;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.ResaleUrlUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class TmxResaleDialogModel {
    private static final String TAG = TmxResaleDialogModel.class.getSimpleName();
    /**
     * Upper limit on how many required seat descriptions go into an archtics initiate body.
     */
    private static final int SEAT_DESCRIPTION_MAX_COUNT = 3;
    /**
     * Default expiration offset for an archtics posting; it is replaced whenever any archtics
     * posting policy is cached.
     */
    private static final int EXPIRATION_CUTOFF = 30;
    /**
     * Default pricing model for an archtics posting; it is replaced by the first pricing method of
     * the first policy when one exists.
     */
    private static final String PRICING_MODEL_FIXED = "fixed";

    private TokenManager mTokenManager;
    /**
     * Backend chosen by the most recent initiate or update call. The response consumers read this
     * field when the reply arrives, not the argument of the call that sent the request, so they
     * pick the backend whose token gets refreshed.
     */
    private boolean mIsHost;

    private TmxResalePostingsApi mResalePostingsApi;
    /**
     * Tickets, normalized price, payout method and posting id from the last call. They are written
     * before the request is sent and are read later by the analytics methods and by
     * getEditResaleRequestBody.
     */
    private List<TmxEventTicketsResponseBody.EventTicket> resaleTickets = new ArrayList<>();
    private String salePrice = "";
    private String chosenPayoutMethod;
    private String editPostingId;
    private ConfigManager mConfigManager;
    private PresenceEventAnalytics mPresenceEventAnalytics;
    private AnalyticsApi mProxyAnalyticsApi;

    /**
     * Only stores the collaborators; no request or cache access happens until one of the resale
     * methods runs.
     */
    TmxResaleDialogModel(@NonNull ConfigManager configManager,
                         @NonNull TmxResalePostingsApi api,
                         @NonNull TokenManager tokenManager,
                         @NonNull PresenceEventAnalytics presenceEventAnalytics,
                         @NonNull AnalyticsApi proxyAnalyticsApi) {
        mConfigManager = configManager;
        mResalePostingsApi = api;
        mTokenManager = tokenManager;
        mPresenceEventAnalytics = presenceEventAnalytics;
        mProxyAnalyticsApi = proxyAnalyticsApi;
    }

    /**
     * Builds the host price-update body: the amount is sent as given and the currency comes from
     * the minimum price of the first cached host policy.
     */
    @NonNull
    private String getUpdateHostResalePriceBody(String mSalePrice) {
        Log.d(TAG, "getUpdateHostResalePriceBody() called with: mSalePrice = [" + mSalePrice + "]");
        List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> hostPostingPolicies = PostingPolicyCache.getInstance().getPostingPolicyHost();
        TmxResalePriceUpdateHostRequestBody.PayoutPrice payoutPrice = new TmxResalePriceUpdateHostRequestBody.PayoutPrice();
        payoutPrice.mAmount = mSalePrice;
        // Each missing link in the chain of list, first policy, its posting policy and its minimum
        // price falls back to "USD", so the body always carries a currency.
        if (hostPostingPolicies.isEmpty()) {
            Log.e(TAG, "getUpdateHostResalePriceBody from policy" +
                    " - posting Policies are empty. USD assumed");
            payoutPrice.mCurrency = "USD";
        } else {
            TmxResalePostingPolicyHostResponseBody.HostPostingPolicy postingPolicy = hostPostingPolicies.get(0);
            if (postingPolicy == null) {
                Log.e(TAG, "getUpdateHostResalePriceBody from policy" +
                        " - posting Policy have no minimum price. USD assumed");
                payoutPrice.mCurrency = "USD";
            } else {
                if (postingPolicy.mPostingPolicy == null) {
                    Log.e(TAG, "getUpdateHostResalePriceBody from policy" +
                            " - posting Policy have no minimum price. USD assumed");
                    payoutPrice.mCurrency = "USD";
                } else {
                    if (postingPolicy.mPostingPolicy.mMinimumPrice != null) {
                        payoutPrice.mCurrency = postingPolicy.mPostingPolicy.mMinimumPrice.mCurrency;
                    } else {
                        Log.e(TAG, "getUpdateHostResalePriceBody from policy" +
                                " - posting Policy have no minimum price. USD assumed");
                        payoutPrice.mCurrency = "USD";
                    }
                }
            }
        }
        TmxResalePriceUpdateHostRequestBody resalePriceUpdateRequestBody = new TmxResalePriceUpdateHostRequestBody();
        resalePriceUpdateRequestBody.mPayoutPrice = payoutPrice;
        return TmxResalePriceUpdateHostRequestBody.toJson(resalePriceUpdateRequestBody);
    }

    /**
     * Builds the archtics price-update body. Unlike the host version it has no "USD" fallback:
     * with no usable policy the currency stays "".
     */
    @NonNull
    private String getUpdateArchticsResalePriceBody(String eventId,
                                                    String salePrice,
                                                    String chosenPayoutMethod,
                                                    boolean allowSplit,
                                                    List<TmxPostingDetailsResponseBody.TmxPostingItem.SeatDescription> seatDescriptions) {
        Log.d(TAG, "getUpdateArchticsResalePriceBody() called with: eventId = [" + eventId + "]," +
                " salePrice = [" + salePrice + "], chosenPayoutMethod = [" + chosenPayoutMethod + "]," +
                " allowSplit = [" + allowSplit + "], seatDescriptions = [" + seatDescriptions + "]");
        // An empty event id gives an empty string, and updateResalePostingPrice still sends that
        // string as the request body.
        if (TextUtils.isEmpty(eventId))
            return "";
        List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> archticsPostingPolicies = PostingPolicyCache.getInstance().getPostingPolicyArchtics();
        String currency = "";
        if (!archticsPostingPolicies.isEmpty()) {
            TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy postingPolicy = archticsPostingPolicies.get(0);
            if (postingPolicy != null) {
                if (postingPolicy.mPostingPolicy != null) {
                    if (postingPolicy.mPostingPolicy.mMinimumPrice != null) {
                        currency = postingPolicy.mPostingPolicy.mMinimumPrice.mCurrency;
                    }
                }
            }
        }
        TmxResalePriceUpdateArchticsRequestBody.PayoutPrice payoutPrice = new TmxResalePriceUpdateArchticsRequestBody.PayoutPrice();
        // Locale.US treats ',' as the grouping mark and '.' as the decimal point, so "1,234.50"
        // parses to the Double 1234.5 and becomes "1234.5", while "1,200" parses to the Long 1200
        // and becomes "1200".
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        try {
            payoutPrice.setAmount(String.valueOf(numberFormat.parse(salePrice)));
        } catch (ParseException e) {
            Log.e(TAG, "Failed to format price.", e);
        }
        payoutPrice.setCurrency(currency);
        // The body's own amount takes the price string as given, while the payout price holds the
        // parsed form. When called from updateResalePostingPrice both come from the already
        // normalized field, so they normally match.
        TmxResalePriceUpdateArchticsRequestBody resalePriceUpdateRequestBody = new TmxResalePriceUpdateArchticsRequestBody(currency, salePrice, eventId);
        // The list is always created, so the JSON gets an empty list rather than none when there
        // are no seat descriptions.
        resalePriceUpdateRequestBody.mSeatDescriptions = new ArrayList<>();
        if (!seatDescriptions.isEmpty()) {
            for (TmxPostingDetailsResponseBody.TmxPostingItem.SeatDescription description : seatDescriptions) {
                resalePriceUpdateRequestBody.mSeatDescriptions.add(new TmxResalePriceUpdateArchticsRequestBody.SeatDescription(description));
            }
        }
        resalePriceUpdateRequestBody.mPayoutPrice = payoutPrice;
        resalePriceUpdateRequestBody.mPayoutMethod = chosenPayoutMethod;
        resalePriceUpdateRequestBody.mIsAllowSplits = allowSplit;
        return TmxResalePriceUpdateArchticsRequestBody.toJson(resalePriceUpdateRequestBody);
    }

    /**
     * Builds the JSON body for creating a posting. The host and archtics branches produce
     * different request types, and both take event data from the first ticket, so the list needs
     * at least one ticket.
     */
    @NonNull
    private String getInitiateResalePostBody(List<TmxEventTicketsResponseBody.EventTicket> resaleTickets,
                                             boolean isHost,
                                             String salePrice,
                                             String chosenPayoutMethod) {

        Log.d(TAG, "getInitiateResalePostBody() called with: resaleTickets = [" + resaleTickets + "]," +
                " isHost = [" + isHost + "], salePrice = [" + salePrice + "], chosenPayoutMethod = [" + chosenPayoutMethod + "]");

        // Also records the backend here, so the response consumer refreshes the token of the
        // backend this body was built for.
        mIsHost = isHost;

        if (isHost) {
            // Unlike the host update body, the currency is left unset when no policy gives a
            // minimum price.
            TmxInitiateResaleHostPostBody.Price payoutPrice = new TmxInitiateResaleHostPostBody.Price();
            List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> hostPostingPolicies = PostingPolicyCache.getInstance().getPostingPolicyHost();
            // Kept outside the if block because the refund account of the same policy is read
            // further down.
            TmxResalePostingPolicyHostResponseBody.HostPostingPolicy postingPolicy = null;
            if (!hostPostingPolicies.isEmpty()) {
                postingPolicy = hostPostingPolicies.get(0);
                if (postingPolicy != null) {
                    if (postingPolicy.mPostingPolicy != null) {
                        if (postingPolicy.mPostingPolicy.mMinimumPrice != null) {
                            payoutPrice.mCurrency = postingPolicy.mPostingPolicy.mMinimumPrice.mCurrency;
                        }
                    }
                }
            }
            // The host branch sends the caller's price without parsing; the log below only flags
            // an empty amount and does not stop the request.
            payoutPrice.mAmount = salePrice;
            if (TextUtils.isEmpty(payoutPrice.mAmount)) {
                Log.e(TAG, "Failure to remove the locale specific symbols in sale price.");
            }
            List<String> seatPostingIds = new LinkedList<>();
            List<TmxInitiateResaleHostPostBody.SeatItem> seatItems = new LinkedList<>();
            // Every ticket contributes its seat posting id, and a seat item that is used only when
            // fan wallet is enabled.
            for (TmxEventTicketsResponseBody.EventTicket ticket : resaleTickets) {
                seatPostingIds.add(ticket.mSeatPostingId);

                TmxInitiateResaleHostPostBody.SeatItem currentSeatItem = new TmxInitiateResaleHostPostBody.SeatItem();
                currentSeatItem.mSeatPostingId = ticket.mSeatPostingId;
                currentSeatItem.mSeat = ticket.mSeatLabel;
                currentSeatItem.mRow = ticket.mRowLabel;
                currentSeatItem.mSection = ticket.mSectionLabel;
                currentSeatItem.mBarcode = ticket.getBarcode();
                currentSeatItem.mIsGA = ticket.isSeatTypeGA();
                TmxInitiateResaleHostPostBody.Price faceValuePrice = new TmxInitiateResaleHostPostBody.Price();
                faceValuePrice.mAmount = ticket.getOriginalFaceValue().amount;
                faceValuePrice.mCurrency = ticket.getOriginalFaceValue().currency;
                currentSeatItem.mOriginalFaceValue = faceValuePrice;
                // The same Price object serves as both original face value and last sold value, so
                // both fields serialize to the ticket's face value.
                currentSeatItem.mLastSoldValue = faceValuePrice;
                seatItems.add(currentSeatItem);
            }
            List<String> orderIds = new LinkedList<>();
            // Only the first ticket's order id is sent, so all tickets are treated as belonging to
            // one order.
            orderIds.add(resaleTickets.get(0).mOrderId);
            TmxInitiateResaleHostPostBody initiateHostPosting = new TmxInitiateResaleHostPostBody();
            initiateHostPosting.mEventId = resaleTickets.get(0).mEventId;
            initiateHostPosting.mPayoutPrice = payoutPrice;
            initiateHostPosting.mSeatPostingIds = seatPostingIds;
            if (mConfigManager.isFanWalletEnabled())
                initiateHostPosting.mSeatItems = seatItems;

            // The clawback instrument comes from the refund account of the same first policy;
            // without one the field stays unset.
            if (postingPolicy != null) {
                if (postingPolicy.mRefundAccount != null) {
                    initiateHostPosting.mClawbackInstrumentId = postingPolicy.mRefundAccount.mId;
                }
            }
            initiateHostPosting.mOrderIds = orderIds;
            String body = TmxInitiateResaleHostPostBody.toJson(initiateHostPosting);
            return body;
        } else {
            List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> archticsPostingPolicies = PostingPolicyCache.getInstance().getPostingPolicyArchtics();
            TmxInitiateResaleArchticsPostBody.PayoutPrice payoutPrice = new TmxInitiateResaleArchticsPostBody.PayoutPrice();
            // The raw price is set first so the amount still holds the caller's string if US
            // parsing fails below.
            payoutPrice.mAmount = salePrice;
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
            try {
                payoutPrice.mAmount = String.valueOf(numberFormat.parse(salePrice));
            } catch (ParseException e) {
                Log.e(TAG, "Error parsing payout price amount : " + e.getMessage(), e);
            }

            TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy postingPolicy = null;
            if (!archticsPostingPolicies.isEmpty()) {
                postingPolicy = archticsPostingPolicies.get(0);
                if (postingPolicy != null) {
                    if (postingPolicy.mPostingPolicy != null) {
                        if (postingPolicy.mPostingPolicy.mMinimumPrice != null) {
                            payoutPrice.mCurrency = postingPolicy.mPostingPolicy.mMinimumPrice.mCurrency;
                        }
                    }
                }
            }
            TmxEventTicketsResponseBody.EventTicket firstTicket = resaleTickets.get(0);
            TmxInitiateResaleArchticsPostBody.Event event = new TmxInitiateResaleArchticsPostBody.Event();
            event.mEventId = firstTicket.mEventId;
            List<String> ticketIds = new LinkedList<>();
            List<TmxInitiateResaleArchticsPostBody.Ticket> tickets = new LinkedList<>();
            // The ticket id carries the seat location as dot-separated parts: [1] section, [2] row
            String[] seatLocation = null;
            if (firstTicket.mTicketId != null){
                // String.split takes a regular expression, and an unquoted "." would match every
                // character. Quoting splits only on literal dots, so "a.b.c" gives ["a", "b",
                // "c"], with section "b" and row "c".
                seatLocation = firstTicket.mTicketId.split(Pattern.quote("."));
            }
            // Every ticket goes into one row of one section, both taken from the first ticket's
            // id, and every id is also added to the flat ticketIds list.
            for (TmxEventTicketsResponseBody.EventTicket ticket : resaleTickets) {
                String currentTicketId = ticket.mTicketId;
                TmxInitiateResaleArchticsPostBody.Ticket currentTicket = new TmxInitiateResaleArchticsPostBody.Ticket();
                currentTicket.mTicketId = currentTicketId;
                tickets.add(currentTicket);
                ticketIds.add(ticket.mTicketId);
            }
            TmxInitiateResaleArchticsPostBody.Row currentRow = new TmxInitiateResaleArchticsPostBody.Row();
            if (seatLocation != null){
                currentRow.mRowName = seatLocation[2];
            }
            currentRow.mTickets = tickets;
            TmxInitiateResaleArchticsPostBody.Section currentSection = new TmxInitiateResaleArchticsPostBody.Section();
            if (seatLocation != null){
                currentSection.mSectionName = seatLocation[1];
            }
            // The row is attached only when the new Section already holds a rows list; nothing
            // here creates one. The same applies to mSections further down.
            if (currentSection.mRows != null) {
                currentSection.mRows.add(currentRow);
            }

            List<TmxInitiateResaleArchticsPostBody.SeatDescription> seatDescriptions = new LinkedList<>();
            // Initiate bodies always allow splits, unlike updates, where the caller's allowSplit
            // flag is passed through.
            boolean allowSplits = true;
            int expirationOffset = EXPIRATION_CUTOFF;
            String pricingModel = PRICING_MODEL_FIXED;
            if (postingPolicy != null) {
                if (postingPolicy.mSeatDescriptions != null) {
                    int count = 0;
                    // Only required descriptions are copied, and the loop stops once three have
                    // been added. Example: flags true, false, true, true, true copy the first,
                    // third and fourth entries and then break.
                    for (TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy.SeatDescription seat : postingPolicy.mSeatDescriptions) {
                        TmxInitiateResaleArchticsPostBody.SeatDescription seatDescription = new TmxInitiateResaleArchticsPostBody.SeatDescription();
                        seatDescription.mIsRequired = seat.mIsRequired;
                        if (seat.mIsRequired) {
                            seatDescription.mDescription = seat.mDescription;
                            seatDescriptions.add(seatDescription);
                            count++;
                        }
                        if (count == SEAT_DESCRIPTION_MAX_COUNT) {
                            break;
                        }
                    }
                }
            }
            if (!archticsPostingPolicies.isEmpty()) {
                if (postingPolicy != null && postingPolicy.mPostingPolicy != null) {

                    if (postingPolicy.mPostingPolicy.mPricingMethods != null && !postingPolicy.mPostingPolicy.mPricingMethods.isEmpty()) {
                        pricingModel = postingPolicy.mPostingPolicy.mPricingMethods.get(0);
                    }
                }

                // The expiration offset is taken from the first cached policy whenever the list is
                // non-empty, even if that policy has no inner posting policy.
                expirationOffset = archticsPostingPolicies.get(0).mExpirationCutoff;
            }
            TmxInitiateResaleArchticsPostBody initiateArchticsPosting = new TmxInitiateResaleArchticsPostBody();
            initiateArchticsPosting.mExpirationOffset = expirationOffset;
            initiateArchticsPosting.mIsAllowSplits = allowSplits;
            initiateArchticsPosting.mPricingModel = pricingModel;
            initiateArchticsPosting.mPayoutMethod = chosenPayoutMethod;
            if (initiateArchticsPosting.mSections != null) {
                initiateArchticsPosting.mSections.add(currentSection);
            }
            initiateArchticsPosting.mSeatDescriptions = seatDescriptions;
            initiateArchticsPosting.mTicketIds = ticketIds;
            initiateArchticsPosting.mEvent = event;
            initiateArchticsPosting.mPayoutPrice = payoutPrice;
            String body = TmxInitiateResaleArchticsPostBody.toJson(initiateArchticsPosting);
            return body;
        }
    }

    /**
     * Changes the price of an existing posting. The consumer below reports failure as (null, "",
     * error code) and success as (tickets, caller's raw price, -1), and it sends edit analytics
     * only on success.
     */
    void updateResalePostingPrice(List<TmxEventTicketsResponseBody.EventTicket> resaleTickets,
                                  boolean isHost,
                                  String postingId,
                                  String salePrice,
                                  String chosenPayoutMethod,
                                  boolean allowSplit,
                                  List<TmxPostingDetailsResponseBody.TmxPostingItem.SeatDescription> seatDescriptions,
                                  Consumer<ModelResponse> callback) {
        Log.d(TAG, "updateResalePostingPrice() called with: resaleTickets = [" + resaleTickets + "]," +
                " isHost = [" + isHost + "], postingId = [" + postingId + "], salePrice = [" + salePrice + "]," +
                " chosenPayoutMethod = [" + chosenPayoutMethod + "]," +
                " allowSplit = [" + allowSplit + "], seatDescriptions = [" + seatDescriptions + "]");
        Consumer<TmxResalePostingsApiImpl.Response> modelConsumer = value -> {
            if (value.getResponse() == null) {
                // A refresh is requested only for the 400 plus "Unauthorized" case; the callback
                // still receives the failure, so any retry is up to the caller.
                if (needRefreshToken(value.getErrorCode(), value.getError())) {
                    mTokenManager.refreshAccessToken(mIsHost ? TMLoginApi.BackendName.HOST : TMLoginApi.BackendName.ARCHTICS);
                }
                callback.accept(new ModelResponse(null, "", value.getErrorCode()));
            } else {
                TmxInitiateResaleResponseBody responseBody = TmxInitiateResaleResponseBody.fromJson(value.getResponse());
                sendResaleUpdateAnalyticsEvent(responseBody);
                // Captures the parameter, not the normalized field, so the caller gets back the
                // price string it passed in.
                callback.accept(new ModelResponse(resaleTickets, salePrice, -1));
            }
        };

        // These assignments come before the empty check, so even an empty call replaces the stored
        // state used by later analytics.
        this.resaleTickets = resaleTickets;
        editPostingId = postingId;
        this.chosenPayoutMethod = chosenPayoutMethod;
        this.mIsHost = isHost;

        // With no tickets, no request is made and the callback is never invoked.
        if (resaleTickets == null || resaleTickets.isEmpty()) return;

        final String url = getEditResaleUrl(isHost, postingId);
        // Must run before getEditResaleRequestBody, which reads the normalized price from this
        // field rather than from the parameter.
        this.salePrice = removeLocaleSymbolsFromPrice(salePrice);
        final String body = getEditResaleRequestBody(isHost, allowSplit, seatDescriptions);
        // Both backend tokens are passed every time; the isHost flag in the parameters tells the
        // API which backend the request is for.
        String hostToken = mTokenManager.getAccessToken(TMLoginApi.BackendName.HOST);
        String archticsToken = mTokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS);

        boolean mfaEnabled = isMfaEnabled(isHost);

        TmxResalePostingsApiImpl.RequestParameters requestParameters =
                new TmxResalePostingsApiImpl.RequestParameters(
                        hostToken,
                        archticsToken,
                        url,
                        body,
                        isHost,
                        mfaEnabled,
                        modelConsumer);

        mResalePostingsApi.updateResale(requestParameters);
    }

    /**
     * Reads salePrice, resaleTickets and chosenPayoutMethod from the fields, so it is correct only
     * after updateResalePostingPrice has stored them.
     */
    private String getEditResaleRequestBody(boolean isHost, boolean allowSplit, List<TmxPostingDetailsResponseBody.TmxPostingItem.SeatDescription> seatDescriptions) {
        String body;

        if (isHost) {
            body = getUpdateHostResalePriceBody(salePrice);
        } else {
            body = getUpdateArchticsResalePriceBody(resaleTickets.get(0).mEventId, salePrice, chosenPayoutMethod, allowSplit, seatDescriptions);
        }
        return body;
    }

    /**
     * Chooses between the MFA and non-MFA update endpoints for the given backend; postingId is
     * passed on unchecked, including when null.
     */
    String getEditResaleUrl(boolean isHost, @Nullable String postingId) {
        String url;
        if (isMfaEnabled(isHost)) {
            url = ResaleUrlUtils.getUpdatePostingUrlForMFA(postingId);
        } else {
            url = ResaleUrlUtils.getUpdatePostingUrl(postingId);
        }
        return url;
    }

    /**
     * Creates a new posting. Its consumer has the same failure and success shape as the update
     * flow, but it sends initiate analytics. Unlike the update flow, it has no empty-list check
     * before the body is built.
     */
    void initiateResale(List<TmxEventTicketsResponseBody.EventTicket> resaleTickets,
                        boolean isHost,
                        String salePrice,
                        @Nullable String chosenPayoutMethod,
                        Consumer<ModelResponse> callback) {

        Log.d(TAG, "initiateResale() called with: resaleTickets = [" + resaleTickets + "], isHost = [" + isHost + "]," +
                " salePrice = [" + salePrice + "], chosenPayoutMethod = [" + chosenPayoutMethod + "]");

        Consumer<TmxResalePostingsApiImpl.Response> modelConsumer = value -> {
            if (value.getResponse() == null) {
                if (needRefreshToken(value.getErrorCode(), value.getError())) {
                    mTokenManager.refreshAccessToken(mIsHost ? TMLoginApi.BackendName.HOST : TMLoginApi.BackendName.ARCHTICS);
                }
                callback.accept(new ModelResponse(null, "", value.getErrorCode()));
            } else {
                TmxInitiateResaleResponseBody responseBody = TmxInitiateResaleResponseBody.fromJson(value.getResponse());
                sendResaleInitiateAnalyticsEvent(responseBody);
                callback.accept(new ModelResponse(resaleTickets, salePrice, -1));
            }
        };

        this.resaleTickets = resaleTickets;
        // The normalized price is stored for analytics, while the request body below is built from
        // the raw argument.
        this.salePrice = removeLocaleSymbolsFromPrice(salePrice);
        this.chosenPayoutMethod = chosenPayoutMethod;
        this.mIsHost = isHost;

        // Computed once and used for both the URL and the request parameters, so the endpoint and
        // the MFA flag always agree.
        boolean mfaEnabled = isMfaEnabled(isHost);

        final String url = getInitiateResaleUrl(mfaEnabled);
        // This gets the caller's salePrice as given. The host branch sends it unchanged, and the
        // archtics branch parses it itself.
        final String body = getInitiateResalePostBody(resaleTickets, isHost, salePrice, chosenPayoutMethod);
        String hostToken = mTokenManager.getAccessToken(TMLoginApi.BackendName.HOST);
        String archticsToken = mTokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS);

        TmxResalePostingsApiImpl.RequestParameters requestParameters =
                new TmxResalePostingsApiImpl.RequestParameters(
                        hostToken,
                        archticsToken,
                        url,
                        body,
                        isHost,
                        mfaEnabled,
                        modelConsumer);

        mResalePostingsApi.initiateResale(requestParameters);

    }

    /**
     * MFA is looked up per backend: host calls use only mMfaHostEnabled and archtics calls use
     * only mMfaArchticsEnabled.
     */
    boolean isMfaEnabled(boolean isHost) {

        boolean mfaEnabled = false;
        if (mConfigManager.mMfaHostEnabled && isHost) {
            mfaEnabled = true;
        } else if (mConfigManager.mMfaArchticsEnabled && !isHost) {
            mfaEnabled = true;
        }
        return mfaEnabled;
    }

    String getInitiateResaleUrl(boolean mfaEnabled) {
        String url;
        if (mfaEnabled) {
            url = ResaleUrlUtils.getInitiateListingMfaUrl();
        } else {
            url = ResaleUrlUtils.getInitiatePostingUrl();
        }
        return url;
    }

    /**
     * Returns "" both for null and for text the US format cannot parse, so callers cannot
     * tell the two apart. Parsing stops at the first character it cannot use: "12abc" gives "12".
     */
    String removeLocaleSymbolsFromPrice(@Nullable String price) {
        if (price == null) {
            return "";
        }

        String outputPrice = "";
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        try {
            // NumberFormat.parse returns a Long when the value is whole and a Double otherwise, so
            // "1,200.00" becomes "1200" and "99.5" becomes "99.5".
            outputPrice = String.valueOf(numberFormat.parse(price));
        } catch (ParseException e) {
            Log.e(TAG, String.format("Failure to remove locale specific symbols in sale price: %s.", price));
        }
        return outputPrice;
    }

    /**
     * Only status 400 with "Unauthorized" in the body counts. A 401, or a 400 with any other
     * message, does not trigger a refresh.
     */
    boolean needRefreshToken(int error, String body) {
        return (error == 400 && !isEmpty(body) && body.contains("Unauthorized"));
    }

    /**
     * Sends the initiated event as a broadcast Intent and through PresenceAnalytics with the same
     * bundle, then, when the reply holds a posting, sends posting details to the proxy analytics
     * API.
     */
    void sendResaleInitiateAnalyticsEvent(@Nullable TmxInitiateResaleResponseBody responseBody) {
        Log.d(TAG, "sendResaleInitiateAnalyticsEvent() called with: responseBody = [" + responseBody + "]");
        final Intent intentAnalytics = new Intent("com.dranotix.presencesdk.eventanalytic.action.RESALEINITIATED");

        final Bundle bundle = createBundleWithCommonFields(responseBody, this.resaleTickets);
        if (this.resaleTickets != null && !this.resaleTickets.isEmpty()) {
            // Only the first ticket is attached as the serializable extra; the count of all
            // tickets is already in the common bundle.
            bundle.putSerializable("initiate_resale_ticket_serializable", this.resaleTickets.get(0));
        }
        // This is the normalized price stored by initiateResale, not the raw string sent in the
        // host body.
        bundle.putString("initiate_resale_price", this.salePrice);
        intentAnalytics.putExtras(bundle);

        mPresenceEventAnalytics.sendAnalyticEvent(intentAnalytics);
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.RESALEINITIATED", bundle));

        // Without a host or archtics posting in the reply, only the broadcast events are sent.
        if (responseBody.mHostPosting == null && responseBody.mArchticsPosting == null) return;

        final TmxInitiateResaleResponseBody.PostingResult postingResult = responseBody.getPostingResult();
        AnalyticsConstants.PostingDetails postingDetails = new AnalyticsConstants.PostingDetails(postingResult.getTicketCount(),
                postingResult.getPostingId(),
                postingResult.getPrice());
        postingDetails.paymentMethod = postingResult.getPayoutMethod();
        // A refund method is reported only for host postings; archtics details carry just the
        // payout method.
        if (responseBody.mHostPosting != null)
            postingDetails.refundMethod = postingResult.getRefundMethod();

        mProxyAnalyticsApi.trackPostingInitiated(postingDetails);

    }

    /**
     * Sends the edit event the same two ways as the initiate event, adding the stored posting id
     * and the price as a float, then sends posting details for the edit to the proxy analytics
     * API.
     */
    void sendResaleUpdateAnalyticsEvent(@Nullable TmxInitiateResaleResponseBody responseBody) {
        Log.d(TAG, "sendResaleUpdateAnalyticsEvent() called with: responseBody = [" + responseBody + "]");
        final Intent intentAnalytics = new Intent("com.dranotix.presencesdk.eventanalytic.action.RESALEEDITED");
        final Bundle bundle = createBundleWithCommonFields(responseBody, this.resaleTickets);
        bundle.putString("update_resale_posting_id", this.editPostingId);
        final String updatedPrice = this.salePrice;
        // Parses the normalized price stored by updateResalePostingPrice, for example "1234.5"
        // gives 1234.5f.
        bundle.putFloat("update_resale_price", Float.parseFloat(updatedPrice));
        intentAnalytics.putExtras(bundle);
        mPresenceEventAnalytics.sendAnalyticEvent(intentAnalytics);
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.RESALEEDITED", bundle));

        // A reply counts as a change if it holds a posting or only the mArchticsUpdated flag;
        // otherwise only the broadcast events are sent.
        if (responseBody.mHostPosting == null && responseBody.mArchticsPosting == null && !responseBody.mArchticsUpdated) return;

        AnalyticsConstants.PostingDetails postingDetails;

        // An archtics update that returns no posting is reported from stored state: the edit
        // posting id, the stored price, and the payout method derived from the stored payout
        // choice.
        if (responseBody.mArchticsUpdated && responseBody.mArchticsPosting == null) {
            int ticketCount = 1;
            if (this.resaleTickets != null && !this.resaleTickets.isEmpty()) {
                // The ticket count is the first ticket's resale listed count, not the list size; 1
                // is used only when no tickets are stored.
                ticketCount = this.resaleTickets.get(0).mResaleListedCount;
            }
            postingDetails =
                    new AnalyticsConstants.PostingDetails(ticketCount, this.editPostingId, updatedPrice);
            postingDetails.paymentMethod =
                    TmxInitiateResaleResponseBody.ArchticsPosting.getPayoutMethod(this.chosenPayoutMethod);

            mProxyAnalyticsApi.trackPostingEdit(postingDetails);
        } else {
            final TmxInitiateResaleResponseBody.PostingResult postingResult = responseBody.getPostingResult();
            postingDetails = new AnalyticsConstants.PostingDetails(postingResult.getTicketCount(),
                    postingResult.getPostingId(),
                    postingResult.getPrice());
            postingDetails.paymentMethod = postingResult.getPayoutMethod();
            if (responseBody.mHostPosting != null)
                postingDetails.refundMethod = postingResult.getRefundMethod();
            mProxyAnalyticsApi.trackPostingEdit(postingDetails);
        }
    }

    /**
     * Fills the bundle fields shared by both events: event and artist data from the first ticket,
     * the ticket count, and money figures that come only from a host posting.
     */
    Bundle createBundleWithCommonFields(@Nullable TmxInitiateResaleResponseBody hostResponseBody,
                                        @Nullable List<TmxEventTicketsResponseBody.EventTicket> eventTickets) {
        Log.d(TAG, "createBundleWithCommonFields() called with: hostResponseBody = [" + hostResponseBody + "]," +
                " eventTickets = [" + eventTickets + "]");
        Bundle bundle = new Bundle();
        if (eventTickets != null && !eventTickets.isEmpty()) {
            bundle.putString("event_id", eventTickets.get(0).mEventId);
            bundle.putString("event_name", eventTickets.get(0).mEventName);
            bundle.putString("event_date", eventTickets.get(0).mEventDescription);
            bundle.putString("artist_id", eventTickets.get(0).mArtistId);
            bundle.putString("artist_name", eventTickets.get(0).mArtistName);
            bundle.putString("resale_original_face_value", String.valueOf(eventTickets.get(0).getTicketPrice()));
            bundle.putInt("initiate_resale_ticket_count", eventTickets.size());
        }

        // All four figures start at zero, so archtics replies, or a missing host posting, report
        // zero fees and payout.
        float sellerPayout = 0.0f;
        float sellerFees = 0.0f;
        float buyerCost = 0.0f;
        float buyerFees = 0.0f;

        if (hostResponseBody != null) {
            if (hostResponseBody.mHostPosting != null) {
                if (hostResponseBody.mHostPosting.mSellerPayout != null) {
                    if (hostResponseBody.mHostPosting.mSellerPayout.mAmount != null) {
                        sellerPayout = Float.parseFloat(hostResponseBody.mHostPosting.mSellerPayout.mAmount);
                    }
                }
                if (hostResponseBody.mHostPosting.mSellerFee != null) {
                    if (hostResponseBody.mHostPosting.mSellerFee.mAmount != null) {
                        sellerFees = Float.parseFloat(hostResponseBody.mHostPosting.mSellerFee.mAmount);
                    }
                }
                if (hostResponseBody.mHostPosting.mBuyerCost != null) {
                    if (hostResponseBody.mHostPosting.mBuyerCost.mAmount != null) {
                        buyerCost = Float.parseFloat(hostResponseBody.mHostPosting.mBuyerCost.mAmount);
                    }
                }
                // Buyer fees are whatever the buyer pays beyond the seller's payout and fee.
                // Example: cost 120, payout 100, seller fee 5 gives fees of 15. Any amount missing
                // from the reply counts as zero.
                buyerFees = buyerCost - sellerPayout - sellerFees;
            }
        }
        bundle.putFloat("resale_buyer_fees", buyerFees);
        bundle.putFloat("resale_seller_payout", sellerPayout);
        bundle.putFloat("resale_seller_fees", sellerFees);

        return bundle;
    }

    /**
     * Same test as TextUtils.isEmpty, written out here; needRefreshToken uses it before calling
     * contains.
     */
    boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }
    /**
     * Result handed to the dialog callbacks. Success carries the tickets, the caller's price and
     * error code -1; failure carries null tickets, "" and the backend error code.
     */
    static class ModelResponse {

        private final List<TmxEventTicketsResponseBody.EventTicket> resaleTickets;
        private final String salePrice;
        private final int errorCode;

        public ModelResponse(List<TmxEventTicketsResponseBody.EventTicket> resaleTickets, String salePrice, int errorCode) {
            this.resaleTickets = resaleTickets;
            this.salePrice = salePrice;
            this.errorCode = errorCode;
        }

        List<TmxEventTicketsResponseBody.EventTicket> getResaleTickets() {
            return resaleTickets;
        }

        String getSalePrice() {
            return salePrice;
        }

        int getErrorCode() {
            return errorCode;
        }
    }

}
