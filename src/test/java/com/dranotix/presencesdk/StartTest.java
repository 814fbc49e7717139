/*
 * Runs sdk.start inside a bare AppCompatActivity and checks which fragment fills
 * android.R.id.content. With false as the last argument, start shows ConfigMessageView with its
 * spinner and the SDK state stays Unknown. The three-argument form puts MainView in its place, and
 * MainView's inner container holds FederatedEntranceView while nobody is signed in. MainView's
 * onError swaps in TmxNotificationInfoView, and its retry brings the entrance back.
 * showsTheEntrance is the condition these tests poll for.
 */
package com.dranotix.presencesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.entrance.FederatedEntranceView;
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener;
import com.dranotix.presencesdk.util.ConfigMessageView;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartTest {
    private PresenceSDK sdk;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        CoreTests.resetSdk();
        sdk = PresenceSDK.getPresenceSDK(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void startShowsTheWaitViewThenTheEntranceWhenNobodyIsLoggedIn() {
        // With false as the fourth argument the wait view stays in place and nothing moves the SDK
        // past Unknown.
        sdk.start(activity, android.R.id.content, new PresenceSimpleLoginListener() { }, false);
        CoreTests.await(() -> activity.findViewById(R.id.presence_sdk_config_progress) != null);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof ConfigMessageView);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.presence_sdk_config_progress).getVisibility());
        assertEquals(SDKState.Unknown, sdk.getSdkState());

        // The same container is used again, and the three-argument start replaces the wait view
        // with MainView.
        sdk.start(activity, android.R.id.content, new PresenceSimpleLoginListener() { });
        CoreTests.await(this::showsTheEntrance);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) == sdk.getMainView());
        assertEquals(SDKState.Login, sdk.getSdkState());
        // At the entrance there is nothing to go back to inside the SDK.
        assertFalse(sdk.canGoBack(activity));
    }

    @Test
    public void anErrorShowsTheErrorViewWhoseRetryRefreshesTheScreen() {
        sdk.start(activity, android.R.id.content, new PresenceSimpleLoginListener() { });
        CoreTests.await(this::showsTheEntrance);
        MainView mainView = sdk.getMainView();

        // The event list reports a failure to MainView as its error callback.
        mainView.onError(TmxNotificationInfoView.NotificationInfoState.GENERIC_ERROR);
        CoreTests.await(() -> activity.findViewById(R.id.presence_sdk_btn_retry) != null);
        Fragment shown = mainView.getChildFragmentManager().findFragmentById(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer);
        assertTrue(shown instanceof TmxNotificationInfoView);
        assertEquals(activity.getString(R.string.presence_sdk_tmx_error_view_generic_error),
                ((TextView) shown.getView().findViewById(R.id.presence_sdk_tv_error_message)).getText().toString());

        // Retry is expected to put FederatedEntranceView back in the inner container.
        shown.getView().findViewById(R.id.presence_sdk_btn_retry).performClick();
        CoreTests.await(this::showsTheEntrance);
    }

    @Test
    public void aTeamWithModernAccountsOpensTheQuickSignInWithItsLocalizedTexts() {
        StandInServer.start();
        JsonObject config = StandInServer.data().getAsJsonArray("teams").get(0)
                .getAsJsonObject().getAsJsonObject("config");
        // The flag is written as the string "true" into data that the server shares across tests,
        // so the finally block puts "false" back even if an assertion fails.
        config.addProperty("archticsLoginModernAccountsEnabled", "true");
        try {
            // configure runs after the data change, so the team configuration it fetches carries
            // the flag.
            CoreTests.configure(RuntimeEnvironment.getApplication());
            sdk.start(activity, android.R.id.content, new PresenceSimpleLoginListener() { });
            CoreTests.await(() -> activity.findViewById(R.id.presence_sdk_info_body_ql) != null);
            // The subtitle is expected to hold the configured team's name inside the localized
            // sentence.
            assertEquals("Sign in with your " + CoreTests.TEAM_NAME + " account to see your tickets.",
                    ((TextView) activity.findViewById(R.id.presence_sdk_tv_subtitle_ql)).getText().toString());
        } finally {
            config.addProperty("archticsLoginModernAccountsEnabled", "false");
        }
    }

    /**
     * MainView must exist and be added before its child fragment manager is asked, so the null and
     * isAdded checks come first and the condition stays false until then.
     */
    private boolean showsTheEntrance() {
        return sdk.getMainView() != null && sdk.getMainView().isAdded() && sdk.getMainView().getChildFragmentManager()
                .findFragmentById(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer) instanceof FederatedEntranceView;
    }
}
