/*
 * Saves and reloads per-event ticket lists in named local files through TmxListDataStorage, and
 * builds the file names those lists use. It can also wipe a SharedPreferences file. The three
 * buildTicketsFilename overloads produce "<owner>_<event>_<order>_<suffix>.ser". Callers then pass
 * that name to storeTicketList or retrieveTicketList.
 */
package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.eventlist.ShortEvent;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for storing or retrieving data from files and shared preferences
 */

public class PresenceSdkFileUtils {
    private PresenceSdkFileUtils() {
        // Static utility class, not meant to be instantiated
    }

    /**
     * Returns false when the folder or XML file is missing, even though the preferences have still
     * been cleared. The path is the parent of the files directory plus /shared_prefs/.
     */
    public static boolean deleteSharedPreferencesFile(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Clearing first also empties the in-process cached SharedPreferences instance. Deleting
        // only the XML would leave those cached values readable.
        prefs.edit().clear().apply();
        File singleFolder = new File(context.getFilesDir().getParent() + "/shared_prefs/");
        if (!singleFolder.exists()){
            return false;
        }
        File prefsFile = new File(singleFolder, name + ".xml");
        // The delete is tried only if the file exists; a failed delete also gives false.
        return prefsFile.exists() && prefsFile.delete();
    }

    public static boolean storeTicketList(Context context,
                                          List<TmxEventTicketsResponseBody.EventTicket> ticketList,
                                          String customFilename) {
        // A null Context or an empty file name returns false without touching storage. A null list
        // also gives false.
        if (context == null || TextUtils.isEmpty(customFilename)) {
            return false;
        }
        if (ticketList != null) {
            TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> dataFile =
                    new TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket>(context, TmxEventTicketsResponseBody.EventTicket.class);
            return dataFile.storeLatestDataToLocalFile(ticketList, customFilename);
        }
        return false;
    }

    public static List<TmxEventTicketsResponseBody.EventTicket> retrieveTicketList(Context context,
                                                                                 String customFilename) {
        // Null comes back only for invalid arguments. Otherwise the result is never null, so
        // callers can tell bad input apart from "no data".
        List<TmxEventTicketsResponseBody.EventTicket> routes = null;
        if (context == null || TextUtils.isEmpty(customFilename)) {
            return routes;
        }
        TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> dataFile =
                new TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket>(context, TmxEventTicketsResponseBody.EventTicket.class);
        routes = dataFile.getLatestKnownDataFromLocalFile(customFilename);
        if (routes == null) {
            // When storage returns null, an empty list is returned instead.
            routes = new ArrayList<>();
        }
        return routes;
    }

    /**
     * A null eventInfo gives "". For non-host events memberId must be non-null. Dots in the member
     * id and '/' in the order id (a path separator) become '-'. Example: member "a.b", event "E1",
     * order "12/3", series child with tapEventId "T9" gives "a-b_E1_12-3_-T9.ser". A host,
     * non-child event with a null order gives "host_E1__.ser".
     */
    public static String buildTicketsFilename(TmxEventListModel.EventInfo eventInfo,
                                              String eventOrderId,
                                              String memberId) {
        if (eventInfo == null) {
            return "";
        }
        return String.format("%s_%s_%s_%s%s",
                eventInfo.mIsHostEvent ? "host" : memberId.replace(".", "-"),
                eventInfo.mEventId,
                eventOrderId != null ? eventOrderId.replace("/", "-") : "",
                eventInfo.isSeriesChild() ?
                        (!TextUtils.isEmpty(eventInfo.tapEventId) ? "-" + eventInfo.tapEventId : "") :
                        "",
                ".ser");
    }

    /**
     * Same layout built from a ShortEvent. There is no null check on eventInfo, and eventOrderId
     * must be non-null here.
     */
    public static String buildTicketsFilename(ShortEvent eventInfo,
                                              String eventOrderId,
                                              String memberId) {
        return String.format("%s_%s_%s_%s%s",
                eventInfo.isHost() ? "host" : memberId.replace(".", "-"),
                eventInfo.getEventId(),
                eventOrderId.replace("/", "-"),
                eventInfo.isChild() ?
                        (!TextUtils.isEmpty(eventInfo.getTapEventId()) ? "-" + eventInfo.getTapEventId() : "") :
                        "",
                ".ser");
    }

    /**
     * Always uses the member as owner and leaves the suffix empty: "a.b", "E1", "12/3" gives
     * "a-b_E1_12-3_.ser". That is the same name the other overloads build for a non-host,
     * non-child event.
     */
    public static String buildTicketsFilename(String eventId,
                                              String eventOrderId,
                                              String memberId) {
        return String.format("%s_%s_%s_%s%s",
                memberId.replace(".", "-"),
                eventId,
                eventOrderId.replace("/", "-"),
                "",
                ".ser");
    }
}
