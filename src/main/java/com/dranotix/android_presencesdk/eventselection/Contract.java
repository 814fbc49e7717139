/*
 * Pairs a view that renders an id-to-name map with a presenter's start trigger.
 */
package com.dranotix.android_presencesdk.eventselection;

import java.util.Map;

interface Contract {

    interface View {
        void displayEvents(Map<String, String> eventIdCache);
    }

    interface Presenter {
        void start();
    }
}
