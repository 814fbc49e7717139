package com.dranotix.presencesdk.eventlist;

import android.content.Context;

/**
 * Registered with PresenceSDK.registerContextMenuListener; opens the help of an event when the
 * screen's help menu item is tapped.
 */
public interface ContextMenuListener {

    void openHelp(Context context, String eventId);
}
