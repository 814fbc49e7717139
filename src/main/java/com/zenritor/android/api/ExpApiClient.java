/*
 * Fetches per-event product and user data and a security nonce from the Experience API, and turns
 * the JSON replies into response models. Each event method builds an EventInfoRequest for its own
 * endpoint path and passes it to getInfos. getInfos runs the request on a RestCallTask, waits for
 * the body and parses it with parseResultsJson, which hands each entry's userInfo and productInfo
 * objects to the nested parsers. getNonce works the same way through SecurityCallTask, but it
 * returns null on failure instead of throwing.
 */
package com.zenritor.android.api;

import android.util.Log;

import com.zenritor.android.ExperienceSDK;
import com.zenritor.android.core.utils.RestCallTask;
import com.zenritor.android.exception.ExperienceException;
import com.zenritor.android.model.Product;
import com.zenritor.android.model.TicketSystem;
import com.zenritor.android.model.UserInfo;
import com.zenritor.android.model.api.EventInfoRequest;
import com.zenritor.android.model.api.EventInfoResponse;
import com.zenritor.android.model.api.ProductInfoResponse;
import com.zenritor.android.model.api.ProductInfosResponse;
import com.zenritor.android.model.api.UserInfoResponse;
import com.zenritor.android.requests.security.NonceRequest;
import com.zenritor.android.requests.security.SecurityCallTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Experience API
public class ExpApiClient {

    /**
     * The only instance the class creates; the private constructor stops callers from making
     * others, so every call goes through this field.
     */
    public static ExpApiClient sharedInstance = new ExpApiClient();

    private ExpApiClient() {
    }

    /**
     * Asks the event/productInfo endpoint about the given event ids; the request also carries the
     * SDK's current config. Failures and timeouts come back as ExperienceException.
     */
    public List<EventInfoResponse> getEventProductInfos(List<String> expEventIds, TicketSystem ticketSystem, UserInfo userInfo) throws ExperienceException {
        EventInfoRequest infoRequest = new EventInfoRequest( expEventIds,
                                                                ticketSystem,
                                                                userInfo,
                                                                ExperienceSDK.sharedExperienceSDK().getExpappConfig(),
                                                                "event/productInfo");
        return getInfos(infoRequest);
    }

    /**
     * Differs from getEventProductInfos only in the endpoint path it passes to the request.
     */
    public List<EventInfoResponse> getEventUserInfos(List<String> expEventIds, TicketSystem ticketSystem, UserInfo userInfo) throws ExperienceException {
        EventInfoRequest infoRequest = new EventInfoRequest( expEventIds,
                                                                ticketSystem,
                                                                userInfo,
                                                                ExperienceSDK.sharedExperienceSDK().getExpappConfig(),
                                                                "event/userInfo");
        return getInfos(infoRequest);
    }

    /**
     * Differs from the other two event calls only in using the event/allInfo path.
     */
    public List<EventInfoResponse> getEventInfos(List<String> expEventIds, TicketSystem ticketSystem, UserInfo userInfo) throws ExperienceException {
        EventInfoRequest infoRequest = new EventInfoRequest( expEventIds,
                                                                ticketSystem,
                                                                userInfo,
                                                                ExperienceSDK.sharedExperienceSDK().getExpappConfig(),
                                                                "event/allInfo");
        return getInfos(infoRequest);
    }

    /**
     * Runs the request on a new RestCallTask and blocks the calling thread for up to 10 seconds. A
     * null body, a timeout, an interrupt or any other exception surfaces as one
     * ExperienceException with the cause attached. A body that parses to null, such as an empty
     * string or malformed JSON, becomes an empty list instead.
     */
    private List<EventInfoResponse> getInfos(EventInfoRequest infoRequest) throws ExperienceException {
        try {
            String restApiJsonResult = new RestCallTask().execute(infoRequest).get(10, TimeUnit.SECONDS);
            if (restApiJsonResult == null) {
                throw new ExperienceException("Experience Api call failed");
            }
            List<EventInfoResponse> results = parseResultsJson(restApiJsonResult);
            results = results != null ? results : new ArrayList<EventInfoResponse>(0);
            return results;
        } catch (Exception e) {
            throw new ExperienceException("Experience Api call failed", e);
        }
    }

    /**
     * Blocks for up to 3 seconds on a SecurityCallTask. Any exception, the timeout included, is
     * swallowed and yields null, so callers must treat null as failure.
     */
    public String getNonce(NonceRequest nonceRequest) {
        try {
            String restApiJsonResult = new SecurityCallTask().execute(nonceRequest).get(3, TimeUnit.SECONDS);
            return parseSecurityResultJson(restApiJsonResult);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the nonce field of a JSON object. It returns null when the text is null, empty, not
     * an object or lacks that key; the JSON error is printed, not thrown.
     */
    protected String parseSecurityResultJson(String restJsonString) {
        String nonce = null;
        if (restJsonString != null && !restJsonString.isEmpty()) {
            try {
                JSONObject restJsonObj = new JSONObject(restJsonString);
                nonce = restJsonObj.getString("nonce");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return nonce;
    }

    /**
     * Expects a JSON array whose entries each carry eventId and gameId strings; userInfo and
     * productInfo are optional and become null when absent. Null or empty text returns null. A
     * JSON error after the array is read keeps the entries parsed so far: with three entries where
     * the third lacks gameId, the result holds the first two.
     */
    protected List<EventInfoResponse> parseResultsJson(String restJsonString) {
        List<EventInfoResponse> results = null;
        if (restJsonString != null && !restJsonString.isEmpty()) {
            try {
                JSONArray restJsonArray = new JSONArray(restJsonString);
                results = new ArrayList<EventInfoResponse>(restJsonArray.length());
                for (int i = 0; i < restJsonArray.length(); i++) {
                    JSONObject eventInfoJson = restJsonArray.getJSONObject(i);
                    String expEventId = eventInfoJson.getString("eventId");
                    String gameId = eventInfoJson.getString("gameId");
                    JSONObject userInfoResponseJson = eventInfoJson.optJSONObject("userInfo");
                    UserInfoResponse userInfoResponse = parseUserInfoResponse(userInfoResponseJson);
                    JSONObject productInfosResponseJson = eventInfoJson.optJSONObject("productInfo");
                    ProductInfosResponse productInfosResponse = parseProductInfosResponse(productInfosResponseJson);
                    EventInfoResponse eventInfoResponse = new EventInfoResponse(expEventId, gameId, userInfoResponse, productInfosResponse);
                    // Adding at index i appends, since the list has grown by exactly one on each
                    // earlier pass.
                    results.add(i, eventInfoResponse);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * A missing openDate or closeDate falls back to -1 and maps to a null Date. Other values are
     * epoch milliseconds, so 0 gives the epoch itself, and a stored -1 is read as missing.
     */
    private ProductInfoResponse parseProductInfoResponse(JSONObject productInfoResponseJson) {
        Long openDateTimeMillis = productInfoResponseJson.optLong("openDate", -1);
        Long closeDateTimeMillis = productInfoResponseJson.optLong("closeDate", -1);
        Date openDateTime = openDateTimeMillis != -1 ? new Date(openDateTimeMillis) : null;
        Date closeDateTime = closeDateTimeMillis != -1 ? new Date(closeDateTimeMillis) : null;
        return new ProductInfoResponse(openDateTime, closeDateTime);
    }

    /**
     * Null input gives null. When userInfo is present, productsUsed must be an integer array, or
     * the JSONException reaches parseResultsJson. Ids at or above the number of Product constants
     * are logged and skipped, and the set drops repeats: [0, 4, 4, 20] gives {UPGRADE, SWF} plus a
     * log line for 20.
     */
    private UserInfoResponse parseUserInfoResponse(JSONObject userInfoJson) throws JSONException {
        UserInfoResponse userInfoResponse = null;
        if (userInfoJson != null) {
            JSONArray productTypesUsedArray = userInfoJson.getJSONArray("productsUsed");
            Set<Product> productsUsed = new HashSet<>();
            for (int j = 0; j < productTypesUsedArray.length(); j++) {
                int productTypeId = productTypesUsedArray.getInt(j);
                if (Product.values().length > productTypeId) {
                    productsUsed.add(Product.withValue(productTypeId));
                } else {
                    Log.i("ExpappSDK", "Unrecognized Experience SDK Product Type " + productTypeId);
                }

            }
            userInfoResponse = new UserInfoResponse(productsUsed);
        }
        return userInfoResponse;
    }

    /**
     * Null input gives null. Otherwise upgrades, sitWithFriends and notGoing must all be objects,
     * and a missing one throws, which ends the whole parse in parseResultsJson.
     */
    private ProductInfosResponse parseProductInfosResponse(JSONObject productInfosJson) throws JSONException {
        ProductInfosResponse productInfosResponse = null;
        if (productInfosJson != null) {
            JSONObject upgradesJson = productInfosJson.getJSONObject("upgrades");
            JSONObject sitWithFriendsJson = productInfosJson.getJSONObject("sitWithFriends");
            JSONObject notGoingJson = productInfosJson.getJSONObject("notGoing");
            productInfosResponse = new ProductInfosResponse(parseProductInfoResponse(upgradesJson),
                    parseProductInfoResponse(sitWithFriendsJson),
                    parseProductInfoResponse(notGoingJson));
        }
        return productInfosResponse;
    }

}
