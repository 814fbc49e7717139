/*
 * Builds the request URLs that fetch ticket data: a postings URL for one event, a secure-tickets
 * URL for a list of events, a retry URL built from failed-ticket entries, and a tickets URL for a
 * single event. The list path and the retry path both reduce their input to three parallel lists
 * (order ids, tap order ids, tap event ids) plus a separate event id list. Each list is then
 * joined with commas into an array-style query parameter. The retry path asks TmxTicketsPrefetcher
 * to map a failed entry's reference id to its events and related order ids, and uses
 * failedTicketIgnored to drop entries that are not retried. All methods are static; the only
 * shared state is the coverage probe array, which records which blocks ran and takes no part in
 * any result.
 */
package com.dranotix.presencesdk.eventlist;

import android.net.Uri;
import android.text.TextUtils;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.network.NetworkCodes;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class GetTicketsUrlBuilder
{
    /**
     * Coverage probe array from the JaCoCo offline runtime, filled lazily by $jacocoInit and
     * shared by every method. Each $jacocoInit[n] = true line only marks a block as run and never
     * changes a returned value.
     */
    private static transient boolean[] $jacocoData;
    /**
     * Log tag for the messages written while counting and resolving failed tickets.
     */
    private static final String TAG = "PrefetchUrlBuilder";
    /**
     * Operation values compared with FailedTicket.operation; only these two operations can make a
     * failed ticket ignored, and they also pick the TAP branch in the retry builder.
     */
    private static final String RETRY_OPERATION_POSTING = "POSTING";
    private static final String RETRY_OPERATION_TRANSFER = "TRANSFER";
    /**
     * Service values compared with FailedTicket.service. ORDERS_API and TAP entries are resolved
     * through TmxTicketsPrefetcher, while ARCHTICS entries are used directly as event ids.
     */
    private static final String RETRY_TYPE_HOST = "ORDERS_API";
    private static final String RETRY_TYPE_ARCHTICS = "ARCHTICS";
    private static final String RETRY_TYPE_TAP = "TAP";
    /**
     * Entry cap for each joined id list; the join loops compare against the same value, 20,
     * written inline.
     */
    private static final int MAX_URL_PARAMS = 20;

    /**
     * Private, so the class is used only through its static methods.
     */
    private GetTicketsUrlBuilder()
    {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Concatenates eventId onto the postings path as it is, with plain string concatenation, so a
     * null id yields event_id=null.
     */
    public static String buildGetPostingsUrlArchtics(String eventId)
    {
        boolean[] $jacocoInit = $jacocoInit();
        String url = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/postings/postings?event_id=" + eventId;
        $jacocoInit[1] = true;
        return url;
    }

    /**
     * Wraps each TmEvent in a ShortEvent and hands the wrapped events, with the barcode flags, to
     * buildPrefetchUrlFromEventsCommaSeparated for the securetickets.json endpoint. An empty list
     * still yields the three empty array parameters, e.g.
     * securetickets.json?orderIds[]=&tapOrderIds[]=&tapEventIds[]= when barcode v2 is off.
     */
    public static String buildGetAllTicketsUrl(List<TmxEventListResponseBody.TmEvent> events, boolean enabledBarcodeV2, boolean nfcCapableDevice)
    {
        boolean[] $jacocoInit = $jacocoInit();
        List<ShortEvent> shortEvents = new ArrayList<>();
        $jacocoInit[2] = true;
        Iterator<TmxEventListResponseBody.TmEvent> it = events.iterator();
        $jacocoInit[3] = true;
        while (it.hasNext()) {
            TmxEventListResponseBody.TmEvent event = it.next();
            $jacocoInit[4] = true;
            shortEvents.add(new ShortEvent(event));
            $jacocoInit[5] = true;
        }
        String ticketsUrl = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/events/securetickets.json";
        $jacocoInit[6] = true;
        String format = buildPrefetchUrlFromEventsCommaSeparated(ticketsUrl, shortEvents, enabledBarcodeV2, nfcCapableDevice);
        $jacocoInit[7] = true;
        return format;
    }

    /**
     * Counts failed entries that have a service and are not ignored. An empty or null service is
     * logged and skipped, an entry accepted by failedTicketIgnored is logged and skipped, and each
     * remaining entry adds one whatever its service is. For example, entries with services TAP,
     * empty and ARCHTICS, none ignored, give 2.
     */
    public static int countRepeatEntry(List<TmxEventTicketsResponseBody.FailedTicket> failed)
    {
        boolean[] $jacocoInit = $jacocoInit();
        int repeatCount = 0;
        $jacocoInit[8] = true;
        Iterator<TmxEventTicketsResponseBody.FailedTicket> iter = failed.iterator();
        $jacocoInit[9] = true;
        while (iter.hasNext()) {
            TmxEventTicketsResponseBody.FailedTicket oneFailed = iter.next();
            $jacocoInit[10] = true;
            if (TextUtils.isEmpty(oneFailed.service)) {
                $jacocoInit[11] = true;
                Log.e(TAG, "failed::countRepeatEntry  Failed.service is null");
                $jacocoInit[12] = true;
            } else if (failedTicketIgnored(oneFailed)) {
                $jacocoInit[13] = true;
                // responseBody cannot be null here, because failedTicketIgnored returns true only
                // after checking it.
                Log.d(TAG, "failed::countRepeatEntry  Failed ticket has 4xx response code - ignored:" + oneFailed.responseBody.statusCode + ":" + oneFailed.responseBody.description);
                $jacocoInit[14] = true;
            } else {
                repeatCount++;
                $jacocoInit[15] = true;
            }
        }
        $jacocoInit[16] = true;
        return repeatCount;
    }

    /* Failed postings and transfers with a 4xx response are not retried. */
    static boolean failedTicketIgnored(TmxEventTicketsResponseBody.FailedTicket oneFailed)
    {
        // Returns true only when all three hold: operation is POSTING or TRANSFER, responseBody is
        // present, and NetworkCodes.isClientError accepts its statusCode. An empty operation, any
        // other operation or a missing body returns false, so such entries stay eligible for
        // retry.
        boolean[] $jacocoInit = $jacocoInit();
        if (TextUtils.isEmpty(oneFailed.operation)) {
            $jacocoInit[17] = true;
            $jacocoInit[26] = true;
            $jacocoInit[27] = true;
            return false;
        }
        String operation = oneFailed.operation;
        $jacocoInit[18] = true;
        if (!operation.equals(RETRY_OPERATION_POSTING)) {
            // This reads the same field as operation above, so a TRANSFER entry goes on to the
            // body check exactly as a POSTING entry does.
            if (oneFailed.operation.equals(RETRY_OPERATION_TRANSFER)) {
                $jacocoInit[21] = true;
            } else {
                $jacocoInit[20] = true;
                $jacocoInit[26] = true;
                $jacocoInit[27] = true;
                return false;
            }
        } else {
            $jacocoInit[19] = true;
        }
        if (oneFailed.responseBody == null) {
            $jacocoInit[22] = true;
            $jacocoInit[26] = true;
            $jacocoInit[27] = true;
            return false;
        }
        int statusCode = oneFailed.responseBody.statusCode;
        $jacocoInit[23] = true;
        // The result of isClientError is returned as is; the branches around it only set probes.
        boolean isClientError = NetworkCodes.isClientError(statusCode);
        if (isClientError) {
            $jacocoInit[25] = true;
        } else {
            $jacocoInit[24] = true;
            $jacocoInit[26] = true;
        }
        $jacocoInit[27] = true;
        return isClientError;
    }

    /**
     * Rebuilds a securetickets.json URL covering only the failed entries worth retrying. Each kept
     * entry adds, for every event TmxTicketsPrefetcher links to it, one value to each of orderIds,
     * tapOrderIds and tapEventIds, so the three lists grow together and position i describes one
     * event in all three. ARCHTICS entries go only into eventIds. The lists are joined the same
     * way as in buildPrefetchUrlFromEventsCommaSeparated, but no nfcCapableDevice parameter is
     * added.
     */
    public static String buildGetAllTicketsUrlFromFailedThin(List<TmxEventTicketsResponseBody.FailedTicket> failed)
    {
        boolean[] $jacocoInit = $jacocoInit();
        List<String> orderIds = new ArrayList<>();
        $jacocoInit[28] = true;
        List<String> tapOrderIds = new ArrayList<>();
        $jacocoInit[29] = true;
        List<String> tapEventIds = new ArrayList<>();
        $jacocoInit[30] = true;
        List<String> eventIds = new ArrayList<>();
        $jacocoInit[31] = true;
        Iterator<TmxEventTicketsResponseBody.FailedTicket> iter = failed.iterator();
        $jacocoInit[32] = true;
        while (iter.hasNext()) {
            TmxEventTicketsResponseBody.FailedTicket oneFailed = iter.next();
            $jacocoInit[33] = true;
            // Without a service the entry cannot be routed to any branch, so it is only logged.
            if (TextUtils.isEmpty(oneFailed.service)) {
                $jacocoInit[34] = true;
                Log.e(TAG, "Failed.service is null");
                $jacocoInit[35] = true;
                continue;
            }
            if (failedTicketIgnored(oneFailed)) {
                $jacocoInit[36] = true;
                Log.d(TAG, "failed ticket has 4xx response code - ignored:" + oneFailed.responseBody.statusCode + ":" + oneFailed.responseBody.description);
                $jacocoInit[37] = true;
                continue;
            }
            // The labelled block lets each handled branch skip the remaining service checks with
            // break handled. Reaching its end moves the outer loop on to the next entry.
            handled:
            {
                // TAP posting: refId is an order id.
                if (!oneFailed.service.equals(RETRY_TYPE_TAP)) {
                    $jacocoInit[38] = true;
                } else if (RETRY_OPERATION_POSTING.equals(oneFailed.operation)) {
                    $jacocoInit[40] = true;
                    // An empty refId contributes nothing for this entry.
                    if (TextUtils.isEmpty(oneFailed.refId)) {
                        $jacocoInit[41] = true;
                        break handled;
                    }
                    $jacocoInit[42] = true;
                    // A null lookup result adds nothing. A list adds one triple per event and
                    // repeats refId as the order id each time.
                    List<ShortEvent> events = TmxTicketsPrefetcher.findEventsByOrder(oneFailed.refId);
                    if (events != null) {
                        $jacocoInit[44] = true;
                        Iterator<ShortEvent> it = events.iterator();
                        $jacocoInit[45] = true;
                        while (it.hasNext()) {
                            ShortEvent e = it.next();
                            $jacocoInit[47] = true;
                            orderIds.add(oneFailed.refId);
                            $jacocoInit[48] = true;
                            // The tap order id is looked up once per event and falls back to the
                            // order id itself. For example, refId O1 with no tap mapping adds O1
                            // to both orderIds and tapOrderIds.
                            String tapOrder = TmxTicketsPrefetcher.findTapOrderIdByOrderId(oneFailed.refId);
                            $jacocoInit[49] = true;
                            if (!TextUtils.isEmpty(tapOrder)) {
                                $jacocoInit[50] = true;
                                tapOrderIds.add(tapOrder);
                                $jacocoInit[51] = true;
                            } else {
                                tapOrderIds.add(oneFailed.refId);
                                $jacocoInit[52] = true;
                            }
                            String tapEventId = null;
                            // A null element of the event list still produces a triple, with the
                            // placeholder for its tap event id.
                            if (e == null) {
                                $jacocoInit[53] = true;
                            } else {
                                $jacocoInit[54] = true;
                                tapEventId = e.getTapEventId();
                                $jacocoInit[55] = true;
                            }
                            // The literal text "null" fills the slot so that tapEventIds stays
                            // aligned with the other two lists.
                            if (!TextUtils.isEmpty(tapEventId)) {
                                $jacocoInit[56] = true;
                                tapEventIds.add(tapEventId);
                                $jacocoInit[57] = true;
                            } else {
                                tapEventIds.add("null");
                                $jacocoInit[58] = true;
                            }
                            $jacocoInit[59] = true;
                        }
                        $jacocoInit[46] = true;
                    } else {
                        $jacocoInit[43] = true;
                    }
                    $jacocoInit[60] = true;
                    break handled;
                } else {
                    $jacocoInit[39] = true;
                }
                // TAP transfer: refId is a tap order id, and it is mapped back to its order id
                // before the event lookup.
                if (!oneFailed.service.equals(RETRY_TYPE_TAP)) {
                    $jacocoInit[61] = true;
                } else if (RETRY_OPERATION_TRANSFER.equals(oneFailed.operation)) {
                    $jacocoInit[63] = true;
                    if (TextUtils.isEmpty(oneFailed.refId)) {
                        $jacocoInit[64] = true;
                        break handled;
                    }
                    $jacocoInit[65] = true;
                    // Whatever findOrderIdByOrderTapId returns is passed straight to
                    // findEventsByOrder. If the result is empty, any events found record the text
                    // "null" as their order id.
                    String orderId = TmxTicketsPrefetcher.findOrderIdByOrderTapId(oneFailed.refId);
                    $jacocoInit[66] = true;
                    List<ShortEvent> events = TmxTicketsPrefetcher.findEventsByOrder(orderId);
                    if (events != null) {
                        $jacocoInit[68] = true;
                        Iterator<ShortEvent> it = events.iterator();
                        $jacocoInit[69] = true;
                        while (it.hasNext()) {
                            ShortEvent e = it.next();
                            $jacocoInit[71] = true;
                            tapOrderIds.add(oneFailed.refId);
                            $jacocoInit[72] = true;
                            if (!TextUtils.isEmpty(orderId)) {
                                $jacocoInit[73] = true;
                                orderIds.add(orderId);
                                $jacocoInit[74] = true;
                            } else {
                                orderIds.add("null");
                                $jacocoInit[75] = true;
                            }
                            String tapEventId = e.getTapEventId();
                            $jacocoInit[76] = true;
                            if (!TextUtils.isEmpty(tapEventId)) {
                                $jacocoInit[77] = true;
                                tapEventIds.add(tapEventId);
                                $jacocoInit[78] = true;
                            } else {
                                tapEventIds.add("null");
                                $jacocoInit[79] = true;
                            }
                            $jacocoInit[80] = true;
                        }
                        $jacocoInit[70] = true;
                    } else {
                        $jacocoInit[67] = true;
                    }
                    $jacocoInit[81] = true;
                    break handled;
                } else {
                    $jacocoInit[62] = true;
                }
                // A TAP entry whose operation is neither POSTING nor TRANSFER reaches this point
                // too. It matches neither ORDERS_API nor ARCHTICS, so it is only logged as an
                // unknown case.
                if (oneFailed.service.equals(RETRY_TYPE_HOST)) {
                    $jacocoInit[82] = true;
                    // ORDERS_API entries resolve like TAP postings: refId is the order id, and the
                    // tap order and tap event ids are looked up per event.
                    if (TextUtils.isEmpty(oneFailed.refId)) {
                        $jacocoInit[83] = true;
                    } else {
                        $jacocoInit[84] = true;
                        List<ShortEvent> events = TmxTicketsPrefetcher.findEventsByOrder(oneFailed.refId);
                        if (events != null) {
                            $jacocoInit[86] = true;
                            Iterator<ShortEvent> it = events.iterator();
                            $jacocoInit[87] = true;
                            while (it.hasNext()) {
                                ShortEvent e = it.next();
                                $jacocoInit[89] = true;
                                orderIds.add(oneFailed.refId);
                                $jacocoInit[90] = true;
                                String tapOrder = TmxTicketsPrefetcher.findTapOrderIdByOrderId(oneFailed.refId);
                                $jacocoInit[91] = true;
                                if (!TextUtils.isEmpty(tapOrder)) {
                                    $jacocoInit[92] = true;
                                    tapOrderIds.add(tapOrder);
                                    $jacocoInit[93] = true;
                                } else {
                                    tapOrderIds.add(oneFailed.refId);
                                    $jacocoInit[94] = true;
                                }
                                String tapEventId = null;
                                if (e == null) {
                                    $jacocoInit[95] = true;
                                } else {
                                    $jacocoInit[96] = true;
                                    tapEventId = e.getTapEventId();
                                    $jacocoInit[97] = true;
                                }
                                if (!TextUtils.isEmpty(tapEventId)) {
                                    $jacocoInit[98] = true;
                                    tapEventIds.add(tapEventId);
                                    $jacocoInit[99] = true;
                                } else {
                                    tapEventIds.add("null");
                                    $jacocoInit[100] = true;
                                }
                                $jacocoInit[101] = true;
                            }
                            $jacocoInit[88] = true;
                        } else {
                            $jacocoInit[85] = true;
                        }
                        $jacocoInit[102] = true;
                    }
                } else if (oneFailed.service.equals(RETRY_TYPE_ARCHTICS)) {
                    $jacocoInit[103] = true;
                    // refId is added as the event id with no lookup and no emptiness check.
                    eventIds.add(oneFailed.refId);
                    $jacocoInit[104] = true;
                } else {
                    Log.e(TAG, "Prefetch Retry smart Logic:: Unknown retry case: service=" + oneFailed.service + "operation=" + oneFailed.operation);
                    $jacocoInit[105] = true;
                }
            }
            $jacocoInit[106] = true;
        }
        // The three parallel parameters are always written, even when empty, while eventIds is
        // added only when it has entries. Example: orderIds [O1,O2], tapOrderIds [T1,O2],
        // tapEventIds [E1,null], eventIds [V9] give
        // securetickets.json?orderIds[]=O1,O2&tapOrderIds[]=T1,O2&tapEventIds[]=E1,null&eventIds[]=V9.
        String ticketsUrl = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/events/securetickets.json";
        $jacocoInit[107] = true;
        StringBuilder sb = new StringBuilder(ticketsUrl);
        $jacocoInit[108] = true;
        sb.append('?');
        $jacocoInit[109] = true;
        sb.append("orderIds[]");
        $jacocoInit[110] = true;
        sb.append('=');
        int inserted = 0;
        $jacocoInit[111] = true;
        // Each id list is capped at MAX_URL_PARAMS entries
        Iterator<String> orderIdIter = orderIds.iterator();
        $jacocoInit[112] = true;
        while (true) {
            if (!orderIdIter.hasNext()) {
                $jacocoInit[113] = true;
                break;
            }
            String orderId = orderIdIter.next();
            // The check runs after next() and before the append, so the 21st id ends the loop. The
            // three lists share the same cap, so the positions that are kept still line up across
            // them.
            if (inserted == 20) {
                $jacocoInit[114] = true;
                break;
            }
            // A comma goes before every id except the first.
            if (inserted <= 0) {
                $jacocoInit[115] = true;
            } else {
                $jacocoInit[116] = true;
                sb.append(',');
                $jacocoInit[117] = true;
            }
            sb.append(orderId);
            inserted++;
            $jacocoInit[118] = true;
        }
        // Each later parameter is introduced by '&', following the first one, which comes after
        // '?'.
        sb.append('&');
        $jacocoInit[119] = true;
        sb.append("tapOrderIds[]");
        $jacocoInit[120] = true;
        sb.append('=');
        inserted = 0;
        $jacocoInit[121] = true;
        Iterator<String> tapOrderIdIter = tapOrderIds.iterator();
        $jacocoInit[122] = true;
        while (true) {
            if (!tapOrderIdIter.hasNext()) {
                $jacocoInit[123] = true;
                break;
            }
            String tapOrderId = tapOrderIdIter.next();
            if (inserted == 20) {
                $jacocoInit[124] = true;
                break;
            }
            if (inserted <= 0) {
                $jacocoInit[125] = true;
            } else {
                $jacocoInit[126] = true;
                sb.append(',');
                $jacocoInit[127] = true;
            }
            sb.append(tapOrderId);
            inserted++;
            $jacocoInit[128] = true;
        }
        sb.append('&');
        $jacocoInit[129] = true;
        sb.append("tapEventIds[]");
        $jacocoInit[130] = true;
        sb.append('=');
        inserted = 0;
        $jacocoInit[131] = true;
        Iterator<String> tapEventIdIter = tapEventIds.iterator();
        $jacocoInit[132] = true;
        while (true) {
            if (!tapEventIdIter.hasNext()) {
                $jacocoInit[133] = true;
                break;
            }
            String tapEventId = tapEventIdIter.next();
            if (inserted == 20) {
                $jacocoInit[134] = true;
                break;
            }
            if (inserted <= 0) {
                $jacocoInit[135] = true;
            } else {
                $jacocoInit[136] = true;
                sb.append(',');
                $jacocoInit[137] = true;
            }
            sb.append(tapEventId);
            inserted++;
            $jacocoInit[138] = true;
        }
        // eventIds has no cap: every collected ARCHTICS refId is joined.
        if (eventIds.size() == 0) {
            $jacocoInit[139] = true;
        } else {
            $jacocoInit[140] = true;
            sb.append('&');
            $jacocoInit[141] = true;
            sb.append("eventIds[]");
            $jacocoInit[142] = true;
            sb.append('=');
            inserted = 0;
            $jacocoInit[143] = true;
            Iterator<String> eventIdIter = eventIds.iterator();
            $jacocoInit[144] = true;
            while (eventIdIter.hasNext()) {
                String eventId = eventIdIter.next();
                if (inserted <= 0) {
                    $jacocoInit[146] = true;
                } else {
                    $jacocoInit[147] = true;
                    sb.append(',');
                    $jacocoInit[148] = true;
                }
                sb.append(eventId);
                inserted++;
                $jacocoInit[149] = true;
            }
            $jacocoInit[145] = true;
        }
        String url = sb.toString();
        $jacocoInit[150] = true;
        return url;
    }

    /**
     * Returns an empty string for a null eventInfo. Otherwise it passes the host flag, event id,
     * host orders, tap event id and series-child flag to the overload below.
     */
    public static String buildCompleteEventTicketsUrl(TmxEventListModel.EventInfo eventInfo, String orderId, String pollingUrl, boolean isBarcodeV2Enabled, boolean nfcCapableDevice, PresenceSDK.HostEnvironment hostEnvironment)
    {
        boolean[] $jacocoInit = $jacocoInit();
        if (eventInfo == null) {
            $jacocoInit[151] = true;
            return "";
        }
        boolean isHostEvent = eventInfo.mIsHostEvent;
        String eventId = eventInfo.mEventId;
        List<TmxEventListResponseBody.HostOrder> hostOrders = eventInfo.mHostOrders;
        String tapEventId = eventInfo.tapEventId;
        boolean isSeriesChild = eventInfo.isSeriesChild();
        String url = buildCompleteEventTicketsUrl(isHostEvent, eventId, hostOrders, tapEventId, isSeriesChild, orderId, pollingUrl, isBarcodeV2Enabled, nfcCapableDevice, hostEnvironment);
        $jacocoInit[152] = true;
        return url;
    }

    /**
     * Builds the URL for one event's tickets, with the event id in the path. sb_base and sb are
     * the same builder, because append returns the builder itself, so appends made through either
     * name land in one string.
     */
    public static String buildCompleteEventTicketsUrl(boolean isHostEvent, String eventId, List<TmxEventListResponseBody.HostOrder> hostOrders, String tapEventId, boolean isSeriesChild, String orderId, String pollingUrl, boolean isBarcodeV2Enabled, boolean nfcCapableDevice, PresenceSDK.HostEnvironment hostEnvironment)
    {
        boolean[] $jacocoInit = $jacocoInit();
        StringBuilder sb = new StringBuilder();
        $jacocoInit[153] = true;
        String eventTicketsUrl = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/events/securetickets";
        $jacocoInit[154] = true;
        StringBuilder sb_base = sb.append(String.format("%s/%s.json?", eventTicketsUrl, eventId));
        // Non-UK host events are queried by order ids; everything else by event id
        idQuery:
        {
            // Two switches decide which ids are sent. A host event outside the UK environment
            // sends orderIds, tapOrderIds and tapEventIds. Any other event outside UK sends
            // eventIds. In UK no id parameter is added, and only the path carries the event id.
            if (!isHostEvent) {
                $jacocoInit[155] = true;
            } else if (hostEnvironment != PresenceSDK.HostEnvironment.UK) {
                $jacocoInit[157] = true;
                // An empty orderId leaves out the orderIds parameter, but the tap parameters are
                // still written.
                if (TextUtils.isEmpty(orderId)) {
                    $jacocoInit[158] = true;
                } else {
                    $jacocoInit[159] = true;
                    sb.append(String.format("&orderIds[]=%s", orderId));
                    $jacocoInit[160] = true;
                }
                String tapOrderId = null;
                // Scans every host order without stopping early, so the legacy id of the last
                // order whose mOrderId equals orderId wins. Orders with a null mOrderId never
                // match.
                if (hostOrders != null) {
                    $jacocoInit[162] = true;
                    Iterator<TmxEventListResponseBody.HostOrder> it = hostOrders.iterator();
                    $jacocoInit[163] = true;
                    while (it.hasNext()) {
                        TmxEventListResponseBody.HostOrder order = it.next();
                        $jacocoInit[165] = true;
                        if (order.mOrderId == null) {
                            $jacocoInit[166] = true;
                        } else if (!order.mOrderId.equals(orderId)) {
                            $jacocoInit[167] = true;
                        } else {
                            tapOrderId = order.mLegacyOrderId;
                            $jacocoInit[168] = true;
                        }
                        $jacocoInit[169] = true;
                    }
                    $jacocoInit[164] = true;
                } else {
                    $jacocoInit[161] = true;
                }
                // Without a match the tap order id falls back to orderId. Example: orderId O1 with
                // host order (O1, L1) writes tapOrderIds[]=L1; with no match it writes
                // tapOrderIds[]=O1, and a null orderId is written by StringBuilder as the text
                // null.
                if (tapOrderId != null) {
                    $jacocoInit[170] = true;
                } else {
                    tapOrderId = orderId;
                    $jacocoInit[171] = true;
                }
                StringBuilder append = sb_base.append('&');
                $jacocoInit[172] = true;
                StringBuilder append2 = append.append("tapOrderIds[]");
                $jacocoInit[173] = true;
                StringBuilder append3 = append2.append('=');
                $jacocoInit[174] = true;
                StringBuilder append4 = append3.append(tapOrderId);
                $jacocoInit[175] = true;
                StringBuilder append5 = append4.append('&');
                $jacocoInit[176] = true;
                StringBuilder append6 = append5.append("tapEventIds[]");
                $jacocoInit[177] = true;
                append6.append('=');
                $jacocoInit[178] = true;
                // The tap event id is sent only for a series child with a non-empty tapEventId. In
                // every other case the placeholder null is written.
                if (!isSeriesChild) {
                    $jacocoInit[179] = true;
                    sb.append("null");
                    $jacocoInit[183] = true;
                } else if (!TextUtils.isEmpty(tapEventId)) {
                    $jacocoInit[181] = true;
                    sb.append(tapEventId);
                    $jacocoInit[182] = true;
                } else {
                    $jacocoInit[180] = true;
                    sb.append("null");
                    $jacocoInit[183] = true;
                }
                // The polling URL is added only for non-UK host events and only when it is
                // non-empty.
                if (TextUtils.isEmpty(pollingUrl)) {
                    $jacocoInit[184] = true;
                } else {
                    $jacocoInit[185] = true;
                    // pollingUrl is percent-encoded so its own separators stay inside the value.
                    sb.append(String.format("&pollingUrl=%s", Uri.encode(pollingUrl)));
                    $jacocoInit[186] = true;
                }
                $jacocoInit[187] = true;
                break idQuery;
            } else {
                $jacocoInit[156] = true;
            }
            // Reached by non-host events and by UK host events; only the non-UK case adds
            // eventIds.
            if (hostEnvironment == PresenceSDK.HostEnvironment.UK) {
                $jacocoInit[188] = true;
            } else {
                $jacocoInit[189] = true;
                StringBuilder append7 = sb_base.append('&');
                $jacocoInit[190] = true;
                StringBuilder append8 = append7.append("eventIds[]");
                $jacocoInit[191] = true;
                append8.append('=');
                $jacocoInit[192] = true;
                sb.append(eventId);
                $jacocoInit[193] = true;
            }
        }
        // The device flag is sent only when barcode v2 is enabled, and StringBuilder writes it as
        // true or false.
        if (!isBarcodeV2Enabled) {
            $jacocoInit[194] = true;
        } else {
            $jacocoInit[195] = true;
            StringBuilder append9 = sb_base.append('&');
            $jacocoInit[196] = true;
            StringBuilder append10 = append9.append("nfcCapableDevice");
            $jacocoInit[197] = true;
            StringBuilder append11 = append10.append('=');
            $jacocoInit[198] = true;
            append11.append(nfcCapableDevice);
            $jacocoInit[199] = true;
        }
        String url = sb.toString();
        $jacocoInit[200] = true;
        return url;
    }

    /**
     * Splits events into host and non-host. Each host order of a host event adds one order, tap
     * order and tap event triple to three parallel lists, unless an equal triple is already there.
     * Each non-host event adds its event id to eventIds with no duplicate check, and host events
     * whose host order list is null add nothing. The lists are then joined into the query, with
     * nfcCapableDevice appended when barcode v2 is enabled.
     */
    private static String buildPrefetchUrlFromEventsCommaSeparated(String baseUrl, List<ShortEvent> events, boolean enableBarcodeV2, boolean nfcCapableDevice)
    {
        boolean[] $jacocoInit = $jacocoInit();
        List<String> orderIds = new ArrayList<>();
        $jacocoInit[201] = true;
        List<String> tapOrderIds = new ArrayList<>();
        $jacocoInit[202] = true;
        List<String> tapEventIds = new ArrayList<>();
        $jacocoInit[203] = true;
        List<String> eventIds = new ArrayList<>();
        $jacocoInit[204] = true;
        Iterator<ShortEvent> it = events.iterator();
        $jacocoInit[205] = true;
        while (it.hasNext()) {
            ShortEvent event = it.next();
            $jacocoInit[206] = true;
            if (event.isHost()) {
                $jacocoInit[207] = true;
                if (event.getHostOrders() == null) {
                    $jacocoInit[208] = true;
                    continue;
                }
                Iterator<TmxEventListResponseBody.HostOrder> it2 = event.getHostOrders().iterator();
                $jacocoInit[209] = true;
                while (it2.hasNext()) {
                    TmxEventListResponseBody.HostOrder order = it2.next();
                    $jacocoInit[210] = true;
                    // A missing legacy order id is filled from mOrderId on the HostOrder object
                    // itself, so the value stays on that order after this call. The comparison and
                    // append below use the filled value.
                    if (!TextUtils.isEmpty(order.mLegacyOrderId)) {
                        $jacocoInit[211] = true;
                    } else {
                        order.mLegacyOrderId = order.mOrderId;
                        $jacocoInit[212] = true;
                    }
                    // Skip orders whose order/tap order/tap event triple is already collected
                    boolean exists = false;
                    $jacocoInit[213] = true;
                    int i = 0;
                    $jacocoInit[214] = true;
                    while (true) {
                        search:
                        {
                            // Walks the earlier triples by index i. Each mismatch bumps i and
                            // continues, and a full match sets exists and leaves the labelled
                            // block.
                            if (i < orderIds.size()) {
                                $jacocoInit[216] = true;
                                // An order with a null mOrderId never matches an earlier triple,
                                // so it is always appended, with "null" as its order id.
                                if (order.mOrderId == null) {
                                    $jacocoInit[217] = true;
                                    i++;
                                    $jacocoInit[232] = true;
                                    continue;
                                }
                                if (!order.mOrderId.equals(orderIds.get(i))) {
                                    $jacocoInit[218] = true;
                                    i++;
                                    $jacocoInit[232] = true;
                                    continue;
                                }
                                tapOrderMatch:
                                {
                                    // A null legacy id matches a stored "null" placeholder;
                                    // otherwise the stored tap order id must equal the legacy id.
                                    if (order.mLegacyOrderId != null) {
                                        $jacocoInit[219] = true;
                                    } else {
                                        $jacocoInit[220] = true;
                                        if (tapOrderIds.get(i).equals("null")) {
                                            $jacocoInit[221] = true;
                                            break tapOrderMatch;
                                        }
                                        $jacocoInit[222] = true;
                                    }
                                    if (!tapOrderIds.get(i).equals(order.mLegacyOrderId)) {
                                        $jacocoInit[223] = true;
                                        i++;
                                        $jacocoInit[232] = true;
                                        continue;
                                    }
                                    $jacocoInit[224] = true;
                                }
                                $jacocoInit[225] = true;
                                // The tap event id follows the same rule: null on the event
                                // matches a stored "null", otherwise the two values must be equal.
                                // Example: two events sharing order O1 with legacy id L1 and no
                                // tap event id give one triple (O1, L1, null), because the second
                                // event finds it at i = 0.
                                if (event.getTapEventId() != null) {
                                    $jacocoInit[226] = true;
                                } else {
                                    if (tapEventIds.get(i).equals("null")) {
                                        $jacocoInit[227] = true;
                                        exists = true;
                                        $jacocoInit[231] = true;
                                        break search;
                                    }
                                    $jacocoInit[228] = true;
                                }
                                if (!tapEventIds.get(i).equals(event.getTapEventId())) {
                                    $jacocoInit[229] = true;
                                    i++;
                                    $jacocoInit[232] = true;
                                    continue;
                                }
                                $jacocoInit[230] = true;
                                exists = true;
                                $jacocoInit[231] = true;
                            } else {
                                $jacocoInit[215] = true;
                            }
                        }
                        // Reached either after a match or once i passes the end of the lists; only
                        // the second case appends.
                        if (exists) {
                            $jacocoInit[233] = true;
                            break;
                        }
                        // Empty values are stored as the text "null" so that all three lists stay
                        // the same length and their positions line up.
                        if (!TextUtils.isEmpty(order.mOrderId)) {
                            $jacocoInit[234] = true;
                            orderIds.add(order.mOrderId);
                            $jacocoInit[235] = true;
                        } else {
                            orderIds.add("null");
                            $jacocoInit[236] = true;
                        }
                        if (!TextUtils.isEmpty(order.mLegacyOrderId)) {
                            $jacocoInit[237] = true;
                            tapOrderIds.add(order.mLegacyOrderId);
                            $jacocoInit[238] = true;
                        } else {
                            tapOrderIds.add("null");
                            $jacocoInit[239] = true;
                        }
                        if (!TextUtils.isEmpty(event.getTapEventId())) {
                            $jacocoInit[240] = true;
                            tapEventIds.add(event.getTapEventId());
                            $jacocoInit[241] = true;
                        } else {
                            tapEventIds.add("null");
                            $jacocoInit[242] = true;
                        }
                        $jacocoInit[243] = true;
                        break;
                    }
                }
                $jacocoInit[244] = true;
            } else {
                // Non-host event ids are added in arrival order, so duplicates repeat in eventIds.
                eventIds.add(event.getEventId());
                $jacocoInit[245] = true;
            }
            $jacocoInit[246] = true;
        }
        // The join matches the retry URL: the three triple lists are always written, each stopping
        // at 20 entries, while eventIds is written in full and only when non-empty.
        StringBuilder sb = new StringBuilder(baseUrl);
        $jacocoInit[247] = true;
        sb.append('?');
        $jacocoInit[248] = true;
        sb.append("orderIds[]");
        $jacocoInit[249] = true;
        sb.append('=');
        int inserted = 0;
        $jacocoInit[250] = true;
        // Each id list is capped at MAX_URL_PARAMS entries
        Iterator<String> orderIdIter = orderIds.iterator();
        $jacocoInit[251] = true;
        while (true) {
            if (!orderIdIter.hasNext()) {
                $jacocoInit[252] = true;
                break;
            }
            String orderId = orderIdIter.next();
            if (inserted == 20) {
                $jacocoInit[253] = true;
                break;
            }
            if (inserted <= 0) {
                $jacocoInit[254] = true;
            } else {
                $jacocoInit[255] = true;
                sb.append(',');
                $jacocoInit[256] = true;
            }
            sb.append(orderId);
            inserted++;
            $jacocoInit[257] = true;
        }
        sb.append('&');
        $jacocoInit[258] = true;
        sb.append("tapOrderIds[]");
        $jacocoInit[259] = true;
        sb.append('=');
        inserted = 0;
        $jacocoInit[260] = true;
        Iterator<String> tapOrderIdIter = tapOrderIds.iterator();
        $jacocoInit[261] = true;
        while (true) {
            if (!tapOrderIdIter.hasNext()) {
                $jacocoInit[262] = true;
                break;
            }
            String tapOrderId = tapOrderIdIter.next();
            if (inserted == 20) {
                $jacocoInit[263] = true;
                break;
            }
            if (inserted <= 0) {
                $jacocoInit[264] = true;
            } else {
                $jacocoInit[265] = true;
                sb.append(',');
                $jacocoInit[266] = true;
            }
            sb.append(tapOrderId);
            inserted++;
            $jacocoInit[267] = true;
        }
        sb.append('&');
        $jacocoInit[268] = true;
        sb.append("tapEventIds[]");
        $jacocoInit[269] = true;
        sb.append('=');
        inserted = 0;
        $jacocoInit[270] = true;
        Iterator<String> tapEventIdIter = tapEventIds.iterator();
        $jacocoInit[271] = true;
        while (true) {
            if (!tapEventIdIter.hasNext()) {
                $jacocoInit[272] = true;
                break;
            }
            String tapEventId = tapEventIdIter.next();
            if (inserted == 20) {
                $jacocoInit[273] = true;
                break;
            }
            if (inserted <= 0) {
                $jacocoInit[274] = true;
            } else {
                $jacocoInit[275] = true;
                sb.append(',');
                $jacocoInit[276] = true;
            }
            sb.append(tapEventId);
            inserted++;
            $jacocoInit[277] = true;
        }
        if (eventIds.size() == 0) {
            $jacocoInit[278] = true;
        } else {
            $jacocoInit[279] = true;
            sb.append('&');
            $jacocoInit[280] = true;
            sb.append("eventIds[]");
            $jacocoInit[281] = true;
            sb.append('=');
            inserted = 0;
            $jacocoInit[282] = true;
            Iterator<String> eventIdIter = eventIds.iterator();
            $jacocoInit[283] = true;
            while (eventIdIter.hasNext()) {
                String eventId = eventIdIter.next();
                if (inserted <= 0) {
                    $jacocoInit[285] = true;
                } else {
                    $jacocoInit[286] = true;
                    sb.append(',');
                    $jacocoInit[287] = true;
                }
                sb.append(eventId);
                inserted++;
                $jacocoInit[288] = true;
            }
            $jacocoInit[284] = true;
        }
        // With barcode v2 off, the URL ends after the id parameters.
        if (!enableBarcodeV2) {
            $jacocoInit[289] = true;
        } else {
            $jacocoInit[290] = true;
            sb.append('&');
            $jacocoInit[291] = true;
            sb.append("nfcCapableDevice");
            $jacocoInit[292] = true;
            sb.append('=');
            $jacocoInit[293] = true;
            sb.append(nfcCapableDevice);
            $jacocoInit[294] = true;
        }
        String url = sb.toString();
        $jacocoInit[295] = true;
        return url;
    }

    /**
     * Returns the cached probe array. On first use it fetches the array from the JaCoCo offline
     * runtime, sized 296 to cover the probe indices 0 to 295 used above, and stores it in
     * $jacocoData.
     */
    private static boolean[] $jacocoInit()
    {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] newProbes = Offline.getProbes(519245529769226992L, "com/dranotix/presencesdk/eventlist/GetTicketsUrlBuilder", 296);
        $jacocoData = newProbes;
        return newProbes;
    }
}
