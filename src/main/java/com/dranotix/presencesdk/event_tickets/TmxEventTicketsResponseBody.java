/*
 * Models the server's event-tickets response, which Gson reads into nested types: tickets, failed
 * lookups, orders to poll, voided orders and alert messages. fromJson and toJson convert between
 * JSON text and this object and return null on a Gson runtime error. EventTicket carries the
 * per-ticket fields and derives display and identity values from them and from its Delivery: entry
 * text, seat IDs, barcode state, face value and time until delivery. Delivery, BreakdownPrice and
 * Price feed those helpers, and the outer body filters its failure list and scans the tickets for
 * secure tokens.
 */
package com.dranotix.presencesdk.event_tickets;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody;
import com.dranotix.presencesdk.util.Log;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventTickets response body from server
 */
public final class TmxEventTicketsResponseBody {

  private static final String TAG = TmxEventTicketsResponseBody.class.getSimpleName();

  /**
   * The initialiser keeps the list empty when the key is absent, because Gson builds the object
   * through the no-arg constructor. An explicit JSON null still replaces it with null, which is
   * why hasRotatingEntryTicket checks for null.
   */
  @SerializedName("tickets")
  private List<EventTicket> mEventTickets = new ArrayList<>();

  /**
   * There is no initialiser, so this stays null when the key is absent, and getFailed then returns
   * null.
   */
  @SerializedName("failed")
  private List<FailedTicket> mFailed;

  /**
   * An absent key leaves these two lists empty rather than null, as with the tickets list.
   */
  @SerializedName("host_polling_order_ids")
  private List<HostPollingOrder> mHostPollingOrderIds = new ArrayList<>();

  @SerializedName("voided_orders")
  private List<HostVoidedOrder> mHostVoidedOrders = new ArrayList<>();

  /**
   * This is null when the response has no alert_messages key.
   */
  @SerializedName("alert_messages")
  private List<TmxAlertMessageResponseObject> alertMessages;

  /**
   * Gson uses this no-arg constructor, so the field initialisers above run before the JSON values
   * are applied.
   */
  TmxEventTicketsResponseBody() {

  }

  public List<TmxAlertMessageResponseObject> getAlertMessages() {
    return this.alertMessages;
  }

  /**
   * Malformed JSON or a type mismatch raises a Gson runtime exception, which is logged here and
   * turned into a null result, so callers must check for null.
   */
  public static TmxEventTicketsResponseBody fromJson(String response) {
    Gson gson = new GsonBuilder().create();
    try {
      return gson.fromJson(response, TmxEventTicketsResponseBody.class);
    } catch (RuntimeException e) {
      Log.e(TAG, "Error parsing JSON: " + e.getMessage());
      return null;
    }
  }

  /**
   * This serialises under the same keys Gson reads, so its output can be fed back through
   * fromJson. Any runtime error is logged and yields null.
   */
  public String toJson() {
    Gson gson = new GsonBuilder().create();
    try {
      Type type = new TypeToken<TmxEventTicketsResponseBody>() {
      }
          .getType();
      return gson.toJson(this, type);
    } catch (RuntimeException e) {
      Log.e(TAG, "Error parsing JSON: " + e.getMessage());
      return null;
    }
  }

  /**
   * Checks whether any ticket carries delivery information that will lead to display a Rotating
   * Barcode.
   *
   * @return True if there is at least one ticket that will display a Rotating Barcode.
   */
  public boolean hasRotatingEntryTicket() {
    // This guards the case where the JSON held "tickets": null, or setTickets was given null.
    if (getTickets() == null) {
      return false;
    }

    // The scan stops at the first ticket whose delivery has a non-empty secure token. It does not
    // require the render status or segment type that isRotatingBarcode checks.
    for (EventTicket ticket : getTickets()) {
      if (ticket.hasSecureToken()) {
        return true;
      }
    }

    return false;
  }

  public List<EventTicket> getTickets() {
    return mEventTickets;
  }

  /**
   * The list is stored as given, without a copy, so later changes the caller makes to it show up
   * here.
   */
  public void setTickets(List<EventTicket> tickets) {
    mEventTickets = tickets;
  }

  public List<HostPollingOrder> getPollingOrders() {
    return mHostPollingOrderIds;
  }

  public List<HostVoidedOrder> getVoidedOrders() {
    return mHostVoidedOrders;
  }

  /**
   * This drops failures whose first error description equals "customer need to link account",
   * ignoring case, and returns what remains. For example, two failures where one has description
   * "Customer Need To Link Account" return a one-element list.
   */
  public List<FailedTicket> getFailed() {
    if (mFailed == null) {
      return null;
    }

    // This is the stored list itself, not a copy, so the removal below also filters mFailed for
    // every later call and for toJson.
    List<FailedTicket> failed = mFailed;
    List<FailedTicket> toRemove = new ArrayList<>();

    // Null entries and entries without a response body or errors are skipped, so they stay in the
    // result.
    for (FailedTicket oneFailed : mFailed) {
      if (oneFailed != null) {
        if (oneFailed.responseBody != null && oneFailed.responseBody.errors != null
            && !oneFailed.responseBody.errors.isEmpty()) {
          // Only the first error is examined, so a matching description in a later error does not
          // cause removal.
          PrefetchError prefetchError = oneFailed.responseBody.errors.get(0);
          if (prefetchError != null && prefetchError.description != null && prefetchError.description
              .equalsIgnoreCase("customer need to link account")) {
            toRemove.add(oneFailed);
          }
        }
      }
    }

    // The matches are collected first and removed afterwards, because removing while iterating the
    // same list with a for-each loop would throw ConcurrentModificationException.
    failed.removeAll(toRemove);
    return failed;
  }

  public enum PassType {
    Nfc,
    Barcode
  }

  public static final class ResponseBody implements Serializable {

    private static final long serialVersionUID = 954058649675642395L;

    @SerializedName("status_code")
    public int statusCode;

    @SerializedName("description")
    public String description;

    @SerializedName("errors")
    List<PrefetchError> errors;
  }

  /**
   * This holds one entry of the failed array. refId is read from the JSON key param_ref.
   */
  public static final class FailedTicket implements Serializable {

    private static final long serialVersionUID = 954579708525642395L;

    @SerializedName("service")
    public String service;

    @SerializedName("operation")
    public String operation;

    @SerializedName("param_ref")
    public String refId;

    @SerializedName("message")
    String errorMessage;

    @SerializedName("exception")
    String exception;

    /**
     * getFailed reads this nested body's errors list to decide whether the entry is dropped.
     */
    @SerializedName("response_body")
    public ResponseBody responseBody;
  }

  /**
   * Stores information of the poll endpoint for an order.
   */
  public static final class HostPollingOrder implements Serializable {

    private static final long serialVersionUID = -8845797085256353972L;

    /**
     * These fields are package-private with no accessors in this class. An absent wait key leaves
     * mWait at 0.
     */
    @SerializedName("order_id")
    String mOrderId;
    @SerializedName("polling_url")
    String mPollingUrl;
    @SerializedName("wait")
    int mWait;
  }

  public static final class HostVoidedOrder implements Serializable {

    private static final long serialVersionUID = 1352682080087740168L;

    /**
     * refOrderId maps to param_ref, and orderStatus is package-private with no accessor here.
     */
    @SerializedName("order_id")
    public String mOrderId;

    @SerializedName("encoded_order_id")
    public String mEncodedOrderId;

    @SerializedName("param_ref")
    public String refOrderId;

    @SerializedName("order_status")
    String orderStatus;

    @SerializedName("display_order_id")
    public String mDisplayOrderId;
  }

  /**
   * Host branding images and label color.
   */
  public static final class HostBranding implements Serializable {

    private static final long serialVersionUID = -7317713682288914976L;

    @SerializedName("sponsor_image")
    String sponsorImage;

    @SerializedName("header_image")
    String headerImage;

    @SerializedName("terms_title")
    String termsTitle;

    @SerializedName("label_color")
    LabelColor labelColor;

    /**
     * Gson fills r, g and b from keys of the same names, and each is 0 when its key is absent.
     */
    static final class LabelColor implements Serializable {

      int r;
      int g;
      int b;
    }
  }

  /**
   * Container for ticket specific information.
   */
  public static final class EventTicket implements Serializable {

    static final long serialVersionUID = 48351284523426845L;

    /**
     * Fields with a SerializedName are read from those JSON keys. Fields without one are still
     * read and written by Gson under the Java field name itself, such as "mCurrency".
     */
    @SerializedName("event_code")
    public String mEventCode;

    @SerializedName("disco_event_id")
    public String mDiscoEventId;

    @SerializedName("event_id")
    public String mEventId;

    @SerializedName("seat_id")
    String mSeatId;

    @SerializedName("seat_label")
    public String mSeatLabel;

    @SerializedName("seat_type")
    public String mSeatType;

    @SerializedName("section_label")
    public String mSectionLabel;

    @SerializedName("row_label")
    public String mRowLabel;

    @SerializedName("entry_gate")
    String mEntryGate;

    @SerializedName("event_cpr_status")
    String mEventCPRStatus;

    @SerializedName("delivery")
    public Delivery mDelivery;

    @SerializedName("ticket_type")
    public String mTicketType;

    @SerializedName("ticket_type_description")
    public String mTicketTypeDescription;

    @SerializedName("ticket_id")
    public String mTicketId;

    /**
     * This is a primitive, so an absent ticket_price leaves 0, and equals always compares it.
     */
    @SerializedName("ticket_price")
    public float mTicketPrice;

    /**
     * This has no annotation, so Gson maps it to the key "mCurrency", not "currency".
     */
    public String mCurrency;

    @SerializedName("ticket_price_breakdown")
    List<BreakdownPrice> mTicketPriceBreakdown;

    public String mArtistName;

    public String mArtistId;

    @SerializedName("order_status")
    public String mOrderStatus;

    @SerializedName("transfer_status")
    public String mTransferStatus;

    @SerializedName("exchange_status")
    String exchangeStatus;

    @SerializedName("mfa_on_view_barcode_enabled")
    boolean isMfaOnViewBarcodeEnabled;

    @SerializedName("more_actions_status")
    String moreActionsStatus;

    @SerializedName("more_actions")
    public List<TicketAction> mTicketActions;

    @SerializedName("posting_status")
    public String mPostingStatus;

    @SerializedName("render_status")
    String mRenderStatus;

    @SerializedName("purchase_date")
    public String mPurchaseDate;

    @SerializedName("order_purchase_date")
    public String mOrderPurchaseDate;

    @SerializedName("seat_posting_id")
    public String mSeatPostingId;

    @SerializedName("seat_transfer_id")
    public String mSeatTransferId;

    @SerializedName("posting_id")
    public String mPostingId;

    @SerializedName("print_status")
    public String mPrintStatus;

    @SerializedName("print_eligibility")
    public String mPrintEligibility;

    @SerializedName("ticket_description")
    String mTicketDescription;

    @SerializedName("ticket_text_lines")
    List<String> mTicketLines;

    @SerializedName("member_id_filter")
    public String memberIdFilter;

    @SerializedName("is_host_ticket")
    public boolean mIsHostTicket;

    @SerializedName("order_id")
    public String mOrderId;
    @SerializedName("param_ref")
    public String mRefOrderId;


    @SerializedName("terms_and_conditions")
    public String mTerms;

    @SerializedName("host_branding")
    public HostBranding mHostBranding;

    @SerializedName("host_v3_branding")
    public HostV3Branding hostv3Branding;

    @SerializedName("general_admission")
    public boolean mGeneralAdmission;

    @SerializedName("order_source")
    public String mOrderSource;

    @SerializedName("delivery_service_type")
    public String mDeliveryServiceType;

    @SerializedName("seat_from")
    public String mThirdPartySeatFrom;

    @SerializedName("seat_thru")
    public String mThirdPartySeatThru;

    @SerializedName("seat_qty")
    public int mThirdPartySeatQty;

    @SerializedName("seat_increment")
    public int mSeatIncrement;

    @SerializedName("third_party_resale")
    public boolean mThirdPartyResale;

    @SerializedName("orders_api")
    boolean mOrdersApi;

    @SerializedName("posting")
    public TmxPostingDetailsResponseBody.TmxPostingItem mPosting;

    @SerializedName("transfer")
    public TmxTransferDetailsResponseBody.TmxTransferDetailItem mTransfer;

    @SerializedName("vip_color")
    String vipColor;

    @SerializedName("vip_text")
    String vipText;

    /**
     * These unannotated fields are also serialised by toJson under their Java names, so values set
     * on a ticket survive a round trip through this class's JSON.
     */
    public boolean mIsPastEvent;
    public String mEventImageLink;
    public String mEventDescription;
    public String mVenue;
    public String mVenueDetails;
    @SerializedName("transfer_id")
    public String mTransferId;

    public int mTransferSentCount;

    public int mTransferClaimedCount;

    public String mTransferDate;

    public int mResaleListedCount;

    public int mResaleSoldCount;

    /**
     * This and voidedOrderIds start empty, so callers can add to them without a null check when
     * the object comes from the constructor or from Gson.
     */
    public List<String> mBundledSeatLabelList = new ArrayList<>();
    public int mMaxPrice;
    public int mMinPrice;

    /**
     * These flags default to false and are not set from any annotated key.
     */
    public boolean isPresenceEnabledTicket = false;
    public boolean isVoidedOrder = false;
    public boolean isFakeTicket = false;

    public List<String> voidedOrderIds = new ArrayList<>();
    public TmxEventListResponseBody.EventDate mEventDate;
    public TmxEventListResponseBody.PromoterBranding mPromoterBranding;

    @SerializedName("seat_attributes")
    public List<SeatAttributes> mSeatAttributes;
    public String refEventId;
    @SerializedName("event_name")
    public String mEventName;
    public boolean mStreamingEvent = false;

    public boolean mIsF2FExchangeEnabled;

    @SerializedName("encoded_order_id")
    public String mEncodedOrderId;

    @SerializedName("added_values")
    public List<AddedValue> addedValues;

    @SerializedName("fan_info")
    public FanInfo mFanInfo;

    @SerializedName("seat_label_override")
    public SuppressedLabel mSeatLabelOverride;

    @SerializedName("row_label_override")
    public SuppressedLabel mRowLabelOverride;

    @SerializedName("section_label_override")
    public SuppressedLabel mSectionLabelOverride;

    @SerializedName("recipient")
    public TmxTransferDetailsResponseBody.TmxTransferDetailItem.Recipient mRecipient;

    public boolean mUseTmtt = false;

    /**
     * This is private with no SerializedName, but Gson still serialises it under the name
     * "mPostingPolicyTickets". getPostingPolicyTickets recreates it if it ends up null.
     */
    private List<PostingPolicyBody> mPostingPolicyTickets = new ArrayList<>();

    public String getEventId() {
      return mEventId;
    }

    public String getDiscoEventId() {
      return mDiscoEventId;
    }


    public boolean isHostTicket() {
      return mIsHostTicket;
    }

    public String getEntryGate() {
      // This builds the entry text from the delivery's three description lines and falls back to
      // entry_gate only when none of them produced text. The result is never null.
      StringBuilder entryGateDesc = new StringBuilder();
      Delivery delivery = getDelivery();
      // The block is entered only when a delivery exists and at least one of its three lines is
      // non-empty.
      if (delivery != null && (!TextUtils.isEmpty(delivery.descriptionLine1)
          || !TextUtils.isEmpty(delivery.descriptionLine2) || !TextUtils.isEmpty(
          delivery.descriptionLine3))) {

        // TextUtils.isEmpty already treats null as empty, so the extra null test never changes the
        // outcome.
        if (!TextUtils.isEmpty(delivery.descriptionLine1) && delivery.descriptionLine1 != null) {
          entryGateDesc.append(delivery.descriptionLine1);
        }

        if (!TextUtils.isEmpty(delivery.descriptionLine2) && delivery.descriptionLine2 != null) {
          // A separator goes in only when text already exists, so skipped lines leave no blank
          // lines. For example, "Gate A", null and "Door 3" give "Gate A", a line separator, then
          // "Door 3".
          if (!TextUtils.isEmpty(entryGateDesc)) {
            entryGateDesc.append(System.lineSeparator());
          }

          entryGateDesc.append(delivery.descriptionLine2);
        }

        if (!TextUtils.isEmpty(delivery.descriptionLine3) && delivery.descriptionLine3 != null) {
          if (!TextUtils.isEmpty(entryGateDesc)) {
            entryGateDesc.append(System.lineSeparator());
          }
          entryGateDesc.append(delivery.descriptionLine3);
        }
      }

      // When there is no delivery text, the entry_gate value is used, and a null entry_gate
      // becomes "".
      if (entryGateDesc.toString().isEmpty()) {
        String mEntryGate = this.mEntryGate;
        entryGateDesc.append(mEntryGate == null ? "" : mEntryGate);
      }

      return entryGateDesc.toString();
    }

    public Delivery getDelivery() {
      return mDelivery;
    }

    public List<BreakdownPrice> getTicketPriceBreakdown() {
      return mTicketPriceBreakdown;
    }

    public void setTicketPriceBreakdown(List<BreakdownPrice> breakdownPriceList) {
      mTicketPriceBreakdown = breakdownPriceList;
    }

    public String getTicketDescription() {
      return mTicketDescription;
    }

    public List<String> getTicketLines() {
      return mTicketLines;
    }

    public String getEventCPRStatus() {
      return mEventCPRStatus;
    }

    public boolean isMfaOnViewBarcodeEnabled() {
      return isMfaOnViewBarcodeEnabled;
    }

    public String getMoreActionsStatus() {
      return moreActionsStatus;
    }

    public String getExchangeStatus() {
      return exchangeStatus;
    }

    /**
     * Returns the recipient of a transfer
     *
     * @return the recipient of a transfer
     */
    TmxTransferDetailsResponseBody.TmxTransferDetailItem.Recipient getRecipient() {
      return mRecipient;
    }

    void setRecipient(
        TmxTransferDetailsResponseBody.TmxTransferDetailItem.Recipient recipient) {
      this.mRecipient = recipient;
    }

    /**
     * Retrieves the seat transfer ID for host tickets, otherwise an ID of the form
     * {section}-{row}-{seat}.
     *
     * @return The seat transfer ID or the composed seat ID
     */
    String getTransferSeatId() {
      // Host tickets return seat_transfer_id, which may be null. Other tickets compose
      // section-row-seat; for example, section "101", row "B", seat "7" give "101-B-7", and a null
      // label is formatted as the text "null".
      return mIsHostTicket ? mSeatTransferId
          : String.format("%s-%s-%s", mSectionLabel, mRowLabel, mSeatLabel);
    }

    /**
     * Retrieves the seat posting ID for host tickets, otherwise an ID of the form
     * {section}-{row}-{seat}.
     *
     * @return The seat posting ID or the composed seat ID
     */
    String getSeatId() {
      // This is the same rule as getTransferSeatId, except that host tickets use seat_posting_id
      // instead of seat_transfer_id.
      return mIsHostTicket ? mSeatPostingId
          : String.format("%s-%s-%s", mSectionLabel, mRowLabel, mSeatLabel);
    }

    public float getTicketPrice() {
      return mTicketPrice;
    }

    public String getBarcode() {
      return mDelivery != null ? mDelivery.mBarcode : null;
    }

    /**
     * A Delivery is created on demand, so a barcode can be set on a ticket whose JSON had no
     * delivery. setBarcodeUrl follows the same rule.
     */
    public void setBarcode(String barcode) {
      if (mDelivery == null) {
        mDelivery = new Delivery();
      }
      mDelivery.mBarcode = barcode;
    }

    public String getBarcodeUrl() {
      return mDelivery != null ? mDelivery.mBarcodeUrl : null;
    }

    public void setBarcodeUrl(String barcodeUrl) {
      if (mDelivery == null) {
        mDelivery = new Delivery();
      }
      mDelivery.mBarcodeUrl = barcodeUrl;
    }

    public long getDurationToDeliveryDate() {
      // -1 is returned when there is no delivery date or it cannot be parsed.
      long duration = -1;
      if (mDelivery == null || TextUtils.isEmpty(mDelivery.mDeliveryDate)) {
        return duration;
      }
      try {
        long currentTimeMillis = System.currentTimeMillis();
        if (mDelivery.mDeliveryDate != null) {
          // The shared formatter needs the form year-month-dayThour:minute:second followed by a
          // zone, for example a "+0000" suffix. A string that does not match raises
          // ParseException.
          Date deliverTime = Delivery.DELIVERY_DATE_FORMAT.parse(mDelivery.mDeliveryDate);
          long deliveryTimeMillis = deliverTime.getTime();
          // This is positive while the delivery time is still ahead; for example, one hour ahead
          // gives about 3,600,000 ms. A delivery time already passed gives a negative value, which
          // can itself be -1 or below.
          duration = deliveryTimeMillis - currentTimeMillis;
        }
      } catch (ParseException pe) {
        Log.e(TAG, "getDurationToDeliveryDate: Error parsing time", pe);
        return -1;
      }
      return duration;
    }

    public int getTicketSeatNumber() {
      if (!TextUtils.isEmpty(mSeatLabel)) {
        try {
          // For example, "12" gives 12, while "12A" or "GA" raise NumberFormatException and give
          // 0, as does an empty or null label.
          return Integer.parseInt(mSeatLabel);
        } catch (NumberFormatException nfe) {
          // non-numeric seat labels count as 0
        }
      }
      return 0;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }
      if (!(obj instanceof EventTicket)) {
        return false;
      }
      EventTicket in = (EventTicket) obj;
      // Each field is compared only when this ticket's value is non-null. A null field here
      // matches anything in the other ticket, while a non-null field must be equal.
      if (mEventId != null && !mEventId.equals(in.mEventId)) {
        return false;
      }

      if (mTicketId != null && !mTicketId.equals(in.mTicketId)) {
        return false;
      }

      if (mSeatLabel != null && !mSeatLabel.equals(in.mSeatLabel)) {
        return false;
      }

      if (mSeatId != null && !mSeatId.equals(in.mSeatId)) {
        return false;
      }

      if (mSeatType != null && !mSeatType.equals(in.mSeatType)) {
        return false;
      }

      if (mSectionLabel != null && !mSectionLabel.equals(in.mSectionLabel)) {
        return false;
      }

      if (mRowLabel != null && !mRowLabel.equals(in.mRowLabel)) {
        return false;
      }

      if (mTicketType != null && !mTicketType.equals(in.mTicketType)) {
        return false;
      }

      // The price is always compared, with float ==, so 0.0 and -0.0 count as equal.
      if (mTicketPrice != in.mTicketPrice) {
        return false;
      }

      if (mOrderStatus != null && !mOrderStatus.equals(in.mOrderStatus)) {
        return false;
      }

      if (mTransferStatus != null && !mTransferStatus.equals(in.mTransferStatus)) {
        return false;
      }

      if (mPostingStatus != null && !mPostingStatus.equals(in.mPostingStatus)) {
        return false;
      }

      if (mEventCode != null && !mEventCode.equals(in.mEventCode)) {
        return false;
      }

      if (mSeatTransferId != null && !mSeatTransferId.equals(in.mSeatTransferId)) {
        return false;
      }
      if (mSeatPostingId != null && !mSeatPostingId.equals(in.mSeatPostingId)) {
        return false;
      }

      if (mPostingId != null && !mPostingId.equals(in.mPostingId)) {
        return false;
      }

      // The order ID is the last check, under the same rule: equal unless this order ID is
      // non-null and differs.
      return !(mOrderId != null && !mOrderId.equals(in.mOrderId));

    }

    @Override
    public int hashCode() {
      // Only the ticket price is always compared by equals; every other field may match anything
      // when null, so it cannot take part in the hash. 0.0 and -0.0 compare equal there.
      return Objects.hash(mTicketPrice == 0f ? 0f : mTicketPrice);

    }

    /**
     * @return VIP color as a color int, white if none is set, red if it cannot be parsed.
     */
    public int getVipColor() {
      // A null or empty vip_color gives Color.WHITE.
      if (TextUtils.isEmpty(vipColor)) {
        return Color.WHITE;
      }

      // The prefixed value is stored back into the field, so later calls and toJson see the "#"
      // form. For example, "00AA00" becomes "#00AA00".
      if (!vipColor.startsWith("#")) {
        vipColor = "#" + vipColor;
      }

      try {
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as "#zz",
        // and the catch turns that into Color.RED.
        return Color.parseColor(vipColor);
      } catch (Exception e) {
        Log.e(TAG, "Error parsing VIP color from server");
        return Color.RED;
      }
    }

    /**
     * VIP text.
     *
     * @return VIP text or null if not available.
     */
    public String getVipText() {
      return vipText;
    }

    /**
     * This returns the same stored list on every call, so callers can add to it directly. A null
     * field is replaced by a new empty list.
     */
    public List<PostingPolicyBody> getPostingPolicyTickets() {
      if (mPostingPolicyTickets != null) {
        return mPostingPolicyTickets;
      }
      return mPostingPolicyTickets = new ArrayList<>();
    }

    /**
     * Checks whether the server provided the data needed to render a rotating barcode for this
     * ticket.
     *
     * @return True if the render status is available and the delivery carries a rotating
     * symbology segment with an OTP message. False otherwise.
     */
    public boolean isRotatingBarcode() {
      // The render status must be "AVAILABLE", ignoring case. Any other value, including null,
      // gives false.
      if ("AVAILABLE".equalsIgnoreCase(mRenderStatus)) {
        // The segment type is compared, ignoring case, with the name of the ROTATING_SYMBOLOGY
        // constant. An OTP message must also be present.
        if (mDelivery != null && mDelivery.segmentType != null) {
          return (mDelivery.segmentType.equalsIgnoreCase(
              TmxTicketBarcodeModel.SegmentType.ROTATING_SYMBOLOGY.name())
              && !TextUtils.isEmpty(mDelivery.otpMessage));
        }
      }

      return false;
    }

    /**
     * Checks whether this ticket (delivery) carries security information that will lead to
     * display a
     * Rotating Barcode.
     *
     * @return True if this ticket will display a Rotating Barcode.
     */
    boolean hasSecureToken() {
      // Unlike isRotatingBarcode, this needs only a non-empty secure_token. It ignores the render
      // status and the segment type.
      return mDelivery != null && mDelivery.secureToken != null
          && !mDelivery.secureToken.isEmpty();
    }

    public Price getOriginalFaceValue() {
      // A null breakdown gives null, and so does a breakdown with no FACE_VALUE entry.
      if (mTicketPriceBreakdown == null) {
        return null;
      }
      for (BreakdownPrice onePrice : mTicketPriceBreakdown) {
        // The type match is exact and case-sensitive, and the first matching entry wins. Entries
        // built with the BreakdownPrice constructor have a null type, so they never match.
        if ("FACE_VALUE".equals(onePrice.type)) {
          return onePrice.toPrice();
        }
      }

      return null;
    }

    public boolean isSeatTypeGA() {
      // The match is exact and case-sensitive: "GA" matches but "ga" does not.
      return mSeatType != null && mSeatType.equals("GA");
    }

    boolean isSuperbowl() {
      // This is true only when the delivery type is exactly "WILLCALL", case-sensitive.
      return mDelivery != null && "WILLCALL".equals(mDelivery.mType);
    }

    boolean isInDelayedStatus() {
      // Both conditions are needed: a status of "DELAYED", ignoring case, and no delivery date.
      return mDelivery != null && "DELAYED".equalsIgnoreCase(mDelivery.getDeliveryStatus())
          && TextUtils.isEmpty(mDelivery.mDeliveryDate);
    }

    boolean isThirdPartyType() {
      // The delivery type is compared with "THIRDPARTY", ignoring case, and a missing delivery
      // gives false.
      return mDelivery != null && "THIRDPARTY"
          .equalsIgnoreCase(mDelivery.getDeliveryType());
    }

    public PostingPolicyBody toPostingPolicyBody() {
      // This copies the current values into an immutable body, so later changes to the ticket do
      // not reach it. The barcode and face value are read through the getters, so either may be
      // null.
      return new PostingPolicyBody(mSeatPostingId, mSectionLabel, mRowLabel, mSeatLabel,
          getBarcode(), isSeatTypeGA(), getOriginalFaceValue());
    }

    public List<String> getPriceCodes() {
      return mPriceCodes;
    }

    public void setPriceCodes(List<String> priceCodes) {
      mPriceCodes = priceCodes;
    }

    /**
     * Gson fills this from price_codes, and it is null when the key is absent.
     */
    @SerializedName("price_codes")
    List<String> mPriceCodes;

    /**
     * This mirrors the nested wayFinding, colors and background/foreground/label JSON objects,
     * each of which holds "active" and "voided" strings.
     */
    public static final class HostV3Branding implements Serializable {

      @SerializedName("wayFinding")
      public WayFinding wayFinding;

      static final class WayFinding implements Serializable {

        @SerializedName("colors")
        public Colors colors;

        static final class Colors implements Serializable {

          @SerializedName("background")
          public Color background;

          @SerializedName("foreground")
          public Color foreground;

          @SerializedName("label")
          public Color label;

          /**
           * Inside Colors, the name Color refers to this nested class and not to
           * android.graphics.Color.
           */
          static final class Color implements Serializable {

            @SerializedName("active")
            public String active;

            @SerializedName("voided")
            public String voided;
          }
        }
      }
    }

    public static final class AddedValue implements Serializable {

      private static final long serialVersionUID = -6265672225543930209L;

      @SerializedName("type")
      public String type;

      @SerializedName("label")
      public String label;

      @SerializedName("barcode")
      public String barcode;
    }


    /**
     * The three label overrides share this shape: a locale, a replacement value and a suppressed
     * flag, which defaults to false.
     */
    public static final class SuppressedLabel implements Serializable {

      private static final long serialVersionUID = 5974669624377900212L;

      @SerializedName("locale")
      String mLocale;
      @SerializedName("value")
      String mValue;
      @SerializedName("suppressed")
      boolean mSuppressed;

    }

    /**
     * This is built by toPostingPolicyBody and kept in the ticket's posting-policy list. All its
     * fields are final and set only by the constructor.
     */
    public static final class PostingPolicyBody implements Serializable {

      private final String mSeatPostingId;
      private final String mSectionLabel;
      private final String mRowLabel;
      private final String mSeatLabel;
      private final String mBarcode;
      private final boolean mIsGeneralAdmision;
      private final Price mPrice;

      public PostingPolicyBody(String seatPostingId, String sectionLabel, String rowLabel,
          String seatLabel, String barcode, boolean isGeneralAdmision, Price price) {
        mSeatPostingId = seatPostingId;
        mSectionLabel = sectionLabel;
        mRowLabel = rowLabel;
        mSeatLabel = seatLabel;
        mBarcode = barcode;
        mIsGeneralAdmision = isGeneralAdmision;
        mPrice = price;
      }

      public String getSeatPostingId() {
        return mSeatPostingId;
      }

      public String getSectionLabel() {
        return mSectionLabel;
      }

      public String getRowLabel() {
        return mRowLabel;
      }

      public String getSeatLabel() {
        return mSeatLabel;
      }

      public String getBarcode() {
        return mBarcode;
      }

      public boolean isGeneralAdmision() {
        return mIsGeneralAdmision;
      }

      public Price getOriginalFaceValue() {
        return mPrice;
      }
    }

    /**
     * Iterates over the list of Tickets of the given EventId and gets ticketIds.
     */

    public static List<String> getTicketIdsWithSameEventId(String mEventId,
        List<EventTicket> mEventTickets) {
      // A null or empty event ID, or a null or empty list, gives a new empty list rather than
      // null.
      List<String> ticketIds = new ArrayList<>();
      if (mEventId == null || mEventId.isEmpty() || mEventTickets == null
          || mEventTickets.size() == 0) {
        return ticketIds;
      }
      for (EventTicket mEventTicket : mEventTickets) {
        String currentEventId = mEventTicket.getEventId();
        // Event IDs are matched ignoring case, and tickets with a null event ID are skipped. The
        // ticket ID is added as is, so a matching ticket with no ticket ID adds null.
        if (currentEventId != null && currentEventId.equalsIgnoreCase(mEventId)) {
          ticketIds.add(mEventTicket.mTicketId);
        }
      }
      return ticketIds;
    }
  }

  public static final class Delivery implements Serializable {

    private static final long serialVersionUID = -530356504545235651L;

    /**
     * One static formatter is shared by every Delivery and by
     * EventTicket.getDurationToDeliveryDate, which parses delivery_date with it.
     */
    private static final DateFormat DELIVERY_DATE_FORMAT = new SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ssZ");

    static {
      // This sets the formatter's zone to UTC for any formatting. When parsing, the instant comes
      // from the zone written in the string, which the Z pattern requires.
      DELIVERY_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * These two fields are private and are reached through EventTicket's barcode getters and
     * setters.
     */
    @SerializedName("barcode")
    private String mBarcode;

    @SerializedName("barcode_url")
    private String mBarcodeUrl;

    @SerializedName("secure_token")
    String secureToken;

    @SerializedName("otp_message")
    String otpMessage;

    @SerializedName("segment_type")
    String segmentType;

    @SerializedName("description_line1")
    String descriptionLine1;

    @SerializedName("description_line2")
    String descriptionLine2;

    @SerializedName("description_line3")
    String descriptionLine3;

    @SerializedName("type")
    String mType;

    public String getDeliveryDate() {
      return mDeliveryDate;
    }

    @SerializedName("delivery_date")
    String mDeliveryDate;

    @SerializedName("tracking_number")
    String mUPSTrackingNumber;

    /**
     * This defaults to "" rather than null when stream_url is absent, because Gson keeps the
     * initialiser value for missing keys.
     */
    @SerializedName("stream_url")
    String mStreamUrl = "";

    @SerializedName("status")
    String mThirdPartyStatus;

    @SerializedName("third_party_url")
    String mThirdPartyUrl;

    @SerializedName("display_message")
    String displayMessage;

    @SerializedName("pass_data")
    PassData mPassData;

    @SerializedName("methods")
    List<String> methods;

    /**
     * This returns null when there is no pass data or no android platform block, and otherwise
     * returns that block's jwt.
     */
    public String getAndroidWalletJwt() {
      if (mPassData != null && mPassData.mPlatform != null) {
        return mPassData.mPlatform.getAndroidWalletJwt();
      } else {
        return null;
      }
    }

    /**
     * True when the pass must be bound to a Google account before it is saved to the wallet.
     */
    boolean getBindingRequired() {
      // A missing pass data or platform block counts as false rather than as an error.
      return mPassData != null && mPassData.mPlatform != null && mPassData.mPlatform.mBindingRequired;
    }

    public String getDeliveryType() {
      return mType;
    }

    public String getDeliveryDescription() {
      return descriptionLine1;
    }

    public String getDeliveryStatus() {
      return mThirdPartyStatus;
    }


    public List<String> getMethods() {
      return methods;
    }

    public enum DeliveryStatus {
      DISABLED,
      PENDING,
      DELAYED,
      FULFILLED
    }

    /**
     * pass_data holds an "android" object, read into Platform, and a presenceEnabled flag.
     */
    static final class PassData implements Serializable {

      private static final long serialVersionUID = -9022550452895435611L;

      @SerializedName("android")
      Platform mPlatform;

      @SerializedName("presenceEnabled")
      boolean mPresenceEnabled;

      static final class Platform implements Serializable {

        private static final long serialVersionUID = -530356503961235651L;

        String getAndroidWalletJwt() {
          return androidWalletJwt;
        }

        @SerializedName("jwt")
        String androidWalletJwt;

        @SerializedName("addedToWallet")
        boolean addedToWallet;

        @SerializedName("bindingRequired")
        boolean mBindingRequired;
      }
    }
  }

  public static final class BreakdownPrice implements Serializable {

    private static final long serialVersionUID = 2660466059486646343L;

    @SerializedName("type")
    String type;

    @SerializedName("currency")
    String currency;

    @SerializedName("amount")
    double amount;

    @SerializedName("description")
    String description;

    public void setDescription(String description) {
      this.description = description;
    }

    /**
     * This constructor does not set type, so instances made here keep a null type.
     */
    public BreakdownPrice(String currency, double amount, String description) {
      this.currency = currency;
      this.amount = amount;
      this.description = description;
    }

    public String getCurrency() {
      return currency;
    }

    public double getAmount() {
      return amount;
    }

    public String getDescription() {
      return description;
    }

    /**
     * This copies the currency. The amount becomes text through String.valueOf; for example, 12.5
     * gives "12.5" and 20 gives "20.0".
     */
    public Price toPrice() {
      Price price = new Price();
      price.currency = currency;
      price.amount = String.valueOf(amount);
      // The amount is rounded to the nearest cent instead of truncated, because the product can
      // fall just below a whole number. For example, 1998.9999… becomes 1999, where a plain cast
      // would give 1998.
      price.amountInCents = (int) Math.round(amount * 100);
      return price;
    }
  }

  public static final class TicketAction implements Serializable {

    private static final long serialVersionUID = -5096201854976989216L;

    @SerializedName("type")
    String type;

    @SerializedName("button_label")
    String buttonLabel;

    @SerializedName("url")
    String url;
  }

  public static final class Posting implements Serializable {

    private static final long serialVersionUID = 982891803468089499L;

    @SerializedName("posting_id")
    String postingId;

    @SerializedName("payout_price")
    Price payoutPrice;

    @SerializedName("fee_price")
    Price feePrice;

    @SerializedName("ticket_price")
    Price ticketPrice;

    @SerializedName("buyer_price")
    Price buyerPrice;

    @SerializedName("payout_method")
    String payoutMethod;

    @SerializedName("is_archtics")
    boolean isArchtics;

    @SerializedName("is_host")
    boolean isHost;

    @SerializedName("add_datetime")
    String addDatetime;

    public String getPostingId() {
      return postingId;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }
      if (obj instanceof Posting) {
        Posting postingItem = (Posting) obj;
        // Equality depends only on the posting ID. A posting whose ID is null is never equal to
        // anything, not even itself.
        return postingItem.postingId != null && postingItem.postingId.equals(postingId);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // This hashes the same single field that equals compares, so equal postings get equal
      // hashes.
      return Objects.hash(postingId);
    }
  }

  public static final class Price implements Serializable {

    private static final long serialVersionUID = 5600796456422503742L;

    @SerializedName("amountInCents")
    public int amountInCents;

    @SerializedName("currency")
    public String currency;

    @SerializedName("amount")
    public String amount;

    public Price(String currency, String amount) {
      super();
      this.currency = currency;
      this.amount = amount;
    }

    public Price() {

    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so a null amount or
     * currency leaves that key out. amountInCents is always written, as 0 when unset.
     */
    public JSONObject toJSON() {
      JSONObject obj = new JSONObject();
      try {
        obj.put("amount", amount);
        obj.put("currency", currency);
        obj.put("amountInCents", amountInCents);
      } catch (JSONException jsonException) {
        Log.e(TAG, "JSON Error exporting Price to JSON " + jsonException.getMessage());
      }
      return obj;
    }
  }

  public static final class PrefetchError implements Serializable {

    private static final long serialVersionUID = 954058946577234595L;

    /**
     * These fields are package-private. getFailed reads only description, and only from the first
     * error in a list.
     */
    @SerializedName("error_code")
    int errorCode;

    @SerializedName("description")
    String description;

    @SerializedName("fields")
    List<String> fields;
  }

  /**
   * A fan's basic info.
   */
  public static final class FanInfo implements Serializable {

    private static final long serialVersionUID = 798245196308038108L;

    /**
     * All of these fields are package-private strings with no accessors in this class, and each is
     * null when its key is absent.
     */
    @SerializedName("id")
    String id;

    @SerializedName("firstName")
    String firstName;

    @SerializedName("lastName")
    String lastName;

    @SerializedName("email")
    String email;

    @SerializedName("title")
    String title;
  }

  /**
   * Seat attributes.
   */
  public static final class SeatAttributes implements Serializable {

    private static final long serialVersionUID = 1677909676110849939L;

    /**
     * Only the label and value have getters; type is read from JSON but not exposed here.
     */
    @SerializedName("type")
    String type;

    @SerializedName("label")
    String label;

    @SerializedName("value")
    String value;

    public String getLabel() {
      return label;
    }

    public String getValue() {
      return value;
    }
  }
}
