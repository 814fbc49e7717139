/*
 * Sends two analytics actions through PresenceEventAnalytics for the Robolectric application, lets
 * the main looper deliver them, and checks that the log under the sample app's tag holds exactly
 * the two matching "Analytic Event" messages, in the order they were sent.
 */
package com.dranotix.android_presencesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The Application's receiver logs each SDK analytics broadcast it listens for. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsLogTest {

    @Test
    public void logsTheAnalyticsEventsTheSdkSends() {
        PresenceEventAnalytics analytics = new PresenceEventAnalytics(RuntimeEnvironment.getApplication());
        analytics.sendAnalyticEvent(PresenceEventAnalytics.Action.ACTION_MYTICKETSCREENSHOWED);
        analytics.sendAnalyticEvent(PresenceEventAnalytics.Action.ACTION_TRANSFERINITIATED);
        // Runs the work queued on the main looper; without this the log would not yet hold the
        // receiver's messages and the list would be empty.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PresenceSDKSampleApp")) {
            // Only messages with this prefix are counted, so other lines logged under the same tag
            // do not change the count of 2.
            if (item.msg.startsWith("Analytic Event")) logged.add(item.msg);
        }
        assertEquals(2, logged.size());
        assertEquals("Analytic Event: My tickets screen showed.", logged.get(0));
        assertEquals("Analytic Event: initiate transfer happened.", logged.get(1));
    }
}
