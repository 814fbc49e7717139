/*
 * Drives the MFA dialog under Robolectric against StandInServer, for a team added by
 * signInToMfaTeam whose configuration turns MFA on for host members. The first test waits for the
 * dialog's WebView and fires onPageFinished so the dialog evaluates a script holding a client
 * token. It pulls that token out with a regex and returns it through onDeviceVerified. It then
 * checks that a new ValidatorModel reads the same token from shared preferences and that the
 * server accepts it. The second test calls onWidgetLoaded from a background thread and checks the
 * spinner is gone once the looper drains.
 */
package com.dranotix.presencesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.mfa.MultiFactorAuthError;
import com.dranotix.presencesdk.mfa.MultiFactorAuthListener;
import com.dranotix.presencesdk.mfa.MultiFactorAuthentication;
import com.dranotix.presencesdk.mfa.ValidatorApiImpl;
import com.dranotix.presencesdk.mfa.ValidatorModel;
import com.dranotix.presencesdk.mfa.VerifiedLocalStorageApiIml;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** MFA: the SDK's dialog gets a client token for the page, and the device token the page hands back is stored and validated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MfaTest {

    @Test
    public void theVerifiedDeviceTokenIsReportedStoredAndValidated() {
        // The server is started before the SDK is reset, because signInToMfaTeam edits the
        // server's data and signs in against it.
        StandInServer.start();
        CoreTests.resetSdk();
        Application app = RuntimeEnvironment.getApplication();
        // Each test uses its own consumer key, so the team copies they add to the shared server
        // data do not collide.
        signInToMfaTeam(app, "mfa-team-key");
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(app);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the anonymous listener store a result that the test reads after
        // the looper runs.
        String[] outcome = new String[1];
        sdk.startMfaValidation(activity, null, false, new MultiFactorAuthListener() {
            @Override
            public void onSuccess(String deviceVerificationToken) {
                outcome[0] = deviceVerificationToken;
            }

            @Override
            public void onFailure(MultiFactorAuthError error) {
                outcome[0] = "failed " + error;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by the tag MfaDialog; the cast fails if something else was shown
        // under that tag.
        MultiFactorAuthentication dialog = (MultiFactorAuthentication) activity.getSupportFragmentManager().findFragmentByTag("MfaDialog");
        // The dialog's view and its WebView appear asynchronously, so the test polls until both
        // exist.
        CoreTests.await(() -> dialog.getView() != null && dialog.getView().findViewById(R.id.presence_sdk_mfa_webview) != null);
        WebView page = dialog.getView().findViewById(R.id.presence_sdk_mfa_webview);
        // The page finishes loading: the dialog fetches a client token and hands it to the page's script.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        CoreTests.await(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        // Keeps only the text between quotes after clientToken: in the last evaluated script, so a
        // script containing clientToken: 'abc' yields abc. (?s) lets .* cross line breaks. Without
        // a match, replaceAll returns the whole script unchanged, and the equality checks below
        // then fail.
        String clientToken = shadowOf(page).getLastEvaluatedJavascript().replaceAll("(?s).*clientToken: '([^']+)'.*", "$1");

        // The verification page reports the device it verified.
        dialog.onDeviceVerified("{\"verifiedDeviceToken\":\"" + clientToken + "\"}");
        // Lets the listener call, if it was posted to the main thread, run before outcome is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(clientToken, outcome[0]);

        // A fresh ValidatorModel over the same mfa_shared_preferences file must return the token,
        // which shows the dialog persisted it.
        ValidatorModel validator = new ValidatorModel(true, false, new ValidatorApiImpl(app, TmxNetworkRequestQueue.getInstance(app),
                new VerifiedLocalStorageApiIml(app.getSharedPreferences("mfa_shared_preferences", 0))));
        assertEquals(clientToken, validator.getDvt());
        // valid[1] marks that either callback ran and valid[0] marks success, so the wait also
        // ends on an error and the assert then reports it.
        boolean[] valid = new boolean[2];
        validator.validateDeviceToken(new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                valid[0] = valid[1] = true;
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                valid[1] = true;
            }
        });
        CoreTests.await(() -> valid[1]);
        assertTrue(valid[0]);
    }

    @Test
    public void theWidgetLoadedSignalFromThePageHidesTheSpinner() throws Exception {
        StandInServer.start();
        CoreTests.resetSdk();
        Application app = RuntimeEnvironment.getApplication();
        // A key distinct from the other test's keeps this team copy separate.
        signInToMfaTeam(app, "mfa-widget-key");

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PresenceSDK.getPresenceSDK(app).startMfaValidation(activity, null, false, null);
        shadowOf(Looper.getMainLooper()).idle();
        MultiFactorAuthentication dialog = (MultiFactorAuthentication) activity.getSupportFragmentManager().findFragmentByTag("MfaDialog");
        // The spinner stays visible until the page signals that its widget has loaded.
        View spinner = dialog.getView().findViewById(R.id.presence_sdk_mfa_progress);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // The page's script calls the bridge on a thread of its own.
        Throwable[] failure = new Throwable[1];
        // Anything thrown is stored in failure, because an exception on another thread would not
        // fail the test on its own.
        Thread bridge = new Thread(() -> {
            try {
                dialog.onWidgetLoaded();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        bridge.start();
        // join ensures the bridge call has returned, so any UI work it posted is already queued
        // before the looper is drained.
        bridge.join();
        // The spinner change only becomes visible after the work posted by the bridge has run
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failure[0]);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    /** Signs in to a new team, under the given key, whose configuration turns MFA on for host members. */
    private static void signInToMfaTeam(Application app, String consumerKey) {
        // Changes are made while holding the data object's lock, the same lock the other tests
        // here take before reading or editing it.
        JsonObject data = StandInServer.data();
        synchronized (data) {
            // Copies the first team so the new one keeps all of its settings, then changes only
            // the consumer key and sets mfaHostEnabled to the string "true".
            JsonObject team = data.getAsJsonArray("teams").get(0).getAsJsonObject().deepCopy();
            team.addProperty("consumerKey", consumerKey);
            team.getAsJsonObject("config").addProperty("mfaHostEnabled", "true");
            data.getAsJsonArray("teams").add(team);
        }
        // Signs in under the new key, so the copied team's configuration is the one that applies.
        CoreTests.signIn(app, consumerKey, CoreTests.EMAIL, CoreTests.PASSWORD);
    }
}
