/*
 * Converts JSON arrays of ticket-transfer records to and from lists of TmxTransferDetailItem with
 * Gson, and defines the record shapes: each item holds its tickets, status, dates, seat range
 * labels and a recipient's name and email. JSON keys come from the SerializedName annotations,
 * while unannotated fields are mapped under their Java names. Ticket adds derived values: a seat
 * id that falls back to a section-row-seat composite for non-host tickets, and a numeric seat
 * number that a shared comparator uses to sort tickets in ascending seat order.
 */
package com.dranotix.presencesdk.transfer;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class TmxTransferDetailsResponseBody {

    public TmxTransferDetailsResponseBody() {
    }

    public static List<TmxTransferDetailItem> fromJson(String s) {
        Gson gson = new Gson();
        // The TypeToken subclass keeps the generic List element type that erasure would drop, so
        // Gson builds TmxTransferDetailItem objects instead of untyped maps.
        Type transferDetailItemType = new TypeToken<List<TmxTransferDetailItem>>() {}.getType();
        return gson.fromJson(s, transferDetailItemType);
    }

    /**
     * Serializes every field of each item, including the unannotated mRefOrderId under that name.
     */
    public static String toJson(List<TmxTransferDetailItem> transferDetailItem) {
        Gson gson = new Gson();
        return gson.toJson(transferDetailItem);
    }

    public static final class TmxTransferDetailItem implements Serializable {

        @SerializedName("tickets") private List<Ticket> tickets;
        @SerializedName("status") private String status;
        @SerializedName("transfer_id") private String transferId;
        @SerializedName("expiration_date") private String expirationDate;
        @SerializedName("transfer_date") private String transferDate;
        @SerializedName("ticket_count") private int ticketCount;
        @SerializedName("row_label") private String rowLabel;
        @SerializedName("section_label") private String sectionLabel;
        @SerializedName("start_seat_number") private String startSeatNumber;
        @SerializedName("end_seat_number") private String endSeatNumber;
        @SerializedName("recipient") private TmxTransferDetailItem.Recipient mRecipient;
        /**
         * Has no SerializedName, so Gson reads and writes it under the key mRefOrderId.
         */
        private String mRefOrderId;

        /**
         * Gson calls this no-argument constructor, so fields absent from the JSON keep these
         * defaults: an empty ticket list, an empty recipient and empty labels instead of null. A
         * key that is present with a JSON null still overwrites its default with null.
         */
        public TmxTransferDetailItem(){
            tickets = new ArrayList<>();
            mRecipient = new Recipient();
            rowLabel = "";
            sectionLabel = "";
            startSeatNumber = "";
            endSeatNumber = "";
        }

        public String getRefOrderId() {
            return mRefOrderId;
        }

        public void setRefOrderId(String refOrderId) {
            this.mRefOrderId = refOrderId;
        }

        public String getTransferId() {
            return transferId;
        }

        public void setTransferId(String mTransferId) {
            this.transferId = mTransferId;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(String mExpirationDate) {
            this.expirationDate = mExpirationDate;
        }

        public Recipient getRecipient() {
            return mRecipient;
        }

        public void setRecipient(Recipient recipient) {
            this.mRecipient = recipient;
        }

        public String getTransferDate() {
            return transferDate;
        }

        public void setTransferDate(String transferDate) {
            this.transferDate = transferDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String mStatus) {
            this.status = mStatus;
        }

        public List<Ticket> getTickets() {
            return tickets;
        }

        /**
         * Holds the ticket_count value as received, with no link to the size of the tickets list.
         */
        public int getTicketCount() {
            return ticketCount;
        }

        public void setTicketCount(int mTicketCount) {
            this.ticketCount = mTicketCount;
        }

        public void setTickets(List<Ticket> tickets) {
            this.tickets = tickets;
        }


        public String getRowLabel() {
            return rowLabel;
        }

        public String getSectionLabel() {
            return sectionLabel;
        }

        public String getStartSeatNumber() {
            return startSeatNumber;
        }

        public String getEndSeatNumber() {
            return endSeatNumber;
        }

        /**
         * A non-static inner class, so each instance belongs to an enclosing
         * TmxTransferDetailItem, which is why the item constructor can create one with new
         * Recipient().
         */
        public final class Recipient implements Serializable {

            private static final long serialVersionUID = 1409902175734816595L;
            @SerializedName("first_name") public String mFirstName;
            @SerializedName("last_name") public String mLastName;
            @SerializedName("email") public String mEmail;
        }

        public static final class Ticket implements Serializable {

            public static Comparator<Ticket> seatsComparator;

            @SerializedName("event_id") private String eventId;
            @SerializedName("event_name") private String eventName;
            @SerializedName("seat_label") private String seatLabel;
            @SerializedName("seat_id") private String seatId;
            @SerializedName("section_label") private String sectionLabel;
            @SerializedName("row_label") private String rowLabel;
            @SerializedName("ticket_price") private int ticketPrice;
            @SerializedName("is_host_ticket") private boolean isHostTicket;
            @SerializedName("order_id") private String orderId;
            /**
             * Not annotated, so Gson maps it under the name seatType, and the empty default
             * remains when the JSON lacks it.
             */
            String seatType = "";

            static {
                seatsComparator = new Comparator<Ticket>() {
                    @Override
                    public int compare(Ticket ticket1, Ticket ticket2) {

                        // Empty, null or non-integer labels all count as 0, so labels "A" and "5"
                        // compare as 0 and 5 and "A" sorts first, while "3" sorts before "12"
                        // numerically rather than as text.
                        int ticketNum1 = ticket1.getTicketSeatNumber();
                        // The explicit branches, unlike returning ticketNum1 - ticketNum2, cannot
                        // overflow for large or negative seat numbers.
                        int ticketNum2 = ticket2.getTicketSeatNumber();

                        /*For ascending order*/
                        if (ticketNum1 < ticketNum2) {
                            return -1;
                        }
                        else if (ticketNum1 == ticketNum2) {
                            return 0;
                        }
                        else {
                            return 1;
                        }
                    }
                };
            }

            public String getEventId() {
                return eventId;
            }

            public void setEventId(String eventId) {
                this.eventId = eventId;
            }

            public String getEventName() {
                return eventName;
            }

            public void setEventName(String eventName) {
                this.eventName = eventName;
            }

            public String getSeatLabel() {
                return seatLabel;
            }

            public void setSeatLabel(String seatLabel) {
                this.seatLabel = seatLabel;
            }

            public void setSeatType(String seatType) {
                this.seatType = seatType;
            }
            public String getSeatType() {
                return seatType;
            }

            public String getSeatId() {

                // Host tickets return the stored seat_id; others build one from labels, so section
                // "101", row "C", seat "7" gives "101-C-7", and a null label appears as the text
                // null.
                if(isHostTicket){
                    return seatId;
                }else{
                    return String.format("%s-%s-%s", sectionLabel, rowLabel, seatLabel);
                }
            }

            /**
             * Package-private helper for seatsComparator; an unparsable label falls through to the
             * 0 below.
             */
            int getTicketSeatNumber() {
                if (!TextUtils.isEmpty(seatLabel)) {
                    try {
                        return Integer.parseInt(seatLabel);
                    } catch (NumberFormatException e) {
                        // non-numeric seat labels sort as seat 0
                    }
                }
                return 0;
            }

            public void setSeatId(String seatId) {
                this.seatId = seatId;
            }

            public String getSectionLabel() {
                return sectionLabel;
            }

            public void setSectionLabel(String sectionLabel) {
                this.sectionLabel = sectionLabel;
            }

            public String getRowLabel() {
                return rowLabel;
            }

            public void setRowLabel(String rowLabel) {
                this.rowLabel = rowLabel;
            }

            public int getTicketPrice() {
                return ticketPrice;
            }

            /**
             * The Integer is unboxed into an int field, so passing null throws
             * NullPointerException.
             */
            public void setTicketPrice(Integer ticketPrice) {
                this.ticketPrice = ticketPrice;
            }

            public Boolean getIsHostTicket() {
                return isHostTicket;
            }

            /**
             * The Boolean is unboxed into a boolean field, so passing null throws
             * NullPointerException.
             */
            public void setIsHostTicket(Boolean hostTicket) {
                isHostTicket = hostTicket;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            /**
             * Gson uses this no-argument constructor, so seatType starts as the empty string.
             */
            public Ticket() {
            }
        }
    }
}
