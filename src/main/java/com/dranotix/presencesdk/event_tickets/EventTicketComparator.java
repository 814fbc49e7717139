/*
 * Orders event tickets for display: tickets being transferred come first, then tickets listed for
 * resale, then the rest. Within a group, tickets sort by section, then row, then seat. Those
 * labels are compared with compareAlfanumerical, which compares digit runs as numbers, so "9"
 * sorts before "10".
 */
package com.dranotix.presencesdk.event_tickets;

import android.text.TextUtils;

import java.util.Comparator;

public class EventTicketComparator implements Comparator<TmxEventTicketsResponseBody.EventTicket> {

    /**
     * Ranks transfer status first: "TRANSFER PENDING" before "TRANSFER COMPLETE". Then it ranks
     * posting status: "POSTED", then "PENDING POSTED", then "SOLD". Tickets with none of these
     * come last. Ties within a rank, and tickets outside every rank, fall back to section/row/seat
     * order.
     */
    @Override
    public int compare(TmxEventTicketsResponseBody.EventTicket t1, TmxEventTicketsResponseBody.EventTicket t2) {
        if(t1.mTransferStatus != null) {
            if(t2.mTransferStatus != null) {
                // The equality check here is case-sensitive. Statuses that differ only in case
                // skip this tie-break and are decided by the one-sided checks below.
                if (t1.mTransferStatus.equals(t2.mTransferStatus)) {
                    if (t1.mTransferStatus.equalsIgnoreCase("TRANSFER PENDING")) {
                        return compareTicketsBySecRowSeat(t1, t2);
                    }
                    if (t1.mTransferStatus.equalsIgnoreCase("TRANSFER COMPLETE")) {
                        return compareTicketsBySecRowSeat(t1, t2);
                    }
                }
            }
        }

        // The statuses differ, so the first ticket holding the higher-ranked status sorts first.
        // Pending is checked before complete, which puts pending above complete.
        if(t1.mTransferStatus != null) {
            if (t1.mTransferStatus.equalsIgnoreCase("TRANSFER PENDING")) {
                return -1;
            }
        }
        if(t2.mTransferStatus != null) {
            if (t2.mTransferStatus.equalsIgnoreCase("TRANSFER PENDING")) {
                return 1;
            }
        }
        if(t1.mTransferStatus != null) {
            if (t1.mTransferStatus.equalsIgnoreCase("TRANSFER COMPLETE")) {
                return -1;
            }
        }
        if(t2.mTransferStatus != null) {
            if (t2.mTransferStatus.equalsIgnoreCase("TRANSFER COMPLETE")) {
                return 1;
            }
        }




        // This is reached only when neither ticket has a recognised transfer status. Posting
        // status is then ranked the same way.
        if(t1.mPostingStatus != null) {
            if(t2.mPostingStatus != null) {
                if (t1.mPostingStatus.equals(t2.mPostingStatus)) {
                    if (t1.mPostingStatus.equalsIgnoreCase("POSTED")) {
                        return compareTicketsBySecRowSeat(t1, t2);
                    }
                    if (t1.mPostingStatus.equalsIgnoreCase("PENDING POSTED")) {
                        return compareTicketsBySecRowSeat(t1, t2);
                    }
                    if (t1.mPostingStatus.equalsIgnoreCase("SOLD")) {
                        return compareTicketsBySecRowSeat(t1, t2);
                    }
                }
            }
        }

        if(t1.mPostingStatus != null) {
            if (t1.mPostingStatus.equalsIgnoreCase("POSTED")) {
                return -1;
            }
        }

        if(t2.mPostingStatus != null) {
            if (t2.mPostingStatus.equalsIgnoreCase("POSTED")) {
                return 1;
            }
        }

        if(t1.mPostingStatus != null) {
            if (t1.mPostingStatus.equalsIgnoreCase("PENDING POSTED")) {
                return -1;
            }
        }

        if(t2.mPostingStatus != null) {
            if (t2.mPostingStatus.equalsIgnoreCase("PENDING POSTED")) {
                return 1;
            }
        }

        if(t1.mPostingStatus != null) {
            if (t1.mPostingStatus.equalsIgnoreCase("SOLD")) {
                return -1;
            }
        }

        if(t2.mPostingStatus != null) {
            if (t2.mPostingStatus.equalsIgnoreCase("SOLD")) {
                return 1;
            }
        }

        // Neither ticket has a recognised status, so only position decides.
        return compareTicketsBySecRowSeat(t1, t2);
    }

    /**
     * Compares the section labels, then the row labels, then the seat labels. The first non-zero
     * result wins.
     */
    private int compareTicketsBySecRowSeat(TmxEventTicketsResponseBody.EventTicket t1, TmxEventTicketsResponseBody.EventTicket t2) {
        int secComparation = compareAlfanumerical(t1.mSectionLabel, t2.mSectionLabel);
        if (secComparation != 0) {
            return secComparation;
        }

        int rowComparation = compareAlfanumerical(t1.mRowLabel, t2.mRowLabel);

        if (rowComparation != 0) {
            return rowComparation;
        }

        int seatComparation = compareAlfanumerical(t1.mSeatLabel, t2.mSeatLabel);

        return seatComparation;

    }

    /**
     * Null and empty strings sort before non-empty ones. Otherwise it walks both strings in step,
     * and a shorter string that is a prefix of the other sorts first. For example, "A10" vs "A9":
     * the 'A's match, then the digit runs 10 and 9 give 1.
     */
    public static int compareAlfanumerical(String o1, String o2) {
        if (TextUtils.isEmpty(o1) && !TextUtils.isEmpty(o2)) {
            return -1;
        }
        if (!TextUtils.isEmpty(o1) && TextUtils.isEmpty(o2)) {
            return 1;
        }
        if (TextUtils.isEmpty(o1) && TextUtils.isEmpty(o2)) {
            return 0;
        }
        int i = 0;
        while (true) {
            if (i >= o1.length() && i < o2.length()) {
                return -1;
            }
            if (i < o1.length() && i >= o2.length()) {
                return 1;
            }
            if (i >= o1.length() && i >= o2.length()) {
                return 0;
            }
            char c1 = o1.charAt(i);
            char c2 = o2.charAt(i);
            // At the same position, a digit sorts before a non-digit, so "5" comes before "A".
            if (Character.isDigit(c1) && !Character.isDigit(c2)) {
                return -1;
            }
            if (!Character.isDigit(c1) && Character.isDigit(c2)) {
                return 1;
            }
            // This is reached only when both characters are digits, because the mixed cases
            // already returned.
            if (Character.isDigit(c1) || Character.isDigit(c2)) {
                StringBuilder n1 = new StringBuilder();
                StringBuilder n2 = new StringBuilder();
                int nextI1 = o1.length();
                int nextI2 = o2.length();
                for (int j = i; j < o1.length(); j++) {
                    char c = o1.charAt(j);
                    if (Character.isDigit(c)) n1.append(c);
                    else {
                        nextI1 = j;
                        break;
                    }
                }
                for (int j = i; j < o2.length(); j++) {
                    char c = o2.charAt(j);
                    if (Character.isDigit(c)) n2.append(c);
                    else {
                        nextI2 = j;
                        break;
                    }
                }
                // Each digit run is read up to its first non-digit, or to the end of the string.
                // The runs are then compared by numeric value.
                long diff = Long.parseLong(n1.toString()) - Long.parseLong(n2.toString());
                if (diff != 0) {
                    return (int) Math.signum(diff);
                }
                else {
                    // The runs are equal in value, e.g. "12B" vs "12A". Scanning resumes after the
                    // later run end, where 'B' vs 'A' gives 1.
                    i = Math.max(nextI1, nextI2);
                }
            } else if (c1 != c2) {
                // Different non-digit characters are ordered by char code. The result is reduced
                // to -1 or 1.
                return (int) Math.signum(c1-c2);
            } else {
                i++;
            }
        }
    }
}
