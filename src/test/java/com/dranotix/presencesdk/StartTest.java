package com.dranotix.presencesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.entrance.FederatedEntranceView;
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener;
import com.dranotix.presencesdk.util.ConfigMessageView;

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
        sdk.start(activity, android.R.id.content, new PresenceSimpleLoginListener() { }, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof ConfigMessageView);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.presence_sdk_config_progress).getVisibility());
        assertEquals(SDKState.Unknown, sdk.getSdkState());

        sdk.start(activity, android.R.id.content, new PresenceSimpleLoginListener() { });
        shadowOf(Looper.getMainLooper()).idle();
        MainView mainView = sdk.getMainView();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) == mainView);
        assertTrue(mainView.getChildFragmentManager()
                .findFragmentById(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer) instanceof FederatedEntranceView);
        assertEquals(SDKState.Login, sdk.getSdkState());
        assertFalse(sdk.canGoBack(activity));
    }

    @Test
    public void anErrorShowsTheErrorViewWhoseRetryRefreshesTheScreen() {
        sdk.start(activity, android.R.id.content, new PresenceSimpleLoginListener() { });
        shadowOf(Looper.getMainLooper()).idle();
        MainView mainView = sdk.getMainView();

        // The event list reports a failure to MainView as its error callback.
        mainView.onError(TmxNotificationInfoView.NotificationInfoState.GENERIC_ERROR);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = mainView.getChildFragmentManager().findFragmentById(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer);
        assertTrue(shown instanceof TmxNotificationInfoView);
        assertEquals(activity.getString(R.string.presence_sdk_tmx_error_view_generic_error),
                ((TextView) shown.getView().findViewById(R.id.presence_sdk_tv_error_message)).getText().toString());

        shown.getView().findViewById(R.id.presence_sdk_btn_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mainView.getChildFragmentManager()
                .findFragmentById(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer) instanceof FederatedEntranceView);
    }
}
