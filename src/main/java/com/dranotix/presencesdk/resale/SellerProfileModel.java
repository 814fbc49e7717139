/*
 * Fetches and saves a seller's resale profile over the network through one shared request queue.
 * The static get path and the instance save path each build a TmxNetworkRequest against the same
 * seller profile URL, add the Archtics access token as a header, tag the request and queue it.
 * Responses are parsed from JSON into SellerProfileInfoBody with Gson and handed to the caller's
 * SellerProfileInfoListener, while failures pass on only the error message. The static queue is
 * set by whichever runs first, the constructor or getSellerProfileInfo, and save relies on the
 * constructor having set it.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.ResaleUrlUtils;

import java.util.HashMap;
import java.util.Map;

class SellerProfileModel {
    private final static String TAG = SellerProfileModel.class.getSimpleName();
    private final SellerProfilePresenter mPresenter;
    /**
     * Shared by every instance and by the static get path; it is only assigned while still null,
     * so the Context passed on first use is the one used to obtain it.
     */
    private static TmxNetworkRequestQueue mRequestQueue = null;

    SellerProfileModel(SellerProfilePresenter sellerProfilePresenter){
        mPresenter = sellerProfilePresenter;
        if (mRequestQueue == null){
            // Takes the application context from the presenter's view, which the presenter must
            // already hold when this model is built.
            mRequestQueue = TmxNetworkRequestQueue.getInstance(mPresenter.mView.getApplicationContext());
        }
    }

    static void getSellerProfileInfo(Context context,
          final SellerProfileInfoListener sellerProfileInfoListener){
        Log.d(TAG, "getSellerProfileInfo() called with: context = [" + context + "], sellerProfileInfoListener = [" + sellerProfileInfoListener + "]");
        if (mRequestQueue == null){
            mRequestQueue = TmxNetworkRequestQueue.getInstance(context);
        }
        // The queue sends the request asynchronously, so the listener is called later rather than
        // before this method returns.
        mRequestQueue.addNewRequest(createSellerProfileInfoRequest(context, sellerProfileInfoListener));
    }

    private static TmxNetworkRequest createSellerProfileInfoRequest(final Context context,
          final SellerProfileInfoListener sellerProfileInfoListener){
        Log.d(TAG, "createSellerProfileInfoRequest() called with: context = [" + context + "], sellerProfileInfoListener = [" + sellerProfileInfoListener + "]");

        final TmxNetworkRequestListener infoListener = new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                // Gson returns null for an empty response body, and that null is passed to
                // onSuccess as it is.
                final SellerProfileInfoBody sellerProfileInfoBody = SellerProfileInfoBody.fromJSON(response);
                sellerProfileInfoListener.onSuccess(sellerProfileInfoBody);

            }

            @Override
            public void onError(int code, String errorMsg) {
                // The HTTP status code is dropped here; listeners only ever see the message text.
                sellerProfileInfoListener.onError(errorMsg);
            }
        };
        // A GET with an empty string body; the anonymous subclass only adds the token header.
        TmxNetworkRequest request = new TmxNetworkRequest(
              context,
              Request.Method.GET,
              ResaleUrlUtils.getSellerProfileInfoUrl(),
              "",
              new TmxNetworkResponseListener(infoListener) {},
              new TmxNetworkResponseErrorListener(infoListener) {}) {
            // Adds the Archtics access token to the request headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The parent may return null, so a fresh map is used; the token is read each time
                // headers are requested, not when the request is built.
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }
                headers.put("Access-Token-Archtics", TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.ARCHTICS));
                return headers;
            }
        };

        // Archtics mode is on only if a non-empty Archtics token exists when the request is built,
        // for example false when the token is null or an empty string.
        request.enableArchticsRequest(! TextUtils.isEmpty(TokenManager.getInstance(context).getAccessToken
                (TMLoginApi.BackendName.ARCHTICS)));
        request.setTag(RequestTag.SELLER_PROFILE_GET);
        return request;
    }

    /**
     * Builds either a create or an update request for the same URL, depending on newSellerProfile,
     * with the profile serialized as the body.
     */
    private TmxNetworkRequest createSaveSellerProfileRequest(final Context context,
            final SellerProfileInfoBody info, boolean newSellerProfile,
            final SellerProfileInfoListener sellerProfileInfoListener) {
        Log.d(TAG, "createSaveSellerProfileRequest() called with: context = [" + context + "], info = [" + info + "], newProfile = [" + newSellerProfile + "], sellerProfileInfoListener = [" + sellerProfileInfoListener + "]");

        final TmxNetworkRequestListener infoListener = new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                final SellerProfileInfoBody sellerProfileInfoBody = SellerProfileInfoBody.fromJSON(response);
                sellerProfileInfoListener.onSuccess(sellerProfileInfoBody);
            }

            @Override
            public void onError(int code, String errorMsg) {
                sellerProfileInfoListener.onError(errorMsg);
            }
        };

        // A new profile is sent with POST, an existing one with PUT; for example newSellerProfile
        // true gives POST and the tag SELLER_PROFILE_CREATE further down.
        int httpMethod = newSellerProfile?
                Request.Method.POST:
                Request.Method.PUT;

        // The body is info.toJSON(), and Gson by default leaves out null fields, so unset profile
        // values are not sent.
        TmxNetworkRequest request = new TmxNetworkRequest(
              context,
              httpMethod,
              ResaleUrlUtils.getSellerProfileInfoUrl(),
              info.toJSON(),
              new TmxNetworkResponseListener(infoListener) {},
              new TmxNetworkResponseErrorListener(infoListener) {}) {
            // Adds the Archtics access token to the request headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }
                headers.put("Access-Token-Archtics", TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.ARCHTICS));
                return headers;
            }
        };

        request.enableArchticsRequest(! TextUtils.isEmpty(TokenManager.getInstance(context).getAccessToken
                (TMLoginApi.BackendName.ARCHTICS)));
        // The tag follows the same flag as the HTTP method, so create and update requests can be
        // told apart in the queue.
        request.setTag(newSellerProfile? RequestTag.SELLER_PROFILE_CREATE:RequestTag.SELLER_PROFILE_UPDATE);

        return request;
    }

    /**
     * Uses the view's application context and the queue set by the constructor; the listener
     * receives the server's reply parsed as a profile.
     */
    public void save(SellerProfileInfoBody info,
                      boolean newSellerProfile, SellerProfileInfoListener listener) {
        Log.d(TAG, "save() called with: info = [" + info + "], newProfile = [" + newSellerProfile + "], listener = [" + listener + "]");

        mRequestQueue.addNewRequest(createSaveSellerProfileRequest(mPresenter.mView.getApplicationContext(),
              info, newSellerProfile, listener));
    }

    public interface SellerProfileInfoListener {
        void onSuccess(SellerProfileInfoBody sellerProfileInfoBody);
        void onError(String errorMsg);
    }

    /**
     * Each field maps to a snake_case JSON key through its SerializedName annotation, for both
     * parsing and serializing.
     */
    public static class SellerProfileInfoBody {
        @SerializedName("session_data")
        SessionData sessionData;
        @SerializedName("first_name")
        String firstName;
        @SerializedName("last_name")
        String lastName;
        @SerializedName("address")
        Address address;

        /**
         * Gson uses this no-argument constructor when parsing, so address starts non-null unless
         * the JSON itself sets it.
         */
        SellerProfileInfoBody(){
            address = new Address();
        }

        static SellerProfileInfoBody fromJSON(String json){
            Gson gson = new Gson();
            return gson.fromJson(json, SellerProfileInfoBody.class);
        }

        String toJSON() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        /**
         * Empty only when first name, last name and every address field are null or empty; for
         * example a profile with only city set returns false.
         */
        boolean isSellerProfileEmpty(){
            if (!TextUtils.isEmpty(firstName))
                return false;
            else if (!TextUtils.isEmpty(lastName))
                return false;
            else
                return address.isEmpty();
        }

        /**
         * Filled only from the session_data key of a parsed response; no code here reads its
         * fields.
         */
        private class SessionData {
            @SerializedName("session_id")
            String sessionId;
            @SerializedName("cluster")
            String cluster;

            private SessionData() {}
        }

        public class Address {
            @SerializedName("line_1")
            String line1;
            @SerializedName("line_2")
            String line2;
            @SerializedName("city")
            String city;
            @SerializedName("postal_code")
            String postalCode;
            @SerializedName("region")
            String region;
            @SerializedName("country")
            String country;
            @SerializedName("home_phone")
            String homePhone;
            @SerializedName("mobile_phone")
            String mobilePhone;

            public Address() {}

            /**
             * Returns true only if all eight fields are null or empty; the first non-empty field
             * found ends the check with false.
             */
            boolean isEmpty(){
                if (!TextUtils.isEmpty(line1))
                    return false;
                else if (!TextUtils.isEmpty(line2))
                    return false;
                else if (!TextUtils.isEmpty(city))
                    return false;
                else if (!TextUtils.isEmpty(postalCode))
                    return false;
                else if (!TextUtils.isEmpty(region))
                    return false;
                else if (!TextUtils.isEmpty(country))
                    return false;
                else if (!TextUtils.isEmpty(homePhone))
                    return false;
                else
                    return TextUtils.isEmpty(mobilePhone);
            }
        }
    }
}
