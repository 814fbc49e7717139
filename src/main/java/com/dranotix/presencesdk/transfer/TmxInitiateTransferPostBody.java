/*
 * Models the JSON request body that starts a transfer, mapping each Java field to a snake_case key
 * through Gson annotations. Code in the same package fills the package-private fields and converts
 * with fromJson and toJson, each of which builds a fresh Gson, while callers outside the package
 * only read through the getters.
 */
package com.dranotix.presencesdk.transfer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TmxInitiateTransferPostBody {

    @SerializedName("event_id")
    String mEventId;

    @SerializedName("seat_transfer_ids")
    List<String> mSeatTransferIds;

    @SerializedName("ticket_ids")
    List<String> mTicketIds;

    @SerializedName("recipient")
    TransferRecipient mRecipient;

    public String getEventId() {
        return mEventId;
    }

    public List<String> getSeatTransferIds() {
        return mSeatTransferIds;
    }

    public List<String> getTicketIds() {
        return mTicketIds;
    }

    public String getNote() {
        return mNote;
    }

    /**
     * Boxed Boolean, so this is null when the key was missing from parsed JSON.
     */
    public Boolean isDisplayPrice() {
        return mIsDisplayPrice;
    }

    @SerializedName("note")
    String mNote;

    @SerializedName("is_display_price")
    Boolean mIsDisplayPrice;


    static TmxInitiateTransferPostBody fromJson(String transferPostBody) {
        final Gson gson = new GsonBuilder().create();
        return gson.fromJson(transferPostBody, TmxInitiateTransferPostBody.class);
    }

    /**
     * Default Gson omits null fields, so an unset list, note or recipient produces no key at all
     * rather than a JSON null.
     */
    static String toJson(TmxInitiateTransferPostBody tmxInitiateTransferPostBody) {
        final Gson gson = new GsonBuilder().create();
        return gson.toJson(tmxInitiateTransferPostBody);
    }

    /**
     * Serialized as the object under "recipient"; email and phone are public, but the names can be
     * read only within this package.
     */
    public static class TransferRecipient {
        @SerializedName("first_name")
        String firstName;

        @SerializedName("last_name")
        String lastName;

        @SerializedName("email")
        public String email;

        @SerializedName("phone")
        public String phone;
        
        TransferRecipient(String firstName, String lastName, String email, String phone) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.phone = phone;
        }
    }

    /**
     * Package-private with no setters, so only this package can create and fill a body.
     */
    TmxInitiateTransferPostBody() {

    }
}
