/*
 * Prepares and sends a resale price request: the ticket list and starting price are read from a
 * file and fragment arguments, and the user's entered price is normalized to a plain decimal
 * string. The request body is built by merging the cached host or Archtics posting policies into
 * one JSON object, and the currency for the URL also comes from the cached host policies.
 * getPaidPrice is the entry point. It normalizes mCurValue, picks a body by the first ticket's
 * type and posts it through the shared request queue. The result is reported once through
 * PaidPriceListener as either an amount string or a TmxPostingPriceError.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.mfa.VerifiedTokenStorageApi;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TmxResalePriceModel {
    private static final String TAG = TmxResalePriceModel.class.getSimpleName();
    static final String PRICE_KEY = "price_key";

    /**
     * Loaded from the file named under "resale_tickets"; stays null when the constructor gets no
     * arguments.
     */
    private List<TmxEventTicketsResponseBody.EventTicket> mEventTickets;
    private String currencySymbol;
    private String mCurValue;
    private Context mContext;
    private String fileName;
    private boolean mIsHostEvent;
    private boolean mIsResaleEdit = false;
    /**
     * Read from the same PRICE_KEY argument as mCurValue, so both start equal; mCurValue can later
     * change through setCurValue or getPaidPrice, while this keeps the starting price.
     */
    private String resaleEditPreviousPrice;
    private TmxNetworkRequestQueue mRequestQueue;

    VerifiedTokenStorageApi mVerifiedTokenStorageApi;

    /**
     * With null args every ticket and price field stays null and both flags stay false; the
     * currency symbol and the request queue are set in either case.
     */
    TmxResalePriceModel(Context context, Bundle args, VerifiedTokenStorageApi verifiedTokenStorageApi) {
        currencySymbol = context.getString(R.string.presence_sdk_currency_symbol);
        mContext = context;
        mVerifiedTokenStorageApi = verifiedTokenStorageApi;
        mRequestQueue = TmxNetworkRequestQueue.getInstance(context);

        if (args != null) {
            fileName = args.getString("resale_tickets");

            mEventTickets = PresenceSdkFileUtils.retrieveTicketList(mContext, fileName);
            mIsHostEvent = checkHostEvent(mEventTickets);
            mCurValue = args.getString(PRICE_KEY);
            mIsResaleEdit = args.getBoolean("is_resale_edit");
            resaleEditPreviousPrice = args.getString(PRICE_KEY);
        }
    }

    public String getFileName() {
        return fileName;
    }

    String getResaleEditPreviousPrice() {
        return resaleEditPreviousPrice;
    }

    public List<TmxEventTicketsResponseBody.EventTicket> getEventTickets() {
        return mEventTickets;
    }

    boolean getIsHostEvent() {
        return mIsHostEvent;
    }

    String getCurrencySymbol() {
        return currencySymbol;
    }

    boolean getIsResaleEdit() {
        return mIsResaleEdit;
    }

    void setCurValue(String value) {
        mCurValue = value;
    }

    String getCurValue() {
        return mCurValue;
    }

    /**
     * True as soon as any ticket is a host ticket, so a list with one host ticket among others
     * counts as a host event; an empty list gives false.
     */
    private boolean checkHostEvent(List<TmxEventTicketsResponseBody.EventTicket> eventTickets) {
        for (TmxEventTicketsResponseBody.EventTicket eventTicket : eventTickets) {
            if (eventTicket.mIsHostTicket) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only cached host policies are read, even for Archtics tickets. Within one policy the maximum
     * price's currency overrides the minimum's. The loop stops at the first policy yielding a
     * non-empty currency; with none it falls back to USD. Example: mCurValue "25.5" gives
     * ".../postings/price?listingPrice=25.5&currency=USD".
     */
    String getPaidPriceUrl() {
        String currency = "";
        List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> hostPostingPolicyList = PostingPolicyCache.getInstance().getPostingPolicyHost();
        // A null cache list is handled like one with no usable policy, leading straight to the USD
        // fallback.
        if (hostPostingPolicyList != null) {
            for (TmxResalePostingPolicyHostResponseBody.HostPostingPolicy hostPostingPolicyMetaData : hostPostingPolicyList) {
                if (hostPostingPolicyMetaData != null && hostPostingPolicyMetaData.mPostingPolicy != null) {
                    if (hostPostingPolicyMetaData.mPostingPolicy.mMinimumPrice != null) {
                        currency = hostPostingPolicyMetaData.mPostingPolicy.mMinimumPrice.mCurrency;
                    }
                    if (hostPostingPolicyMetaData.mPostingPolicy.mMaximumPrice != null) {
                        currency = hostPostingPolicyMetaData.mPostingPolicy.mMaximumPrice.mCurrency;
                    }
                }
                if (!TextUtils.isEmpty(currency)) break;
            }
        }
        if (TextUtils.isEmpty(currency)) {
            currency = "USD";
        }
        String url = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/postings/price";
        return String.format("%s?%s=%s&%s=%s", url, "listingPrice", mCurValue, "currency", currency);
    }

    /**
     * Every policy in the cached list writes into the same object, so for each key the last policy
     * that has that field wins. Example: policy A has minimum and maximum, policy B has only a
     * maximum; the body gets A's minimum and B's maximum. A field whose toJSON fails is logged and
     * left out while the other keys are still added. A null or empty list gives "{}".
     */
    String makeHostPaidPriceBody() {
        JSONObject bodyJSON = new JSONObject();
        List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> hostPostingPolicyList = PostingPolicyCache.getInstance().getPostingPolicyHost();
        if (hostPostingPolicyList != null) {
            for (TmxResalePostingPolicyHostResponseBody.HostPostingPolicy hostPostingPolicyMetaData : hostPostingPolicyList) {
                if (hostPostingPolicyMetaData != null && hostPostingPolicyMetaData.mPostingPolicy != null) {

                    if (hostPostingPolicyMetaData.mPostingPolicy.mMinimumPrice != null) {
                        try {
                            bodyJSON.put("minimum_price", hostPostingPolicyMetaData.mPostingPolicy.mMinimumPrice.toJSON());
                        } catch (JSONException jsonException) {
                            Log.e(TAG, "Error making HostListPriceBody to JSON " + jsonException.getMessage());
                        }
                    }
                    if (hostPostingPolicyMetaData.mPostingPolicy.mMaximumPrice != null) {
                        try {
                            bodyJSON.put("maximum_price", hostPostingPolicyMetaData.mPostingPolicy.mMaximumPrice.toJSON());
                        } catch (JSONException jsonException) {
                            Log.e(TAG, "Error making HostListPriceBody to JSON " + jsonException.getMessage());
                        }
                    }

                    if (hostPostingPolicyMetaData.mPostingPolicy.mMinimumListingPrice != null) {
                        try {
                            bodyJSON.put("minimum_listing_price", hostPostingPolicyMetaData.mPostingPolicy.mMinimumListingPrice.toJSON());
                        } catch (JSONException jsonException) {
                            Log.e(TAG, "Error making HostListPriceBody to JSON " + jsonException.getMessage());
                        }
                    }
                    if (hostPostingPolicyMetaData.mPostingPolicy.mMaximumListingPrice != null) {
                        try {
                            bodyJSON.put("maximum_listing_price", hostPostingPolicyMetaData.mPostingPolicy.mMaximumListingPrice.toJSON());
                        } catch (JSONException jsonException) {
                            Log.e(TAG, "Error making HostListPriceBody to JSON " + jsonException.getMessage());
                        }
                    }
                    // This key is camelCase ("sellerFee") while the other keys use underscores;
                    // the server-facing names are kept as written.
                    if (hostPostingPolicyMetaData.mPostingPolicy.mSellerFee != null) {
                        try {
                            bodyJSON.put("sellerFee", hostPostingPolicyMetaData.mPostingPolicy.mSellerFee.toJSON());
                        } catch (JSONException jsonException) {
                            Log.e(TAG, "Error making HostListPriceBody to JSON " + jsonException.getMessage());
                        }
                    }
                }
            }
        }
        return bodyJSON.toString();
    }

    /**
     * Same last-policy-wins merge as makeHostPaidPriceBody, over the cached Archtics policies. A
     * later policy's pricing methods replace an earlier array as a whole rather than being
     * appended to it.
     */
    String makeArchticsPaidPriceBody() {
        JSONObject bodyJSON = new JSONObject();
        List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> archticsPostingPolicyList = PostingPolicyCache.getInstance().getPostingPolicyArchtics();
        if (archticsPostingPolicyList != null) {
            for (TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy archticsPostingPolicyMetaData : archticsPostingPolicyList) {
                if (archticsPostingPolicyMetaData != null && archticsPostingPolicyMetaData.mPostingPolicy != null) {

                    if (archticsPostingPolicyMetaData.mPostingPolicy.mMinimumPrice != null) {
                        try {
                            bodyJSON.put("minimum_price", archticsPostingPolicyMetaData.mPostingPolicy.mMinimumPrice.toJSON());
                        } catch (JSONException jsonException) {
                            Log.e(TAG, "Error making ArchticsListPriceBody to JSON " + jsonException.getMessage());
                        }
                    }
                    if (archticsPostingPolicyMetaData.mPostingPolicy.mMaximumPrice != null) {
                        try {
                            bodyJSON.put("maximum_price", archticsPostingPolicyMetaData.mPostingPolicy.mMaximumPrice.toJSON());
                        } catch (JSONException jsonException) {
                            Log.e(TAG, "Error making ArchticsListPriceBody to JSON " + jsonException.getMessage());
                        }
                    }

                    if (archticsPostingPolicyMetaData.mPostingPolicy.mPricingMethods != null) {
                        try {
                            // The method strings are copied in their list order into a fresh array
                            // for each policy.
                            JSONArray pricingMethodsArray = new JSONArray();
                            for (String onePricingMethod : archticsPostingPolicyMetaData.mPostingPolicy.mPricingMethods) {
                                pricingMethodsArray.put(onePricingMethod);
                            }

                            bodyJSON.put("pricing_methods", pricingMethodsArray);
                        } catch (JSONException jsonException) {
                            Log.e(TAG, "Error making ArchticsListPriceBody to JSON " + jsonException.getMessage());
                        }
                    }
                    if (archticsPostingPolicyMetaData.mPostingPolicy.mPricingFormula != null) {
                        try {
                            bodyJSON.put("price_formula", archticsPostingPolicyMetaData.mPostingPolicy.mPricingFormula.toJSON());
                        } catch (JSONException jsonException) {
                            Log.e(TAG, "Error making ArchticsListPriceBody to JSON " + jsonException.getMessage());
                        }
                    }
                }
            }
        }
        return bodyJSON.toString();
    }

    /**
     * Does nothing with no tickets, and the listener is never called then. The input, a
     * locale-grouped whole part and decimals after a literal ".", is normalized in place, and
     * getCurValue returns the new form afterwards. Example: under a German locale "1.234.5"
     * becomes "1234.5", and "25" parses to a Long and stays "25". On a parse error the old value
     * is kept.
     */
    void getPaidPrice(PaidPriceListener paidPriceListener) {
        if (mEventTickets != null && !mEventTickets.isEmpty()) {
            // The default-locale format reads the grouped whole part, and the US format then reads
            // that number joined with a literal "." and the decimals.
            NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
            try {
                // mCurValue must be non-null here, since only ParseException is caught. The split
                // applies only when the last "." has at most two digits after it. Example:
                // "1,234.56" in a US locale has its dot at index 5 in a length of 8, and 8 - 5 =
                // 3, so "1,234" parses to 1234 and "1234.56" to 1234.56. With three decimals, as
                // in "12.345", the whole string goes to the default locale: a US locale gives
                // 12.345, a German one gives 12345.
                int point = mCurValue.lastIndexOf('.');
                Number number = point != -1 && mCurValue.length() - point <= 3
                        ? NumberFormat.getNumberInstance(Locale.US).parse(format.parse(mCurValue.substring(0, point)) + mCurValue.substring(point))
                        : format.parse(mCurValue);
                // A value without a fraction comes back from NumberFormat as a Long, so "25.50"
                // becomes "25.5" and "25.00" becomes "25".
                mCurValue = String.valueOf(number);
            } catch (ParseException e) {
                Log.e(TAG, "Error parsing paid price " + e.getMessage(), e);
            }
            String bodyJSON;
            // The body type follows the first ticket alone, while the request headers use
            // mIsHostEvent, which is true when any ticket is a host ticket.
            if (mEventTickets.get(0).mIsHostTicket) {
                bodyJSON = makeHostPaidPriceBody();
            } else {
                bodyJSON = makeArchticsPaidPriceBody();
            }
            // The request is sent even after a parse error, and the URL then carries mCurValue as
            // the user entered it.
            makeEditPostingRequest(paidPriceListener, bodyJSON);
        }
    }

    private void makeEditPostingRequest(PaidPriceListener paidPriceListener, String listPricePostingPolicyBodyJSON) {
        // Both tokens are read once, here, and captured by the request; getHeaders and the enable
        // flags later use these copies rather than reading the TokenManager again.
        String hostToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
        String archticsToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);

        String url = getPaidPriceUrl();

        // The URL carries the price and currency as query parameters, while the merged policy JSON
        // is the POST body.
        TmxNetworkRequest getPaidPriceRequest = new TmxNetworkRequest(mContext,
                Request.Method.POST,
                url, listPricePostingPolicyBodyJSON,
                response -> {
                    ResalePostingPrice resalePostingPrice = ResalePostingPrice.fromJSON(response);
                    // Each response calls exactly one listener method. The amount is compared as a
                    // string, so only an empty value or the spellings "0", "0.0" and "0.00" count
                    // as no price; anything else, such as "0.000", is passed on as loaded.
                    if (resalePostingPrice == null || TextUtils.isEmpty(resalePostingPrice.mAmount)
                            || "0".equals(resalePostingPrice.mAmount)
                            || "0.0".equals(resalePostingPrice.mAmount)
                            || "0.00".equals(resalePostingPrice.mAmount)) {
                        paidPriceListener.onPaidPriceError(TmxPostingPriceError.NO_PAID_PRICES);
                    } else {
                        paidPriceListener.onPaidPriceLoaded(resalePostingPrice.mAmount);
                    }
                },
                error -> {
                    Log.d(TAG, "Failed to get listed price info.");
                    paidPriceListener.onPaidPriceError(TmxPostingPriceError.GENERIC);
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }
                if (mIsHostEvent) {
                    if (!TextUtils.isEmpty(hostToken)) {
                        headers.put("Access-Token-Host", hostToken);
                    }
                } else {
                    if (!TextUtils.isEmpty(archticsToken)) {
                        headers.put("Access-Token-Archtics", archticsToken);
                    }
                }
                return headers;
            }
        };
        // These flags depend only on which tokens exist, not on the event type, so both can be on
        // together for a host event.
        getPaidPriceRequest.enableHostRequest(!TextUtils.isEmpty(hostToken));
        getPaidPriceRequest.enableArchticsRequest(!TextUtils.isEmpty(archticsToken));
        getPaidPriceRequest.setTag(RequestTag.GET_PAID_PRICE);
        mRequestQueue.addNewRequest(getPaidPriceRequest);
    }

    interface PaidPriceListener {
        void onPaidPriceError(TmxPostingPriceError error);

        void onPaidPriceLoaded(String paidPrice);
    }

    public enum TmxPostingPriceError {
        GENERIC,
        NO_PAID_PRICES,
        INVALID_DVT
    }
}
