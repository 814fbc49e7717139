/*
 * Holds the inputs for an event-info API call and turns them into a URL, a header map and a JSON
 * body. The constructor seeds the API-key and JSON content-type headers. addHeader keeps the first
 * non-empty value for a name unless it is told to override. getUrl joins the shared SDK's base API
 * URL with the route. getEntity serialises the event ids, ticket system, user details and app
 * details into one JSON object.
 */
package com.zenritor.android.model.api;

import com.zenritor.android.ExperienceSDK;
import com.zenritor.android.exception.ExperienceException;
import com.zenritor.android.model.ExpappConfig;
import com.zenritor.android.model.TicketSystem;
import com.zenritor.android.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInfoRequest {
    private List<String> eventIds;
    private TicketSystem ticketSystem;
    private UserInfo userInfo;
    private ExpappConfig config;
    private String route;
    private Map<String, String> headers;

    public EventInfoRequest(List<String> eventIds, TicketSystem ticketSystem, UserInfo userInfo, ExpappConfig config, String route) {
        this.eventIds = eventIds;
        this.ticketSystem = ticketSystem;
        this.userInfo = userInfo;
        this.config = config;
        this.route = route;
        // The map must exist before the two addHeader calls below, which read it through
        // shouldUpdateHeader. config must be non-null here, since getApiKey is called on it.
        headers = new HashMap<>();
        // Both defaults are added without override. A null or empty key therefore leaves no
        // X-EXP-API-KEY header at all, and a later addHeader(name, value, true) can replace either
        // default.
        addHeader("X-EXP-API-KEY", config.getApiKey());
        addHeader("Content-Type", "application/json");
    }

    public String getUrl() {
        // The base URL is read from the SDK-wide config, not from this request's config field, and
        // the route is appended as is.
        return ExperienceSDK.sharedExperienceSDK().getExpappConfig().getBaseApiUrl() + getRoute();
    }

    public List<String> getEventIds() {
        return eventIds;
    }

    public void setEventIds(List<String> eventIds) {
        this.eventIds = eventIds;
    }

    public TicketSystem getTicketSystem() {
        return ticketSystem;
    }

    public void setTicketSystem(TicketSystem ticketSystem) {
        this.ticketSystem = ticketSystem;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ExpappConfig getConfig() {
        return config;
    }

    public void setConfig(ExpappConfig config) {
        this.config = config;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        addHeader(name, value, false);
    }

    public void addHeader(String name, String value, boolean override) {
        // Both name and value must be non-empty. For example, addHeader("Content-Type",
        // "text/plain") after construction is ignored, while the same call with override true
        // replaces the value.
        if(notEmpty(name) && notEmpty(value) && shouldUpdateHeader(name, override)){
            headers.put(name, value);
        }
    }

    private boolean notEmpty(String field) {
        return field != null && !field.isEmpty();
    }

    private boolean shouldUpdateHeader(String name, boolean override) {
        return override || !headers.containsKey(name);
    }



    public String getEntity() throws ExperienceException {

        List<String> eventIds = getEventIds();
        UserInfo userInfo = getUserInfo();
        ExpappConfig config = getConfig();

        JSONObject json;
        try {
            // putOpt drops a key whose value is null, so missing user or app fields are left out
            // of the body rather than sent as null. ticketSystem and userInfo must be non-null, as
            // methods are called on both.
            json = new JSONObject()
                    .put("eventIds", new JSONArray(eventIds))
                    .put("ticketSystemId", getTicketSystem().getValue())
                    .putOpt("email", userInfo.getEmail())
                    .putOpt("accountId", userInfo.getUserAccountId())
                    .putOpt("orderId", userInfo.getOrderId())
                    .putOpt("appId", config.getAppId())
                    .putOpt("appName", config.getAppName())
                    .putOpt("expSdkVersion", ExperienceSDK.getSdkVersion())
                    .putOpt("appSource", config.getAppSource()); // Omit if null

        } catch (JSONException e) {
            e.printStackTrace();
            // The JSONException is turned into the SDK's own checked exception, so callers handle
            // a single failure type.
            throw new ExperienceException("Could not create valid JSON for API call.");
        }

        return json.toString();

    }


}
