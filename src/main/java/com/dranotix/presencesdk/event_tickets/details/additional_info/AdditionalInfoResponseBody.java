/*
 * Parses a JSON array of ticket records, each with ticket and event ids and a list of price codes,
 * into objects through Gson, then indexes them by ticket id. The list from fromJson is what toMap
 * expects, and the package-private getters expose the parsed fields to other classes in this
 * package.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class AdditionalInfoResponseBody {

    @SerializedName("ticket_id")
    private String mTicketId;

    @SerializedName("event_id")
    private String mEventId;

    @SerializedName("price_codes")
    private List<String> mPriceCodes;

    public AdditionalInfoResponseBody() {

    }

    /**
     * Null input returns null rather than throwing. The anonymous TypeToken subclass keeps the
     * generic element type, so Gson builds AdditionalInfoResponseBody items instead of generic
     * maps.
     */
    static List<AdditionalInfoResponseBody> fromJson(String json) throws JsonSyntaxException {
        if (json == null) return null;

        Gson gson = new Gson();
        Type listType = new TypeToken<List<AdditionalInfoResponseBody>>() {
        }.getType();
        List<AdditionalInfoResponseBody> additionalInfoList = gson.fromJson(json, listType);

        return additionalInfoList;
    }

    /**
     * Later entries overwrite earlier ones with the same ticket id, so two records for ticket "A"
     * leave only the second. A null list throws NullPointerException in the loop.
     */
    static HashMap<String, AdditionalInfoResponseBody> toMap(List<AdditionalInfoResponseBody> additionalInfoList) {

        HashMap<String, AdditionalInfoResponseBody> additionalInfoMap = new HashMap<>();

        for (AdditionalInfoResponseBody additionalInfo : additionalInfoList) {
            additionalInfoMap.put(additionalInfo.getTicketId(), additionalInfo);
        }

        return additionalInfoMap;
    }

    String getTicketId() {
        return mTicketId;
    }

    String getEventId() {
        return mEventId;
    }

    List<String> getPriceCodes() {
        return mPriceCodes;
    }
}
