/*
 * Tracks which wallet card the user picked and makes it the clawback card on the server.
 * createCreditCard matches a FundingInfo from the wallet against the credit cards in the first
 * host posting policy held by PostingPolicyCache, and stores both the selection and the match.
 * updateDefaultClawbackCard runs that match, builds an edit request from the matched card and
 * sends it through the repo. After the request succeeds, setClawbackFlagInPolicy updates the
 * cached cards. The model also fetches the wallet token and supplies the host access token, the
 * event info and the refund flag that FanWalletPresenter uses to choose its result.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;

import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.resale.TmxCreatePaymentRequestBody.Address;
import com.dranotix.presencesdk.resale.TmxResalePostingPolicyHostResponseBody.HostPostingPolicy;
import com.dranotix.presencesdk.resale.TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.BillingAddress;
import com.dranotix.presencesdk.resale.TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard;
import com.dranotix.presencesdk.resale.fanwallet.FanWalletItem.FundingInfo;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.ResaleUrlUtils;

import java.util.List;

class FanWalletModel {

    private static final String TAG = FanWalletModel.class.getSimpleName();
    private Context mContext;
    private FanWalletCreditCardRepo mFanWalletCreditCardRepo;
    /**
     * Set by createCreditCard to the last selection, even when no cached card matches it.
     */
    private FundingInfo mFundingInfo;
    private TmxEventListModel.EventInfo mEventInfo;
    /**
     * The cached card matching mFundingInfo, or null; each createCreditCard call resets it before
     * searching, so it never holds a match from an earlier selection.
     */
    private CreditCard mCard;
    /**
     * Chooses between the refund and deposit branches in FanWalletPresenter.handleResult.
     */
    private boolean mIsRefund;

    FanWalletModel(Context context,
                   FanWalletCreditCardRepo fanWalletCreditCardRepo,
                   boolean isRefund,
                   TmxEventListModel.EventInfo eventInfo) {
        mContext = context;
        mFanWalletCreditCardRepo = fanWalletCreditCardRepo;
        mIsRefund = isRefund;
        mEventInfo = eventInfo;
    }

    public boolean isRefund() {
        return mIsRefund;
    }

    String getHostAccessToken() {
        // Read from TokenManager on every call, so the caller always gets the token currently
        // stored for the host backend.
        String hostToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
        return hostToken;
    }

    FundingInfo getFundingInfo() {
        return mFundingInfo;
    }

    public CreditCard getCard() {
        return mCard;
    }

    void updateDefaultClawbackCard(final FundingInfo selectedCard,
                                   final TmxNetworkRequestListener callback) {
        Log.d(TAG, "updateDefaultClawbackCard() called with: selectedCard = [" + selectedCard + "], callback = [" + callback + "]");

        // createCreditCard leaves mCard null when the cache is null or empty, has no cards, or
        // holds no match; the callback then gets onError(0, null) and no request is sent.
        createCreditCard(selectedCard);
        if (getCard() == null) {
            callback.onError(0, null);
            return;
        }


        // The matched card's id goes into the edit URL, so the request edits that stored card.
        String walletId = getCard().mId;
        String url = ResaleUrlUtils.getEditCreditCardUrl(walletId);
        TmxCreatePaymentRequestBody cardAccountRequestBody = prepareCardAccountRequestBody(getCard());


        mFanWalletCreditCardRepo
                .editCreditCard(url, cardAccountRequestBody, callback);
    }

    private TmxCreatePaymentRequestBody prepareCardAccountRequestBody(CreditCard creditCard) {
        Log.d(TAG, "prepareCardAccountRequestBody() called with: creditCard = [" + creditCard + "]");

        TmxCreatePaymentRequestBody body = new TmxCreatePaymentRequestBody();
        // The certificate id is read through the application context.
        body.mEncryptionCertId = TmxResaleUtil.getEncryptionCertificateId(mContext.getApplicationContext());
        body.mFirstName = creditCard.mFirstName;
        body.mLastName = creditCard.mLastName;
        // Expiry values are plain int-to-string conversions, so month 3 becomes "3", not "03".
        body.mExpirationMonth = String.valueOf(creditCard.mExpireMonth);
        body.mExpirationYear = String.valueOf(creditCard.mExpireYear);
        body.mLastDigits = creditCard.mLastFour;
        body.mCardType = creditCard.mType;
        body.mPhoneNumber = creditCard.mPhone;
        body.mAddress = convertAddress(creditCard.mBillingAddress);
        // The body is always marked clawback, whatever flag the cached card carries.
        body.mIsClawback = true;

        return body;
    }

    /**
     * Null string fields become empty strings, and a null region or country leaves that part of
     * the address unset; only line1 of the billing address is copied, into mStreetNumber.
     */
    private TmxCreatePaymentRequestBody.Address convertAddress(BillingAddress billingAddress) {
        TmxCreatePaymentRequestBody.Address address = new TmxCreatePaymentRequestBody.Address();
        // return empty address if billing address is null
        if (billingAddress == null) {
            return address;
        }

        address.mStreetNumber = CommonUtils.emptyStringIfNull(billingAddress.mLine1);
        address.mCity = CommonUtils.emptyStringIfNull(billingAddress.mCity);
        address.mPostalCode = CommonUtils.emptyStringIfNull(billingAddress.mPostalCode);

        if (billingAddress.mRegion != null) {
            String regionAbbrev = CommonUtils.emptyStringIfNull(billingAddress.mRegion.mAbbrev);
            address.mRegion = new Address.Region(regionAbbrev);
        }

        if (billingAddress.mCountry != null) {
            String countryAbbrev = CommonUtils.emptyStringIfNull(billingAddress.mCountry.mAbbrev);
            address.mCountry = new Address.Country(billingAddress.mCountry.mId, countryAbbrev);
        }

        return address;

    }

    /**
     * Find the card object given the funding info
     *
     * @param selectedCard
     */
    void createCreditCard(FundingInfo selectedCard) {
        mFundingInfo = selectedCard;
        mCard = null;
        // Only the first policy in the cached list is searched.
        List<HostPostingPolicy> postingPolicyList = PostingPolicyCache.getInstance().getPostingPolicyHost();

        if (postingPolicyList == null) {
            return;
        }
        if (postingPolicyList.isEmpty()) {
            return;
        }

        HostPostingPolicy hostPostingPolicy = PostingPolicyCache.getInstance().getPostingPolicyHost().get(0);
        List<CreditCard> creditCards = hostPostingPolicy.mCreditCards;

        if (creditCards == null) {
            return;
        }

        // A card matches only if last four, type, expiry year and expiry month all agree. The
        // first match wins. With no match, mCard stays null.
        for (CreditCard card : creditCards) {

            if (!card.mLastFour.equals(selectedCard.getLastFour())) {
                continue;
            }

            if (!card.mType.equals(selectedCard.getFundingMethod())) {
                continue;
            }

            if (card.mExpireYear != selectedCard.getExpirationYear()) {
                continue;
            }

            if (card.mExpireMonth != selectedCard.getExpirationMonth()) {
                continue;
            }

            mCard = card;
            return;
        }
    }

    /**
     * Marks the card whose id equals walletId, ignoring case, as clawback and makes it the first
     * policy's refund account. Every other card with an id is unmarked. If no id matches, the
     * refund account stays as it was. If two ids match, for example "A1" and "a1" with walletId
     * "A1", both are flagged and the later one becomes the refund account.
     */
    void setClawbackFlagInPolicy(final String walletId) {
        Log.d(TAG, "setClawbackFlagInPolicy() called with: walletId = [" + walletId + "]");

        List<HostPostingPolicy> postingPolicyList = PostingPolicyCache.getInstance().getPostingPolicyHost();

        if (postingPolicyList == null) {
            return;
        }
        if (postingPolicyList.isEmpty()) {
            return;
        }

        List<CreditCard> creditCards = postingPolicyList.get(0).mCreditCards;

        if (creditCards == null) {
            return;
        }

        for (CreditCard card : creditCards) {

            // Cards without an id keep whatever clawback flag they already had.
            if (card.mId == null) {
                // ignore null ids
                continue;
            }

            card.mIsClawback = card.mId.equalsIgnoreCase(walletId);
            postingPolicyList.get(0).mRefundAccount = card.mIsClawback ? card : postingPolicyList.get(0).mRefundAccount;
        }
    }

    void fetchFanWalletToken(TmxNetworkRequestListener tmxNetworkRequestListener) {
        Log.d(TAG, "fetchFanWalletToken() called");
        String url = ResaleUrlUtils.getFanWalletTokenUrl();
        // The listener receives the raw response; FanWalletPresenter parses it as a
        // FanWalletToken.
        mFanWalletCreditCardRepo.getFanWalletToken(url, tmxNetworkRequestListener);
    }

    public TmxEventListModel.EventInfo getEventInfo() {
        return mEventInfo;
    }
}
