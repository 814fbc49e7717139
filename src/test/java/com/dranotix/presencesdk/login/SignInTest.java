/*
 * Exercises the SDK's sign-in paths against StandInServer under Robolectric: the federated
 * entrance, the team web page's authorization code, the modern-accounts redirect, the dual and
 * older identity pages through their JavaScript bridge, token refresh after expiry or a 401, and
 * sign-out. Before each test, setUp starts the server and resets and configures the SDK. The
 * Events listener records callbacks as strings that tests poll with CoreTests.await. Helpers post
 * sign-in forms straight to the server with HttpURLConnection and hand the redirect or response to
 * the SDK's WebView client or bridge. teamWith adds a team copy with one setting changed.
 */
package com.dranotix.presencesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventlist.TmxEventListRepoImpl;
import com.dranotix.presencesdk.login.TMLoginApi.BackendName;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Sign-in through the federated entrance and the sign-in pages, the tokens it leaves, and sign-out, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInTest {
    private Application app;
    private PresenceSDK sdk;
    /**
     * JUnit 4 creates a new test object for each test method, so each test gets a fresh Events and
     * no recorded event carries over.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        // The server is started first and the SDK is then reset and configured, so every test
        // begins with a running server and a freshly configured SDK held in sdk.
        StandInServer.start();
        CoreTests.resetSdk();
        app = RuntimeEnvironment.getApplication();
        sdk = CoreTests.configure(app);
    }

    /** Signs in on the SDK's entrance screen as a fan would. */
    private void signInOnTheEntrance(String password) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // android.R.id.content places the SDK's main view in the activity's root content area.
        sdk.start(activity, android.R.id.content, events);
        // The main view, the entrance fragment and its fields are created asynchronously, so
        // typing waits until the email field exists.
        CoreTests.await(() -> sdk.getMainView() != null && sdk.getMainView().isAdded() && entrance() != null && entrance().getView() != null
                && entrance().getView().findViewById(R.id.presence_sdk_fed_login_email) != null);
        ((EditText) entrance().getView().findViewById(R.id.presence_sdk_fed_login_email)).setText(CoreTests.EMAIL);
        ((EditText) entrance().getView().findViewById(R.id.presence_sdk_fed_login_password)).setText(password);
        // The click only starts sign-in; callers wait on events or on the account's state to see
        // the outcome.
        entrance().getView().findViewById(R.id.presence_sdk_fed_login_sign_in).performClick();
    }

    /**
     * Returns the fragment currently in the main view's container, which can be null before it is
     * added; the wait above checks for null before using its view.
     */
    private Fragment entrance() {
        return sdk.getMainView().getChildFragmentManager().findFragmentById(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer);
    }

    @Test
    public void signInStoresBothTokensFetchesTheMembersAndTellsTheListeners() {
        signInOnTheEntrance(CoreTests.PASSWORD);
        // Signing in on the entrance logs into both HOST and ARCHTICS, so both events are awaited
        // before the checks.
        CoreTests.await(() -> events.has("LOGIN_SUCCESSFUL HOST") && events.has("LOGIN_SUCCESSFUL ARCHTICS"));

        assertTrue(sdk.isLoggedIntoHost());
        assertTrue(sdk.isLoggedIntoTeam());
        assertTrue(events.has("MEMBER_UPDATED HOST Sam"));
        // The team member is read back from storage, which shows the member fetched after sign-in
        // was persisted under its local id.
        UserInfoManager.MemberInfo team = UserInfoManager.getInstance(app).getMemberInfoFromStorage(BackendName.ARCHTICS);
        assertEquals("M-1001", team.getLocalId());
        // The SDK's member id matches the team member's local id, M-1001.
        assertEquals("M-1001", UserInfoManager.getInstance(app).getMemberId());
    }

    @Test
    public void aWrongPasswordSignsNobodyIn() {
        signInOnTheEntrance("not-the-password");
        // Waits on the HOST account's state rather than on an event, because Events records no
        // failure callback.
        CoreTests.await(() -> FederatedLoginAPI.getInstance(app).findAccount(BackendName.HOST).getState()
                == FederatedLoginAPI.OneLoginData.STATE_FAILED_PASSWORD);
        assertFalse(sdk.hasUserSignedIn());
        assertFalse(events.has("LOGIN_SUCCESSFUL HOST"));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndReportedToTheCaller() {
        signInOnTheEntrance(CoreTests.PASSWORD);
        CoreTests.await(() -> events.has("LOGIN_SUCCESSFUL HOST"));
        TokenManager tokens = TokenManager.getInstance(app);
        String old = tokens.getAccessToken(BackendName.HOST);
        // Rewrites the HOST tokens with the same access and refresh tokens (the latter read under
        // host_referesh_token) but an expiry one second in the past. This makes isLoggedIntoHost
        // report false without any request to the server.
        tokens.writeAuthorizationTokens(BackendName.HOST, old, tokens.readAuthToken("host_referesh_token"),
                System.currentTimeMillis() - 1000, null);
        assertFalse(sdk.isLoggedIntoHost());

        // Asking for the token of an expired session triggers a refresh, reported as
        // TOKEN_REFRESHED HOST, after which a different access token is stored.
        PresenceSDK.getAccessToken(app, BackendName.HOST, events);
        CoreTests.await(() -> events.has("TOKEN_REFRESHED HOST"));
        assertTrue(sdk.isLoggedIntoHost());
        assertNotEquals(old, tokens.getAccessToken(BackendName.HOST));
    }

    @Test
    public void teamSignInOnTheWebPageExchangesThePagesCodeForTokens() throws Exception {
        sdk.setEnvironment(PresenceSDK.SDKEnvironment.Production);
        // Nobody is signed in to the team, so asking for its token opens the team's sign-in page.
        PresenceSDK.getAccessToken(app, BackendName.ARCHTICS, events);
        // The login activity was started from the application context, so its intent is taken from
        // the application's shadow and the activity is built from it by hand.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(TmxLoginView.class.getName(), login.getComponent().getClassName());
        TmxLoginView screen = Robolectric.buildActivity(TmxLoginView.class, login).setup().get();
        WebView page = screen.findViewById(R.id.presence_sdk_login_webview);

        // The fan fills in the page's form; the sign-in page redirects to the SDK with a code.
        Uri authorize = Uri.parse(shadowOf(page).getLastLoadedUrl());
        // The form goes to the authorize URL with its query removed; client_id and redirect_uri
        // from that query are carried into the body instead.
        HttpURLConnection form = (HttpURLConnection) new URL(authorize.buildUpon().clearQuery().build().toString()).openConnection();
        // Redirects are not followed, so the 302 and its Location header with the code can be read
        // directly.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write(("username=" + URLEncoder.encode(CoreTests.EMAIL, "UTF-8")
                + "&password=" + URLEncoder.encode(CoreTests.PASSWORD, "UTF-8")
                + "&client_id=" + URLEncoder.encode(authorize.getQueryParameter("client_id"), "UTF-8")
                + "&redirect_uri=" + URLEncoder.encode(authorize.getQueryParameter("redirect_uri"), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(302, form.getResponseCode());
        // Hands the redirect URL to the page's WebView client as if the WebView were navigating
        // there, which is where the SDK picks up the code and exchanges it for tokens.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, form.getHeaderField("Location"));

        // The token exchange and the member fetch are asynchronous, so the test waits for both the
        // team login and the stored member.
        CoreTests.await(() -> sdk.isLoggedIntoTeam()
                && UserInfoManager.getInstance(app).getMemberInfoFromStorage(BackendName.ARCHTICS) != null);
        assertEquals("M-1001", UserInfoManager.getInstance(app).getMemberInfoFromStorage(BackendName.ARCHTICS).getLocalId());
    }

    @Test
    public void aRedirectWithFurtherParametersHandsOnlyTheCodeToTheExchange() {
        // Sign-in pages may add parameters such as state after the code.
        TmxLoginModel model = new TmxLoginModel(app, BackendName.ARCHTICS, null);
        assertTrue(model.shouldOverrideUrlLoading(null, "harbourteam://oauth?code=abc123&state=xyz"));
        // The code is read from the static mAuthorizeCode, so it outlives this model instance.
        assertEquals("abc123", TmxLoginModel.mAuthorizeCode);
    }

    @Test
    public void modernAccountsRedirectBringsTheCodeThatIsExchangedForTokens() throws Exception {
        // Two settings change here, so the copy is made inline rather than with teamWith, which
        // changes only one; the edit is done under the data lock.
        JsonObject data = StandInServer.data();
        synchronized (data) {
            JsonObject team = data.getAsJsonArray("teams").get(0).getAsJsonObject().deepCopy();
            team.addProperty("consumerKey", "modern-accounts-team-key");
            team.getAsJsonObject("config").addProperty("hostLoginModernAccountsEnabled", "true");
            team.getAsJsonObject("config").addProperty("modernAccountsClientId", "harbour-ma-client");
            data.getAsJsonArray("teams").add(team);
        }
        sdk.setConfig("modern-accounts-team-key", CoreTests.TEAM_NAME, true);
        // setConfig loads the configuration asynchronously; waiting for the flag ensures
        // startLoginFlow sees modern-accounts login turned on.
        CoreTests.await(() -> ConfigManager.getInstance(app).mHostLoginModernAccountsEnabled);

        sdk.startLoginFlow(BackendName.HOST, events);
        // With the flag on, HOST login starts ModernAccountsLoginActivity.
        assertEquals(ModernAccountsLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The fan signs in on the modern-accounts page, which redirects to the app's scheme with a code ...
        HttpURLConnection form = (HttpURLConnection) new URL(System.getProperty("standin.url") + "/as/authorization.oauth2").openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write(("username=" + URLEncoder.encode(CoreTests.EMAIL, "UTF-8")
                + "&password=" + URLEncoder.encode(CoreTests.PASSWORD, "UTF-8")
                + "&client_id=harbour-ma-client&redirect_uri=" + URLEncoder.encode("psdkprodscheme://login", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(302, form.getResponseCode());
        // ... which the system delivers to the SDK's redirect activity.
        Robolectric.buildActivity(ModernAccountsLoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(form.getHeaderField("Location")))).setup();

        // The code exchange and the member fetch are asynchronous, so the test waits until the
        // host is signed in and its member is stored.
        CoreTests.await(() -> sdk.isLoggedIntoHost()
                && UserInfoManager.getInstance(app).getMemberInfoFromStorage(BackendName.HOST) != null);
        assertEquals("M-1001", UserInfoManager.getInstance(app).getMemberInfoFromStorage(BackendName.HOST).getLocalId());
    }

    @Test
    public void dualSignInOnTheIdentityPageStoresTheHostAndTeamMembers() throws Exception {
        // teamWith adds the team copy to the server data and returns its key, so the team exists
        // before setConfig loads it.
        sdk.setConfig(teamWith("dual-login-team-key", "dualLoginIdentityEnabled", "true"), CoreTests.TEAM_NAME, true);
        CoreTests.await(() -> ConfigManager.getInstance(app).mDualLoginIdentityEnabled);
        // For such a team the SDK's screen opens the dual sign-in page instead of the entrance.
        sdk.start(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), android.R.id.content, events);
        // start opens the dual sign-in activity asynchronously, so the test peeks until an intent
        // appears and only then takes it.
        CoreTests.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(DualLoginView.class.getName(), login.getComponent().getClassName());
        DualLoginView screen = Robolectric.buildActivity(DualLoginView.class, login).setup().get();
        WebView page = screen.findViewById(R.id.presence_sdk_login_webview);

        // The page is expected to open with f_ui.mode dualLogin, and the identity page's response
        // body is handed to exposedDualLoginComplete unchanged, as the page's script would hand
        // it.
        callThePage(page, "exposedDualLoginComplete", signInOnTheIdentityPage(page, "dualLogin"));
        CoreTests.await(() -> events.has("LOGIN_SUCCESSFUL HOST") && events.has("LOGIN_SUCCESSFUL ARCHTICS"));
        // exposedDualLoginFinished is called only after both logins are reported; it should close
        // the screen, which isFinishing confirms.
        callThePage(page, "exposedDualLoginFinished", "loginComplete");

        assertTrue(screen.isFinishing());
        assertTrue(sdk.isLoggedIntoHost() && sdk.isLoggedIntoTeam());
        assertEquals("M-1001", UserInfoManager.getInstance(app).getMemberInfoFromStorage(BackendName.ARCHTICS).getLocalId());
    }

    @Test
    public void hostSignInOnTheOlderIdentityPageStoresTheHostMember() throws Exception {
        // With hostLoginIdentityEnabled set to false, HOST login is expected to open
        // IdentityLoginView; the wait checks that ConfigManager has the flag as false.
        sdk.setConfig(teamWith("identity-login-team-key", "hostLoginIdentityEnabled", "false"), CoreTests.TEAM_NAME, true);
        CoreTests.await(() -> !ConfigManager.getInstance(app).mHostLoginIdentityEnabled);
        sdk.startLoginFlow(BackendName.HOST, events);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(IdentityLoginView.class.getName(), login.getComponent().getClassName());
        IdentityLoginView screen = Robolectric.buildActivity(IdentityLoginView.class, login).setup().get();
        WebView page = screen.findViewById(R.id.presence_sdk_login_webview);

        // Passing mode null requires that the page URL carry no f_ui.mode parameter. The older
        // bridge method takes the response and a second argument, here the JSON string "ok".
        callThePage(page, "aIdentityLoginComplete", signInOnTheIdentityPage(page, null), "\"ok\"");
        CoreTests.await(() -> events.has("MEMBER_UPDATED HOST Sam"));

        assertTrue(screen.isFinishing());
        assertTrue(sdk.isLoggedIntoHost());
        // This page signs in only the host, so the team stays signed out.
        assertFalse(sdk.isLoggedIntoTeam());
    }

    /** Adds a copy of the stand-in team under this consumer key, with one setting of its configuration changed. */
    private static String teamWith(String consumerKey, String setting, String value) {
        // Edits happen under the data object's lock, as in the other places these tests change
        // server data.
        JsonObject data = StandInServer.data();
        synchronized (data) {
            JsonObject team = data.getAsJsonArray("teams").get(0).getAsJsonObject().deepCopy();
            team.addProperty("consumerKey", consumerKey);
            team.getAsJsonObject("config").addProperty(setting, value);
            data.getAsJsonArray("teams").add(team);
        }
        return consumerKey;
    }

    /**
     * The login screen loads the stand-in's identity page (after its delay); the fan signs in on its form with
     * the page's mode and theme, and the page's script gets the tokens that it hands to the app.
     */
    private static String signInOnTheIdentityPage(WebView page, String mode) throws Exception {
        // Advances the main looper's clock by one second so the page's delayed load has happened
        // before its URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        // The page must be the server's root URL; only its query may vary.
        assertEquals(System.getProperty("standin.url") + "/", url.buildUpon().clearQuery().build().toString());
        // With mode null this passes only when the URL has no f_ui.mode parameter.
        assertEquals(mode, url.getQueryParameter("f_ui.mode"));
        Uri.Builder form = new Uri.Builder().appendQueryParameter("username", CoreTests.EMAIL)
                .appendQueryParameter("password", CoreTests.PASSWORD);
        // f_ui.mode and theme are copied into the form only when the page URL carries them, so the
        // server sees the same mode and theme the page was opened with.
        for (String field : new String[] {"f_ui.mode", "theme"}) {
            if (url.getQueryParameter(field) != null) {
                form.appendQueryParameter(field, url.getQueryParameter(field));
            }
        }
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("standin.url") + "/v1/me/login").openConnection();
        post.setDoOutput(true);
        // Uri.Builder yields URL-encoded key=value pairs joined by &, such as
        // username=...&password=..., which are sent as the request body.
        post.getOutputStream().write(form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        // The response body is returned as the value the page's script would pass to the app's
        // bridge.
        return new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Calls the login screen's bridge as the page's script does. */
    private static void callThePage(WebView page, String method, String... args) throws Exception {
        // AndroidFunction is the name under which the login screen registered its bridge on this
        // WebView.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidFunction");
        // Methods are matched by name only, so the number of strings passed must match the
        // parameters of the method found.
        for (Method candidate : bridge.getClass().getMethods()) {
            if (candidate.getName().equals(method)) {
                candidate.setAccessible(true);
                // The String array is cast to Object[] so that its elements become separate
                // arguments rather than one array argument.
                candidate.invoke(bridge, (Object[]) args);
            }
        }
    }

    @Test
    public void aRequestAnsweredWith401RefreshesTheTokensItCarriedAndIsSentAgain() {
        // Signs in through the helper without any screen, since only the HOST token matters here.
        CoreTests.signIn(app, CoreTests.EMAIL, CoreTests.PASSWORD);
        TokenManager tokens = TokenManager.getInstance(app);
        String old = tokens.getAccessToken(BackendName.HOST);
        // The server forgets the member's sessions, so the event list is first answered with 401.
        JsonObject data = StandInServer.data();
        synchronized (data) {
            // Removes every session held by member M-1001, so the tokens the app holds are unknown
            // to the server and the next request is answered with 401.
            data.getAsJsonObject("sessions").entrySet().removeIf(session -> session.getValue().getAsString().equals("M-1001"));
        }

        AtomicReference<String> answer = new AtomicReference<>();
        // The test expects the request queue to react to the 401 by refreshing the tokens and
        // sending the request again.
        new TmxEventListRepoImpl(app, TmxNetworkRequestQueue.getInstance(app)).getEventList(new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                answer.set(response);
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                // Volley's own immediate retry still carries the old tokens and may fail before the refresh resends it.
            }
        });
        // Waits for both a response and a changed HOST access token, showing that the refresh ran
        // and the resent request succeeded.
        CoreTests.await(() -> answer.get() != null && !old.equals(tokens.getAccessToken(BackendName.HOST)));

        // E-100 is the event the test expects in the list once the resent request is answered.
        assertTrue(answer.get().contains("E-100"));
        String renewed = tokens.getAccessToken(BackendName.HOST);
        synchronized (data) {
            // The renewed token must be a key in the server's sessions, showing the refresh
            // created a session for it.
            assertTrue(data.getAsJsonObject("sessions").has(renewed));
        }
    }

    @Test
    public void signOutClearsTokensMembersAndCache() {
        signInOnTheEntrance(CoreTests.PASSWORD);
        CoreTests.await(() -> events.has("LOGIN_SUCCESSFUL HOST") && events.has("LOGIN_SUCCESSFUL ARCHTICS"));

        // The test waits for LOGOUT_ALL_SUCCESSFUL and then expects CACHE_CLEARED to have been
        // recorded already.
        sdk.logOut();
        CoreTests.await(() -> events.has("LOGOUT_ALL_SUCCESSFUL"));
        assertTrue(events.has("CACHE_CLEARED"));
        assertFalse(sdk.hasUserSignedIn());
        // The stored HOST member must be gone after sign-out.
        assertEquals(null, UserInfoManager.getInstance(app).getMemberInfoFromStorage(BackendName.HOST));
    }

    /** Records what the SDK tells its login listeners. */
    static final class Events extends PresenceSimpleLoginListener {
        /**
         * seen is written by SDK callbacks that may run on other threads and read by the test
         * thread, so both methods that touch it are synchronized.
         */
        private final List<String> seen = new ArrayList<>();

        synchronized boolean has(String event) {
            return seen.contains(event);
        }

        private synchronized void add(String event) {
            seen.add(event);
        }

        @Override
        public void onLoginSuccessful(BackendName backendName, String accessToken) {
            add("LOGIN_SUCCESSFUL " + backendName);
        }

        @Override
        public void onMemberUpdated(BackendName backendName, UserInfoManager.MemberInfo member) {
            // Records the backend and, when a member is given, the first name, for example
            // MEMBER_UPDATED HOST Sam; a null member gives only MEMBER_UPDATED HOST.
            add("MEMBER_UPDATED " + backendName + (member == null ? "" : " " + member.getFirstName()));
        }

        @Override
        public void onTokenRefreshed(BackendName backendName, String accessToken) {
            add("TOKEN_REFRESHED " + backendName);
        }

        @Override
        public void onLogoutAllSuccessful() {
            add("LOGOUT_ALL_SUCCESSFUL");
        }

        @Override
        public void onCacheCleared() {
            add("CACHE_CLEARED");
        }
    }
}
