/*
 * Builds the transfer endpoint URLs: create (plain and MFA), cancel, and a details lookup by event
 * id. Both create URLs share one query built from the ticket. Its orderId parameter is taken from
 * different ticket fields depending on the host, streaming and mUseTmtt flags, and is followed by
 * the streamingEvent flag.
 */
package com.dranotix.presencesdk.util;

import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

public class TransferUrlUtils {
    private TransferUrlUtils() {
    }

    /**
     * Both query values are written as given, and the boolean prints as "true" or "false".
     */
    public static String getCancelTransferUrl(String transferId, String orderId, boolean isStreamingEvent) {
        return TmxGlobalConstants.TMX_BASE_URL +
                TmxGlobalConstants.TMX_URL_CONFIG + "/transfers/" + transferId + ".json"
                + "?orderId=" + orderId + "&streamingEvent=" + isStreamingEvent;
    }

    public static String getTransferUrl(TmxEventTicketsResponseBody.EventTicket ticketInfo) {
        StringBuilder stringBuilder = new StringBuilder(TmxGlobalConstants.TMX_BASE_URL +
                TmxGlobalConstants.TMX_URL_CONFIG + "/transfers.json");
        stringBuilder.append(getTransferParametersString(ticketInfo));
        return stringBuilder.toString();
    }

    public static String getTransferUrlForMfa(TmxEventTicketsResponseBody.EventTicket ticketInfo) {
        StringBuilder stringBuilder = new StringBuilder(TmxGlobalConstants.TMX_BASE_URL +
                TmxGlobalConstants.TMX_URL_CONFIG + "/mfa/transfers.json");
        stringBuilder.append(getTransferParametersString(ticketInfo));
        return stringBuilder.toString();
    }

    /**
     * Despite the key name, orderId receives one of three ticket fields. A host streaming ticket
     * sends mRefOrderId, and a non-host ticket sends mEventId. A host non-streaming ticket sends
     * mOrderId, or mRefOrderId when mUseTmtt is set.
     */
    private static String getTransferParametersString(TmxEventTicketsResponseBody.EventTicket ticketInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('?')
                .append("orderId")
                .append('=');
        if (ticketInfo.mIsHostTicket && ticketInfo.mStreamingEvent) {
            stringBuilder.append(ticketInfo.mRefOrderId);
        } else {
            if (!ticketInfo.mIsHostTicket) {
                stringBuilder.append(ticketInfo.mEventId);
            } else {
                if (!ticketInfo.mUseTmtt) {
                    stringBuilder.append(ticketInfo.mOrderId);
                } else {
                    stringBuilder.append(ticketInfo.mRefOrderId);
                }
            }
        }
        // streamingEvent is appended in every case, giving a query such as
        // "?orderId=123&streamingEvent=false".
        stringBuilder.append('&')
                .append("streamingEvent")
                .append('=')
                .append(ticketInfo.mStreamingEvent);
        return stringBuilder.toString();
    }

    public static String createArchticsTransferDetailsUrl(String eventId){
       return (TmxGlobalConstants.TMX_BASE_URL +TmxGlobalConstants.TMX_URL_CONFIG + "/transfers.json").concat("?eventId="+eventId);
    }
}
