/*
 * Keeps the state of a ticket transfer: the event's tickets, the selected subset, the recipient's
 * name and email or phone, a note, and the result of the last transfer call. The caller fills the
 * recipient and selection. Then initiateTransfer builds a JSON body, picks the MFA or plain
 * transfer URL and queues a POST that carries token, DVT and member headers. Building the body
 * sets mIsArchticsRequest and transferringTickets. The MFA check, error handling and
 * transfer-detail matching all read these, so they only give meaningful answers after
 * initiateTransfer has run. Response handlers either copy the request's recipient, type and note
 * onto the parsed response or map an error status to a TmxTransferError.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.login.UserInfoManager.MemberInfo;
import com.dranotix.presencesdk.mfa.ValidatorApi;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.TransferUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dranotix.presencesdk.login.TMLoginApi.BackendName.ARCHTICS;
import static com.dranotix.presencesdk.login.TMLoginApi.BackendName.HOST;
import static com.dranotix.presencesdk.network.RequestTag.START_TRANSFER;
import static java.lang.String.format;

class TmxTransferDialogModel {
    /**
     * Email put in the recipient when the input does not match the email pattern and is treated as
     * a phone number, so SMS recipients still carry an email value.
     */
    private static final String DEFAULT_EMAIL = "noreply@mail.example";

    private Context mContext;
    /**
     * False until a body is built; createTransferPostBody sets it from each ticket in turn, so the
     * last selected ticket decides it. It chooses the MFA config flag, the host-request flag and
     * which token is refreshed on an unauthorized error.
     */
    private boolean mIsArchticsRequest;
    private List<TmxEventTicketsResponseBody.EventTicket> mEventTickets;
    private List<TmxEventTicketsResponseBody.EventTicket> mSelectedTickets;
    /**
     * Selected tickets that passed the order or event filter in the last body build; null before
     * any build, after clearTransferringTickets and after any error response.
     */
    private ArrayList<TmxEventTicketsResponseBody.EventTicket> transferringTickets;
    private String mSelectedGroupKey;
    private TmxInitiateTransferResponseBody tmxInitiateTransferResponseBody;
    private TmxNetworkRequestQueue mRequestQueue;
    private String contactFirstName;
    private String contactLastName;
    private String contactEmail;
    private String contactPhone;
    private TransferRecipientType mTransferRecipientType;
    /**
     * Recipient sent in the last body, later copied onto the parsed transfer response.
     */
    private TmxInitiateTransferPostBody.TransferRecipient mRecipient;
    private Pattern mEmailPattern;
    private String mNote;
    private TmxTransferDetailsRepo mTransferDetailsRepo;
    private ValidatorApi mValidatorApi;
    private UserInfoManager mUserInfoManager;

    TmxTransferDialogModel(Context context, Pattern emailPattern, TmxNetworkRequestQueue queue,
                           List<TmxEventTicketsResponseBody.EventTicket> eventTickets,
                           TmxTransferDetailsRepo transferDetailsRepo,
                           ValidatorApi validatorApi, UserInfoManager userInfoManager) {
        mContext = context;
        mEmailPattern = emailPattern;
        mRequestQueue = queue;
        mEventTickets = eventTickets;
        mTransferDetailsRepo = transferDetailsRepo;
        mValidatorApi = validatorApi;
        mUserInfoManager = userInfoManager;
    }

    /**
     * The pattern must match the whole string. Anything else is taken as a phone number, e.g.
     * "(555) 010-0123" gives type SMS, contactPhone "5550100123" and contactEmail DEFAULT_EMAIL.
     */
    void setEmailOrPhone(String emailOrPhone) {
        Matcher matcherEmail = mEmailPattern.matcher(emailOrPhone);

        if (matcherEmail.matches()) {
            mTransferRecipientType = TransferRecipientType.RECIPIENT_TYPE_EMAIL;
            contactEmail = emailOrPhone;
        } else {
            mTransferRecipientType = TransferRecipientType.RECIPIENT_TYPE_SMS;
            contactEmail = DEFAULT_EMAIL;
            parseNumbersFromPhone(emailOrPhone);
        }
    }

    private void parseNumbersFromPhone(final String phoneNumber) {
        try {
            // Strips every non-digit, so "+1 555-0100" becomes "15550100"; if this throws, the raw
            // input is kept instead.
            contactPhone = phoneNumber.replaceAll("[^0-9]", "");
        } catch (Exception e) {
            Log.e("TmxTransferDialogModel", "getPhoneNumber :" + e);
            contactPhone = phoneNumber;
        }
    }

    void setContactName(String firstName, String lastName) {
        // Null names become empty strings so the recipient never carries null names from here;
        // other values are trimmed.
        contactFirstName = (firstName != null) ? firstName.trim() : "";
        contactLastName = (lastName != null) ? lastName.trim() : "";
    }

    /**
     * Clears only the contact fields; the recipient type, note and selection stay as they were.
     */
    void resetContactDetails() {
        contactFirstName = "";
        contactLastName = "";
        contactEmail = "";
        contactPhone = "";
    }

    String getContactEmail() {
        return contactEmail;
    }

    String getContactPhone() {
        return contactPhone;
    }

    String getContactFirstName() {
        return contactFirstName;
    }

    String getContactLastName() {
        return contactLastName;
    }

    final String getDvt() {
        return mValidatorApi.readDvt();
    }

    public String getNote() {
        return mNote;
    }

    /**
     * Decided by the first selected ticket alone; a null or empty selection gives false.
     */
    boolean isHost() {
        return mSelectedTickets != null
                && !mSelectedTickets.isEmpty()
                && mSelectedTickets.get(0).mIsHostTicket;
    }

    boolean isStreamingEvent() {
        return mSelectedTickets != null
                && !mSelectedTickets.isEmpty()
                && mSelectedTickets.get(0).mStreamingEvent;
    }

    List<TmxEventTicketsResponseBody.EventTicket> getSelectedTickets() {
        return mSelectedTickets;
    }

    List<TmxEventTicketsResponseBody.EventTicket> getEventTickets() {
        return mEventTickets;
    }

    void setSelectedTickets(List<TmxEventTicketsResponseBody.EventTicket> selectedTickets) {
        mSelectedTickets = selectedTickets;
    }

    void setSelectedGroupKey(String selectedGroupKey) {
        mSelectedGroupKey = selectedGroupKey;
    }

    public String getSelectedGroupKey() {
        return mSelectedGroupKey;
    }

    ArrayList<TmxEventTicketsResponseBody.EventTicket> getTransferringTickets() {
        return transferringTickets;
    }

    void setTransferNote(String note) {
        mNote = note;
    }

    void clearTransferringTickets() {
        transferringTickets = null;
    }

    TmxInitiateTransferResponseBody getTransferInitiateResponseBody() {
        return tmxInitiateTransferResponseBody;
    }

    /**
     * Read from TokenManager on each call, so request headers use whatever token is current when
     * they are built.
     */
    final String getHostAccessToken() {
        return TokenManager.getInstance(mContext).getAccessToken(HOST);
    }

    final String getArchticsAccessToken() {
        return TokenManager.getInstance(mContext).getAccessToken(ARCHTICS);
    }

    /**
     * Returns the JSON body that was queued, or null without sending anything when no tickets are
     * selected. The body is built before isMfaEnabled is called because building it sets
     * mIsArchticsRequest, which that check reads.
     */
    String initiateTransfer(TmxNetworkRequestListener requestListener) {
        if (mSelectedTickets != null && !mSelectedTickets.isEmpty()) {
            String body = createTransferPostBody(mSelectedTickets);

            String url;
            if (isMfaEnabled()) {
                // The URL is derived from the first selected ticket only.
                url = TransferUrlUtils.getTransferUrlForMfa(mSelectedTickets.get(0));
            } else {
                url = TransferUrlUtils.getTransferUrl(mSelectedTickets.get(0));
            }

            TmxNetworkRequest request = new TmxNetworkRequest(
                    mContext,
                    Request.Method.POST,
                    url,
                    body,
                    new TmxNetworkResponseListener(requestListener),
                    new TmxNetworkResponseErrorListener(requestListener)
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Starts from the base request's headers, or an empty map when there are none.
                    // It runs when the request's headers are read, so DVT, member id and tokens
                    // are looked up at that point rather than when the request is created.
                    Map<String, String> params = super.getHeaders();
                    if (params == null) {
                        params = new HashMap<>();
                    }

                    // DVT and member id are sent only under MFA, and each only when present; the
                    // token headers below are added independently whenever non-empty.
                    if (isMfaEnabled()) {
                        if (!TextUtils.isEmpty(getDvt())) {
                            params.put("x-tmx-dvt", getDvt());
                        }
                        final String memberId = getMemberId();
                        if (memberId != null) {
                            params.put("x-host-member-id", memberId);
                        }
                    }

                    if (!TextUtils.isEmpty(getHostAccessToken())) {
                        params.put("Access-Token-Host", getHostAccessToken());
                    }

                    if (!TextUtils.isEmpty(getArchticsAccessToken())) {
                        params.put("Access-Token-Archtics", getArchticsAccessToken());
                    }
                    return params;
                }
            };
            // The Archtics flag depends only on having an Archtics token. The host flag follows
            // the ticket type of the last built body, so a host-only selection can enable both.
            request.enableArchticsRequest(!TextUtils.isEmpty(getArchticsAccessToken()));
            request.enableHostRequest(!mIsArchticsRequest);

            request.setTag(START_TRANSFER);
            // Tagged START_TRANSFER before being handed to the shared queue.
            mRequestQueue.addNewRequest(request);

            return body;
        }

        return null;
    }

    /**
     * Looks up the host member's local id through the UserInfoManager singleton's stored data;
     * returns null when no host member info is stored.
     */
    final String getMemberId() {
        final MemberInfo memberInfo = UserInfoManager.getInstance(mContext).getMemberInfoFromStorage(HOST);
        if (memberInfo != null) {
            return memberInfo.getLocalId();
        }
        return null;
    }

    /**
     * Uses the host MFA flag for host requests and the Archtics flag for Archtics ones. For
     * example, host MFA on, Archtics MFA off and mIsArchticsRequest true gives false.
     */
    final boolean isMfaEnabled() {
        return (ConfigManager.getInstance(mContext).mMfaHostEnabled && !mIsArchticsRequest)
                || (ConfigManager.getInstance(mContext).mMfaArchticsEnabled && mIsArchticsRequest);
    }

    private String createTransferPostBody(List<TmxEventTicketsResponseBody.EventTicket> selectedTickets) {
        if (selectedTickets != null && selectedTickets.size() != 0) {
            // Each build replaces transferringTickets and mRecipient, discarding the previous
            // transfer's values.
            transferringTickets = new ArrayList<>();
            TmxInitiateTransferPostBody postBody = new TmxInitiateTransferPostBody();
            postBody.mEventId = selectedTickets.get(0).mEventId;
            postBody.mSeatTransferIds = new ArrayList<>();
            postBody.mTicketIds = new ArrayList<>();
            mRecipient = new TmxInitiateTransferPostBody.TransferRecipient(getContactFirstName(), getContactLastName(),
                    getContactEmail(), getContactPhone());
            postBody.mRecipient = mRecipient;
            postBody.mNote = mNote;

            // Only tickets sharing the first ticket's order (host) or event (Archtics) are transferred
            String refId = selectedTickets.get(0).mIsHostTicket ? selectedTickets.get(0).mOrderId : selectedTickets.get(0).mEventId;
            postBody.mTicketIds = new ArrayList<>();

            // Host tickets add a seat transfer id and join transferringTickets only when their
            // order id matches refId (ignoring case), but their ticket id is added either way.
            // Example: host tickets A (order 1) and B (order 2) give seat ids [A], ticket ids [A,
            // B] and transferringTickets [A]. Archtics tickets add a ticket id only when their
            // event matches.
            for (int i = 0; i < selectedTickets.size(); i++) {
                TmxEventTicketsResponseBody.EventTicket ticket = selectedTickets.get(i);

                if (ticket.mIsHostTicket) {
                    mIsArchticsRequest = false;
                    if (ticket.mOrderId != null) {
                        if (postBody.mSeatTransferIds.size() < selectedTickets.size()) {
                            if (ticket.mOrderId.equalsIgnoreCase(refId)) {
                                postBody.mSeatTransferIds.add(ticket.mSeatTransferId);
                                transferringTickets.add(ticket);
                            }
                        }
                    }
                    postBody.mIsDisplayPrice = null;
                    postBody.mTicketIds.add(ticket.mTicketId);
                } else {
                    mIsArchticsRequest = true;
                    if (ticket.mEventId != null) {
                        if (postBody.mTicketIds.size() < selectedTickets.size()) {
                            if (ticket.mEventId.equalsIgnoreCase(refId)) {
                                postBody.mTicketIds.add(ticket.mTicketId);
                                transferringTickets.add(ticket);
                            }
                        }
                    }
                    // Archtics bodies send no seat transfer ids and always set the display-price
                    // flag; host bodies leave that flag null.
                    postBody.mSeatTransferIds = null;
                    postBody.mIsDisplayPrice = true;
                }
            }

            return TmxInitiateTransferPostBody.toJson(postBody);
        }
        return null;
    }

    void getTransferDetailsArchtics(TmxNetworkRequestListener requestListener) {
        // Does nothing when no tickets were kept by the last body build; the event id comes from
        // the first kept ticket.
        if (getTransferringTickets() != null && !getTransferringTickets().isEmpty()) {
            String eventId = getTransferringTickets().get(0).mEventId;
            mTransferDetailsRepo.getTransferDetailsArchtics(eventId, requestListener);
        }
    }

    /**
     * One entry per ticket in list order; null order ids and duplicates are kept as they are.
     */
    private List<String> getOrdersId(List<TmxEventTicketsResponseBody.EventTicket> dataList) {
        List<String> orderIdList = new ArrayList<>();
        for (TmxEventTicketsResponseBody.EventTicket selectedTicket : dataList) {
            orderIdList.add(selectedTicket.mOrderId);
        }
        return orderIdList;
    }

    TmxTransferError handleTransferErrorResponse(int errorResponseCode, String errorResponseText) {
        // Clearing first means a later processTransferDetailsResponse call has no tickets to match
        // after any failure.
        transferringTickets = null;

        // A 400 whose text contains "Unauthorized" refreshes the token for the backend of the last
        // body but still reports GENERIC. A 403 maps to INVALID_DVT only while MFA applies to that
        // backend; every other case is GENERIC.
        if (errorResponseCode == 400 && !TextUtils.isEmpty(errorResponseText)
                && errorResponseText.contains("Unauthorized")) {
            TokenManager.getInstance(mContext).refreshAccessToken(mIsArchticsRequest ? ARCHTICS : HOST);
            return TmxTransferError.GENERIC;
        } else if (errorResponseCode == 403 && isMfaEnabled()) {
            return TmxTransferError.INVALID_DVT;
        } else {
            return TmxTransferError.GENERIC;
        }
    }

    void handleTransferResponse(String responseBody) {
        // When parsing yields null the field stays null. Otherwise the recipient, recipient type
        // and note used for the request are attached to the result.
        tmxInitiateTransferResponseBody = TmxInitiateTransferResponseBody.fromJson(responseBody);
        if (tmxInitiateTransferResponseBody != null) {
            tmxInitiateTransferResponseBody.recipient = mRecipient;
            tmxInitiateTransferResponseBody.transferType = mTransferRecipientType;
            tmxInitiateTransferResponseBody.note = mNote;
        }
    }

    void processTransferDetailsResponse(String responseBody) {
        // Matches each returned ticket to the kept tickets by a "seat-section-row" label compared
        // ignoring case. For example, seat 5, section A, row 12 gives "5-A-12"; null parts appear
        // as "null". A matching kept ticket takes that item's transfer id, and a later matching
        // item overwrites an earlier one.
        List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> transferItems
                = TmxTransferDetailsResponseBody.fromJson(responseBody);
        if (getTransferringTickets() != null && transferItems != null) {
            for (TmxTransferDetailsResponseBody.TmxTransferDetailItem transferItem : transferItems) {
                List<TmxTransferDetailsResponseBody.TmxTransferDetailItem.Ticket> tickets = transferItem.getTickets();
                if (tickets != null) {
                    for (TmxTransferDetailsResponseBody.TmxTransferDetailItem.Ticket ticket : tickets) {
                        for (TmxEventTicketsResponseBody.EventTicket cancelTicket : getTransferringTickets()) {
                            final String label = format("%s-%s-%s", cancelTicket.mSeatLabel, cancelTicket.mSectionLabel, cancelTicket.mRowLabel);
                            final String label2 = format("%s-%s-%s", ticket.getSeatLabel(), ticket.getSectionLabel(), ticket.getRowLabel());
                            if (label.equalsIgnoreCase(label2)) {
                                cancelTicket.mTransferId = transferItem.getTransferId();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares the stored host member's email with contactEmail ignoring case. Without member info
     * the email is "", which matches only an empty contactEmail, such as after
     * resetContactDetails. SMS recipients compare against DEFAULT_EMAIL.
     */
    public boolean isRecipientEqualSender() {
        final MemberInfo memberInfo = mUserInfoManager.getMemberInfoFromStorage(HOST);
        String email = (memberInfo != null)? memberInfo.getEmail(): "";
        return email.equalsIgnoreCase(contactEmail);
    }
}
