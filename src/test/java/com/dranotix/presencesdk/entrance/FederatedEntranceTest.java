/*
 * Signs in through FederatedEntranceView against StandInServer and checks what follows. When both
 * accounts hold one email, a link page appears before the event list. A refused password or a
 * malformed email shows an error. A required terms-of-use dialog sends its acceptance back to the
 * server data. startTheSdk configures a team, starts the SDK in a new activity and waits until the
 * entrance's email field exists, then keeps the entrance's root view. The helpers read fields
 * through that view and MainView's child fragment manager.
 */
package com.dranotix.presencesdk.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventlist.TmxEventListView;
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FederatedEntranceTest {
    /**
     * The key passed to setConfig as the team's consumer key.
     */
    private static final String CONSUMER_KEY = "4f1c2a9e7b3d4c5a8e6f0b1d2a3c4e5f";

    private PresenceSDK sdk;
    private View entrance;

    @Before
    public void startTheSdk() {
        StandInServer.start();
        CoreTests.resetSdk();
        sdk = PresenceSDK.getPresenceSDK(RuntimeEnvironment.getApplication());
        sdk.setConfig(CONSUMER_KEY, "Harbour", false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        sdk.start(activity, android.R.id.content, new PresenceSimpleLoginListener() { });
        // The fragment can be attached before its view or its fields exist, so all three are
        // waited for.
        CoreTests.await(() -> shown() instanceof FederatedEntranceView && shown().getView() != null
                && shown().getView().findViewById(R.id.presence_sdk_fed_login_email) != null);
        entrance = shown().getView();
    }

    @Test
    public void signInLinksBothAccountsThenShowsTheEventList() {
        signIn("fan@example.com", "standin1");
        // both accounts hold this email: the second page offers to link them with the account's password
        CoreTests.await(() -> ((FederatedEntranceView) shown()).isLinkAccountsPageDisplayed());
        // On the link page the email field is hidden and the password field is filled again, for
        // linking.
        assertEquals(View.GONE, entrance.findViewById(R.id.presence_sdk_fed_login_email).getVisibility());

        ((EditText) entrance.findViewById(R.id.presence_sdk_fed_login_password)).setText("standin1");
        entrance.findViewById(R.id.presence_sdk_fed_login_link_accounts).performClick();
        CoreTests.await(() -> shown() instanceof TmxEventListView);
        // Signing in to both host and team shows the link made both logins.
        assertTrue(sdk.isLoggedIntoHost());
        assertTrue(sdk.isLoggedIntoTeam());
    }

    @Test
    public void wrongPasswordAndInvalidEmailShowTheirErrors() {
        signIn("fan@example.com", "wrong");
        CoreTests.await(() -> error().getVisibility() == View.VISIBLE);
        assertEquals(entrance.getContext().getString(R.string.presence_sdk_error_login_failed), error().getText().toString());
        // After the refusal the entrance stays on screen.
        assertTrue(shown() instanceof FederatedEntranceView);

        // No wait follows this click, so the malformed email is refused on the click itself and
        // focus moves to the email field.
        signIn("not-an-email", "standin1");
        assertEquals(entrance.getContext().getString(R.string.presence_sdk_error_invalid_email), error().getText().toString());
        assertTrue(entrance.findViewById(R.id.presence_sdk_fed_login_email).hasFocus());
    }

    @Test
    public void termsOfUseAreShownAfterSignInAndTheirAcceptanceReachesTheServer() {
        JsonObject member = null;
        // The server reads and writes this data too, so it is searched and changed under the data
        // object's lock.
        synchronized (StandInServer.data()) {
            for (JsonElement entry : StandInServer.data().getAsJsonArray("members")) {
                if (entry.getAsJsonObject().get("username").getAsString().equals("terms@example.com")) {
                    member = entry.getAsJsonObject().getAsJsonObject("member");
                }
            }
            // If no member has this username, member stays null and this line throws a
            // NullPointerException.
            member.addProperty("is_terms_of_use_acceptance_required", true);
        }
        // member is reassigned in the loop, so the lambda below needs this final copy.
        JsonObject termsMember = member;
        signIn("terms@example.com", "standin3");
        // once the member's details say the terms need accepting, the SDK asks a second later
        CoreTests.await(() -> {
            // Each poll moves the main looper clock on by 100 ms, so the one-second delay passes
            // after about ten polls without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return terms() != null && terms().getView() != null
                    && terms().getView().findViewById(R.id.presence_sdk_termsTextWV).getVisibility() == View.VISIBLE;
        });
        WebView text = terms().getView().findViewById(R.id.presence_sdk_termsTextWV);
        // The terms arrive as HTML loaded with loadDataWithBaseURL, so the test searches the
        // loaded data for its phrase.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("venue's terms of use"));

        terms().getView().findViewById(R.id.presence_sdk_agreeBtn).performClick();
        // the server takes the acceptance before it answers; the dialog closes on the answer
        CoreTests.await(() -> terms() == null || !terms().isAdded());
        synchronized (StandInServer.data()) {
            // The flag is read under the same lock the server writes it with.
            assertTrue(!termsMember.get("is_terms_of_use_acceptance_required").getAsBoolean());
        }
    }

    private Fragment terms() {
        // The dialog is not in the container but is looked up by its tag.
        return sdk.getMainView().getChildFragmentManager().findFragmentByTag("TermsOfUseDialogFragment");
    }

    private void signIn(String email, String password) {
        ((EditText) entrance.findViewById(R.id.presence_sdk_fed_login_email)).setText(email);
        ((EditText) entrance.findViewById(R.id.presence_sdk_fed_login_password)).setText(password);
        View signIn = entrance.findViewById(R.id.presence_sdk_fed_login_sign_in);
        // The button may not be enabled straight after the text is set, so the click waits until
        // it is.
        CoreTests.await(signIn::isEnabled);
        signIn.performClick();
    }

    private TextView error() {
        return entrance.findViewById(R.id.presence_sdk_fed_login_error_message);
    }

    private Fragment shown() {
        // Returns null while MainView is missing or detached, so polls can call this before the
        // SDK has shown anything.
        if (sdk.getMainView() == null || !sdk.getMainView().isAdded()) {
            return null;
        }
        return sdk.getMainView().getChildFragmentManager().findFragmentById(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer);
    }
}
