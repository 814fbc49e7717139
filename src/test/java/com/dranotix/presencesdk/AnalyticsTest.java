package com.dranotix.presencesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {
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
        synchronized (data) {
            JsonObject team = data.getAsJsonArray("teams").get(0).getAsJsonObject().deepCopy();
            team.addProperty("consumerKey", "analytics-team-key");
            team.getAsJsonObject("config").addProperty("analyticsEnabled", "true");
            data.getAsJsonArray("teams").add(team);
        }
        PresenceSDK sdk = CoreTests.configure(app, "analytics-team-key");
        sdk.setEnvironment(PresenceSDK.SDKEnvironment.Production);
        // Signing in on the SDK's entrance records the login analytics once the host sign-in is announced
        // (after its member details, which may come after the team's and after the host tokens are stored).
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        boolean[] hostAnnounced = {false};
        sdk.start(activity, android.R.id.content, new PresenceSimpleLoginListener() {
            @Override
            public void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken) {
                hostAnnounced[0] |= backendName == TMLoginApi.BackendName.HOST;
            }
        });
        CoreTests.await(() -> sdk.getMainView().isAdded() && sdk.getMainView().getChildFragmentManager()
                .findFragmentById(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer) != null);
        View entrance = sdk.getMainView().getChildFragmentManager()
                .findFragmentById(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer).getView();
        ((EditText) entrance.findViewById(R.id.presence_sdk_fed_login_email)).setText(CoreTests.EMAIL);
        ((EditText) entrance.findViewById(R.id.presence_sdk_fed_login_password)).setText(CoreTests.PASSWORD);
        entrance.findViewById(R.id.presence_sdk_fed_login_sign_in).performClick();
        CoreTests.await(() -> hostAnnounced[0]);
        shadowOf(Looper.getMainLooper()).idle();

        sdk.stop();

        CoreTests.await(() -> {
            synchronized (data) {
                return data.has("analytics") && data.getAsJsonArray("analytics").toString().contains("harbour-host-client");
            }
        });
    }

    @Test
    public void theAppsObserverSeesTheLastEventAndTheResetWhenTheSdkViewCloses() {
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(app);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        List<PresenceAnalytics.AnalyticsData> seen = new ArrayList<>();
        PresenceAnalytics.INSTANCE.getHandler().getLiveData().observe(host.get(), seen::add);
        sdk.start(host.get(), android.R.id.content, new PresenceSimpleLoginListener() { });
        shadowOf(Looper.getMainLooper()).idle();

        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP", seen.get(seen.size() - 1).getActionName());

        host.pause().stop().destroy();
        assertNull(PresenceAnalytics.INSTANCE.getHandler().getLiveData().getValue());
        assertTrue(seen.size() >= 1);
    }
}
