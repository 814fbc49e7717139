/*
 * Builds and sends the request that makes a stored credit card the clawback refund account, then
 * mirrors a successful change into the cached host posting policy. Host and Archtics access tokens
 * are read once at construction and reused for every request's headers and backend flags. Callers
 * first turn a cached card into a request body with prepareCardAccountRequestBody and pass it to
 * editCreditCard. On a successful response they call onUpdateClawbackSuccess so the cache matches
 * what was sent.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.ResaleUrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TmxAddRefundAccountModel {

    private static final String TAG = TmxAddRefundAccountModel.class.getSimpleName();

    private TmxNetworkRequestQueue mRequestQueue;
    /**
     * Both tokens are captured only when the model is created, so later requests from this
     * instance carry these values. An empty or null token suppresses both its header and its
     * backend flag.
     */
    String mHostAccessToken;
    String mArchticsAccessToken;

    private Context mContext;

    TmxAddRefundAccountModel(final Context context) {
        mRequestQueue = TmxNetworkRequestQueue.getInstance(context);

        mContext = context;

        mHostAccessToken =
                TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);

        mArchticsAccessToken =
                TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
    }

    /**
     * Sends a PUT of the serialized body to the edit URL built from creditCardId. Success and
     * failure reach the caller's listener through the response and error listener wrappers.
     */
    void editCreditCard(TmxCreatePaymentRequestBody body,
                        String creditCardId,
                        TmxNetworkRequestListener tmxNetworkRequestListener) {

        Log.d(TAG, "editCreditCard() called with: body = [" + body + "], walletId = [" + creditCardId + "]");

        String url = ResaleUrlUtils.getEditCreditCardUrl(creditCardId);

        final TmxNetworkRequest request = new TmxNetworkRequest(mContext,
                Request.Method.PUT, url, body.toJson(),
                new TmxNetworkResponseListener(tmxNetworkRequestListener),
                new TmxNetworkResponseErrorListener(tmxNetworkRequestListener)
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Starts from the base headers so the token headers are added rather than
                // replacing them. A null base result is swapped for an empty map so the puts below
                // cannot fail.
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }

                if (!TextUtils.isEmpty(mHostAccessToken)) {
                    headers.put("Access-Token-Host", mHostAccessToken);
                }

                if (!TextUtils.isEmpty(mArchticsAccessToken)) {
                    headers.put("Access-Token-Archtics", mArchticsAccessToken);
                }

                return headers;
            }
        };

        // The backend flags use the same emptiness test as the headers, so a backend is enabled
        // exactly when its token header is sent.
        request.enableHostRequest(!TextUtils.isEmpty(mHostAccessToken));
        request.enableArchticsRequest(!TextUtils.isEmpty(mArchticsAccessToken));

        request.setTag(RequestTag.EDIT_BANK_ACCOUNT);

        mRequestQueue.addNewRequest(request);
    }

    /**
     * Changes only the first cached host posting policy. Each card with an id gets its clawback
     * flag from a case-insensitive id match, and a matching card becomes the policy's refund
     * account. For example, ids "A1" and "b2" with argument "B2" leave A1 false and b2 true, with
     * b2 as the refund account. The method returns without change when there are no cached
     * policies or no card list.
     */
    void onUpdateClawbackSuccess(String clawBackCreditCardId) {

        Log.d(TAG, "onUpdateClawbackSuccess() called with: walletId = [" + clawBackCreditCardId + "]");

        List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> hostPostingPolicies =
                PostingPolicyCache.getInstance().getPostingPolicyHost();

        if (hostPostingPolicies == null) {
            return;
        }

        if (hostPostingPolicies.isEmpty()) {
            return;
        }

        List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard> creditCards =
                hostPostingPolicies.get(0).mCreditCards;

        if (creditCards == null) {
            return;
        }

        for (TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard creditCard : creditCards) {
            // Cards without an id are skipped and keep whatever clawback flag they had.
            if (creditCard.mId == null) {
                continue;
            }
            creditCard.mIsClawback = creditCard.mId.equalsIgnoreCase(clawBackCreditCardId);

            if (creditCard.mIsClawback) {
                hostPostingPolicies.get(0).mRefundAccount = creditCard;
            } else {
                hostPostingPolicies.get(0).mRefundAccount = hostPostingPolicies.get(0).mRefundAccount;
            }
        }
    }

    /**
     * Copies the card's holder name, expiry, last four digits, type and phone into a new body,
     * with the clawback flag always true so the edit makes this card the clawback account. Expiry
     * values go through String.valueOf, so a month value of 7 becomes "7" with no padding.
     */
    TmxCreatePaymentRequestBody prepareCardAccountRequestBody(final Context context,
                                                              final TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard creditCard) {

        TmxCreatePaymentRequestBody addBankAccountRequest = new TmxCreatePaymentRequestBody();
        // The certificate id is looked up from the given context, not from the model's stored one.
        addBankAccountRequest.mEncryptionCertId = TmxResaleUtil.getEncryptionCertificateId(context);
        addBankAccountRequest.mFirstName = creditCard.mFirstName;
        addBankAccountRequest.mLastName = creditCard.mLastName;
        addBankAccountRequest.mExpirationMonth = String.valueOf(creditCard.mExpireMonth);
        addBankAccountRequest.mExpirationYear = String.valueOf(creditCard.mExpireYear);
        addBankAccountRequest.mLastDigits = creditCard.mLastFour;
        addBankAccountRequest.mCardType = creditCard.mType;
        addBankAccountRequest.mPhoneNumber = creditCard.mPhone;
        addBankAccountRequest.mAddress = convertAddress(creditCard.mBillingAddress);
        addBankAccountRequest.mIsClawback = true;

        return addBankAccountRequest;

    }

    /**
     * Never returns null: a missing billing address yields an empty Address, and null text fields
     * become empty strings. Line1 of the host address fills the street number field.
     */
    private TmxCreatePaymentRequestBody.Address convertAddress(final TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.BillingAddress hostBillingAddress) {
        TmxCreatePaymentRequestBody.Address postAddress = new TmxCreatePaymentRequestBody.Address();

        if (hostBillingAddress == null) {
            return postAddress;
        }

        postAddress.mStreetNumber = CommonUtils.emptyStringIfNull(hostBillingAddress.mLine1);
        postAddress.mCity = CommonUtils.emptyStringIfNull(hostBillingAddress.mCity);
        postAddress.mPostalCode = CommonUtils.emptyStringIfNull(hostBillingAddress.mPostalCode);

        // Region is set only when the host address has one and carries just the abbreviation,
        // which may be empty.
        if (hostBillingAddress.mRegion != null) {
            String regionId = CommonUtils.emptyStringIfNull(hostBillingAddress.mRegion.mAbbrev);

            postAddress.mRegion = new TmxCreatePaymentRequestBody.Address.Region(regionId);
        }

        // Returning here still keeps any region already set above.
        if (hostBillingAddress.mCountry == null) {
            return postAddress;
        }

        String countryId = CommonUtils.emptyStringIfNull(hostBillingAddress.mCountry.mAbbrev);
        // Country carries both the host id and the abbreviation.
        postAddress.mCountry =
                new TmxCreatePaymentRequestBody.Address.Country(hostBillingAddress.mCountry.mId, countryId);

        return postAddress;
    }
}
