/*
 * Two Robolectric tests of the SDK's analytics against the StandInServer. The first adds a team
 * with analytics turned on to the server's data, signs in through the SDK's own login screen in
 * Production, stops the SDK and waits for the server to hold an analytics record naming the host
 * client. The second signs in directly, then expects the event list screen to announce itself both
 * by local broadcast and through PresenceAnalytics' LiveData, and expects that LiveData to be null
 * once the host activity is destroyed.
 */
package com.dranotix.presencesdk;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {
    /**
     * The action the event list screen broadcasts and posts when it is shown.
     */
    private static final String MY_TICKETS_SHOWN = "com.dranotix.presencesdk.eventanalytic.action.MYTICKETSCREENSHOWED";
    private Application app;

    @Before
    public void setUp() {
        StandInServer.start();
        CoreTests.resetSdk();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void analyticsOfTheSignInAreSentToTheServer() {
        // A team whose configuration turns analytics on; they are sent in Production only.
        JsonObject data = StandInServer.data();
        // Locks the server's data because the server reads and writes it on its own threads; the
        // polling at the end takes the same lock.
        synchronized (data) {
            // Copies the first team so the original entry is left as it is; the new consumer key
            // is what makes the SDK pick up this copy.
            JsonObject team = data.getAsJsonArray("teams").get(0).getAsJsonObject().deepCopy();
            team.addProperty("consumerKey", "analytics-team-key");
            team.getAsJsonObject("config").addProperty("analyticsEnabled", "true");
            data.getAsJsonArray("teams").add(team);
        }
        PresenceSDK sdk = CoreTests.configure(app, "analytics-team-key");
        // Set after configure, which configured under TEST; per the comment above, analytics are
        // only sent in Production.
        sdk.setEnvironment(PresenceSDK.SDKEnvironment.Production);
        // Signing in on the SDK's entrance records the login analytics once the host sign-in is announced
        // (after its member details, which may come after the team's and after the host tokens are stored).
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        boolean[] hostAnnounced = {false};
        PresenceSimpleLoginListener listener = new PresenceSimpleLoginListener() {
            @Override
            public void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken) {
                // |= keeps the flag true once HOST has been reported, even if later calls are for
                // other backends.
                hostAnnounced[0] |= backendName == TMLoginApi.BackendName.HOST;
            }
        };
        sdk.start(activity, android.R.id.content, listener);
        // The entrance's own fields, not just a fragment: the wait view comes first.
        CoreTests.await(() -> activity.findViewById(R.id.presence_sdk_fed_login_email) != null);
        ((EditText) activity.findViewById(R.id.presence_sdk_fed_login_email)).setText(CoreTests.EMAIL);
        ((EditText) activity.findViewById(R.id.presence_sdk_fed_login_password)).setText(CoreTests.PASSWORD);
        activity.findViewById(R.id.presence_sdk_fed_login_sign_in).performClick();
        CoreTests.await(() -> hostAnnounced[0]);
        // Keeps the listener strongly reachable up to here, so garbage collection cannot drop the
        // weakly held listener before the HOST sign-in is announced.
        Reference.reachabilityFence(listener); // the SDK holds its login listeners weakly
        shadowOf(Looper.getMainLooper()).idle();

        // Stopping the SDK is expected to send the recorded analytics, which the wait below
        // checks.
        sdk.stop();

        CoreTests.await(() -> {
            synchronized (data) {
                // The record must contain the host client id that the analytics-enabled team's
                // configuration supplies.
                return data.has("analytics") && data.getAsJsonArray("analytics").toString().contains("harbour-host-client");
            }
        });
    }

    @Test
    public void theSdkScreenAnnouncesItselfByLocalBroadcastAndToTheAppsObserverWhichIsResetWhenItCloses() {
        // Signs in for both HOST and ARCHTICS first, so starting the SDK shows the event list
        // instead of the login screen.
        CoreTests.signIn(app, CoreTests.EMAIL, CoreTests.PASSWORD);
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(app);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        List<String> broadcast = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getAction());
            }
        }, new IntentFilter(MY_TICKETS_SHOWN));
        List<String> observed = new ArrayList<>();
        // Observing with the host's lifecycle delivers the current value at once because the host
        // is resumed; a null value is recorded as null.
        PresenceAnalytics.INSTANCE.getHandler().getLiveData().observe(host.get(),
                data -> observed.add(data == null ? null : data.getActionName()));
        // Clears whatever that first delivery added, so only announcements from this screen count.
        observed.clear(); // the value an earlier screen left

        // Signed in, the SDK's screen shows the event list, which announces itself both ways.
        sdk.start(host.get(), android.R.id.content, new PresenceSimpleLoginListener() { });
        CoreTests.await(() -> broadcast.contains(MY_TICKETS_SHOWN) && observed.contains(MY_TICKETS_SHOWN));

        // Destroying the host closes the SDK's screen, after which the shared LiveData must be
        // reset to null.
        host.pause().stop().destroy();
        assertNull(PresenceAnalytics.INSTANCE.getHandler().getLiveData().getValue());
    }
}
