/*
 * Fragment for the sign-in entry screen, with one button for each login backend, plus static
 * helpers that other screens call to open the terms page, password recovery and the login web
 * views. onCreateView binds the views, colors both buttons, fills texts from TMLoginApi and
 * ConfigManager, and attaches the click listeners last. A click disables both buttons so only one
 * login can start, and onResume turns them back on when the screen returns. getTeamName feeds
 * launchForgotPasswordArchtics, and launchWebView picks the login activity class from
 * ConfigManager's dual-login flag.
 */
package com.dranotix.presencesdk.entrance;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.DualLoginView;
import com.dranotix.presencesdk.login.IdentityLoginView;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginView;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.GameDayHelper;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;
import com.dranotix.presencesdk.util.PsdkFlavorHelper;
import com.dranotix.presencesdk.util.SimpleWebView;

import java.util.Locale;

public final class EntranceView extends Fragment {

    private static final String TAG = EntranceView.class.getSimpleName();

    /**
     * Client-id suffixes that getTeamName strips; the text before the last occurrence of the
     * suffix is the team name.
     */
    private static final String DOT_SDK = ".sdk";
    private static final String DOT_INTEGRATION = ".integration";

    /**
     * Terms pages chosen by showTermsAndConditions: the Australian page for a forced en-AU locale,
     * the Canadian page with a language tag appended for a French-Canadian default locale, and the
     * general page otherwise.
     */
    public static final String URL_TERMS_AND_CONDITIONS = "https://www.dranotix.com/h/terms.html";
    public static final String URL_TERMS_AND_CONDITIONS_CA = "https://www.ticketmaster.ca/h/terms.html?lang=";
    public static final String URL_TERMS_AND_CONDTIONS_AUSTRALIA = "https://www.dranotix.com.au/h/terms.html";

    /**
     * View references are set in onCreateView and stay null before it runs; onResume and the click
     * listeners depend on them being set.
     */
    private TextView mTvForgotPassword;
    private TextView mTvForgotPasswordInstruction;
    private TextView mTvTeamLoginInstruction;
    private TextView mTvSdkVersion;

    private Button mBtnTeamNameButton;
    private Button mBtnTicketMasterButton;

    /**
     * Arguments are attached only when non-null, so a null bundle leaves the fragment with no
     * arguments at all.
     */
    public static EntranceView getInstance(final Bundle args) {
        final EntranceView fragment = new EntranceView();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Opens SimpleWebView with the URL and title as extras. The forced locale from LocaleHelper is
     * checked first, so a forced en-AU (case-insensitive) picks the Australian page even when the
     * device default is French Canadian.
     */
    public static void showTermsAndConditions(@NonNull final Context context) {
        final Intent launchIntent = new Intent(context, SimpleWebView.class);
        String urlTermsConditions = "";

        if ("en-AU".equalsIgnoreCase(LocaleHelper.getForcedLocale(context))) {
            urlTermsConditions = URL_TERMS_AND_CONDTIONS_AUSTRALIA;
        }
        else if (Locale.getDefault().toString().equalsIgnoreCase(Locale.CANADA_FRENCH.toString())) {
            // A default locale of fr_CA is lowercased and its underscore replaced, giving "fr-ca",
            // which becomes the value of the lang query parameter.
            urlTermsConditions = URL_TERMS_AND_CONDITIONS_CA + Locale.getDefault().toString().toLowerCase().replace("_", "-");
        }
        else {
            urlTermsConditions = URL_TERMS_AND_CONDITIONS;
        }

        launchIntent.putExtra("simple_webView_URL", urlTermsConditions);
        // The title is read from the given context's resources, so it follows that context's
        // locale.
        launchIntent.putExtra("simple_webView_TITLE", context.getResources().getString(R.string.presence_sdk_title_terms_and_conditions));
        context.startActivity(launchIntent);
    }


    /**
     * Disables the clicked button and makes the other one unclickable, so a second tap cannot
     * start a parallel login; onResume restores both. Login starts only if ConfigManager already
     * holds an ARCHTICS configuration. Otherwise the click only logs an error, and the buttons
     * stay disabled until the next resume.
     */
    private View.OnClickListener mTeamListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            v.setEnabled(false);
            mBtnTicketMasterButton.setClickable(false);

            final TMLoginConfiguration config = ConfigManager.getInstance(getContext()).getLoginConfiguration(TMLoginApi.BackendName.ARCHTICS);
            if (config != null) {
                final TMLoginApi tmLoginApi = TMLoginApi.getInstance(getContext());
                tmLoginApi.logIn(TMLoginApi.BackendName.ARCHTICS);
            } else {
                Log.e(TAG, "Archtics login configuration is not ready yet.");
            }
        }
    };
    /**
     * Same steps as mTeamListener, but for the HOST backend, with the same disable-and-restore
     * rules.
     */
    private View.OnClickListener mTicketmasterListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            v.setEnabled(false);
            mBtnTeamNameButton.setClickable(false);

            final TMLoginConfiguration config = ConfigManager.getInstance(getContext()).getLoginConfiguration(TMLoginApi.BackendName.HOST);
            if (config != null) {
                final TMLoginApi tmLoginApi = TMLoginApi.getInstance(getContext());
                tmLoginApi.logIn(TMLoginApi.BackendName.HOST);
            } else {
                Log.e(TAG, "Host login configuration is not ready yet.");
            }
        }
    };

    /**
     * Undoes the listeners' disabling when the user comes back from a login screen. The button
     * fields must already be set, so this relies on onCreateView having run first.
     */
    @Override
    public void onResume() {
        super.onResume();
        mBtnTeamNameButton.setEnabled(true);
        mBtnTeamNameButton.setClickable(true);
        mBtnTicketMasterButton.setEnabled(true);
        mBtnTicketMasterButton.setClickable(true);
        // A game-day flow still flagged as in the foreground is marked dismissed, since this
        // screen is now the visible one.
        if (GameDayHelper.isGameDayFlowInForeground()) {
            GameDayHelper.gameDayFlowIsDismissed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View view = inflater.inflate(R.layout.presence_sdk_fragment_entrance, container, false);

        mBtnTeamNameButton = view.findViewById(R.id.presence_sdk_tv_team_name);
        mBtnTicketMasterButton = view.findViewById(R.id.presence_sdk_ib_ticketmaster_logo);
        mTvTeamLoginInstruction = view.findViewById(R.id.presence_sdk_tv_opening_login_instruction_team);
        mTvForgotPassword = view.findViewById(R.id.presence_sdk_tv_forget_password);
        mTvForgotPasswordInstruction = view.findViewById(R.id.presence_sdk_tv_forgot_pw_instruction);
        mTvSdkVersion = view.findViewById(R.id.presence_sdk_tv_sdk_version);

        int brandingColor = PresenceSdkBrandingColor.getBrandingColor(getContext());
        final int teamLoginWholeButtonBackgroundColor = brandingColor;
        final int textColor = PresenceSdkThemeUtil.getTheme(getContext()).getColor();

        // The buttons take the branding color before the dark-theme override below, so that
        // override changes only the forgot-password text color.
        changeColorOfBtn(teamLoginWholeButtonBackgroundColor, mBtnTeamNameButton);
        changeColorOfBtn(teamLoginWholeButtonBackgroundColor, mBtnTicketMasterButton);

        // The dark theme uses the brand blue for the forgot password link
        if (PresenceSdkThemeUtil.getTheme(getContext()) == PresenceSdkTheme.DARK) {
            brandingColor = ContextCompat.getColor(getActivity(), R.color.presence_sdk_tm_brand_blue);
        }

        mTvForgotPassword.setTextColor(brandingColor);
        mBtnTeamNameButton.setTextColor(textColor);
        mBtnTicketMasterButton.setTextColor(textColor);
        // A null TMLoginApi ends setup here: the view is returned without version text, team
        // labels or click listeners.
        final TMLoginApi tmxLoginApi = TMLoginApi.getInstance(getContext());
        if (tmxLoginApi != null) {
            // The account-manager flag chooses between the two forgot-password instruction
            // strings; launchForgotPasswordArchtics reads the same flag to pick the recovery URL.
            if (tmxLoginApi.useNewAccountManagerFlag()) {
                mTvForgotPasswordInstruction.setText(getString(R.string.presence_sdk_login_opening_forgot_pw_instruction_nam));
            } else {
                mTvForgotPasswordInstruction.setText(getString(R.string.presence_sdk_login_opening_forgot_pw_instruction_oam));
            }
        } else {
            Log.e(TAG, "Failure to create tmx login api object.");

            return view;
        }

        mTvSdkVersion.setText(getString(R.string.presence_sdk_version, CommonUtils.getPsdkVersionString()));
        final ConfigManager configManager = ConfigManager.getInstance(getContext());

        String teamDisplayName = configManager.getTeamDisplayName();
        // A null or empty display name falls back to the generic team-account string, so both
        // format strings below always get a non-empty argument.
        teamDisplayName = TextUtils.isEmpty(teamDisplayName) ? getString(R.string.presence_sdk_login_opening_team_account) : teamDisplayName;
        mBtnTeamNameButton.setText(getString(R.string.presence_sdk_team_login_button_text, teamDisplayName));
        mTvTeamLoginInstruction.setText(getString(R.string.presence_sdk_login_opening_signin_instruction_team_first_part, teamDisplayName));


        // Listeners are attached only after every text is set, so a click never runs against
        // half-initialized labels.
        mBtnTeamNameButton.setOnClickListener(mTeamListener);
        mBtnTicketMasterButton.setOnClickListener(mTicketmasterListener);
        mTvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                launchForgotPasswordArchtics(getContext());
            }
        });

        return view;
    }

    /**
     * Recolors the button's existing background in place. The layout must give the button a
     * GradientDrawable background, or the cast throws ClassCastException.
     */
    void changeColorOfBtn(final int teamLoginWholeButtonBackgroundColor, final Button btn) {
        final GradientDrawable btnTeamBg = (GradientDrawable) btn.getBackground();
        btnTeamBg.setColor(teamLoginWholeButtonBackgroundColor);
    }

    /**
     * Builds a password-recovery URL and opens it with ACTION_VIEW. An empty team name or a null
     * TMLoginApi ends the call early. With the account-manager flag set, the pre-prod and QA
     * flavors use the base constant as is. Production formats the team name into it, or into the
     * Canadian constant when the default locale is fr_CA. With the flag unset, the old URL format
     * is used.
     */
    public static void launchForgotPasswordArchtics(final Context context) {
        final String teamName = getTeamName(context);
        if (TextUtils.isEmpty(teamName)) {
            Log.e(TAG, "Failed to fetch team name to construct url.");
            return;
        }
        final TMLoginApi tmxLoginApi = TMLoginApi.getInstance(context);
        if (tmxLoginApi == null) {
            return;
        }
        String forgot_password_url = "";
        if (TMLoginApi.getInstance(context).useNewAccountManagerFlag()) {
            if (PsdkFlavorHelper.isPreProdFlavor()) {
                forgot_password_url = TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL;
            } else if (PsdkFlavorHelper.isQaFlavor()) {
                forgot_password_url = TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL;
            } else {
                //Prod
                if (Locale.getDefault().toString().equalsIgnoreCase(Locale.CANADA_FRENCH.toString())) {
                    forgot_password_url = String.format(TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL_CA, teamName);
                } else
                    forgot_password_url = String.format(TmxGlobalConstants.NEW_FORGET_PASSWORD_BASE_URL, teamName);
            }
        } else {
            forgot_password_url = String.format(TmxGlobalConstants.OLD_FORGOT_PASSWORD_URL, teamName);
        }


        // An implicit VIEW intent, so the system's URL handler (usually a browser) shows the page
        // rather than an SDK screen.
        Intent launchPasswordRecoveryView = new Intent(Intent.ACTION_VIEW, Uri.parse(forgot_password_url));
        context.startActivity(launchPasswordRecoveryView);
    }

    // Derives the team name from the Archtics client id by stripping its ".sdk" or ".integration" suffix
    public static String getTeamName(final Context context) {
        // The suffix check runs on the original case, but the cut is made on the lowercased id.
        // Example: "MyTeam.sdk" becomes "myteam.sdk", lastIndexOf gives 6, and the result is
        // "myteam". ".sdk" is tested first, so "abc.sdk.integration" yields "abc". A null or empty
        // id, or one with neither suffix, yields "", which launchForgotPasswordArchtics treats as
        // failure.
        String teamName = "";
        String clientId = ConfigManager.getInstance(context).getClientId(TMLoginApi.BackendName.ARCHTICS);
        if (!TextUtils.isEmpty(clientId)) {
            if (clientId.contains(DOT_SDK)) {
                clientId = clientId.toLowerCase(Locale.ROOT);
                teamName = clientId.substring(0, clientId.lastIndexOf(DOT_SDK));
            } else if (clientId.contains(DOT_INTEGRATION)) {
                clientId = clientId.toLowerCase(Locale.ROOT);
                teamName = clientId.substring(0, clientId.lastIndexOf(DOT_INTEGRATION));
            }
        }
        return teamName;
    }

    /**
     * Starts a login activity with the flow code, a zero countdown and a title. Only codes 20 and
     * 10 get a title; any other code leaves it empty.
     */
    public static void launchWebView(final Context context, final TMLoginApi.BackendName backEndName, int goToFlow) {
        String title = "";
        // 20: forgot password flow
        if (goToFlow == 20) {
            title = context.getResources().getString(R.string.presence_sdk_login_opening_forgot_password);
        }
        // 10: create account flow
        if (goToFlow == 10) {
            title = context.getResources().getString(R.string.presence_sdk_login_opening_create_account);
        }
        Intent openWebViewIntent;
        // In dual-login mode the mode name defaults to dualLogin and is replaced only for HOST or
        // ARCHTICS, so a null backend keeps dualLogin.
        if (ConfigManager.getInstance(context).mDualLoginIdentityEnabled) {
            openWebViewIntent = new Intent(context, DualLoginView.class);
            String loginMode = DualLoginView.LoginMode.dualLogin.name();
            if (backEndName == TMLoginApi.BackendName.HOST) {
                loginMode = DualLoginView.LoginMode.hostLogin.name();
            }
            if (backEndName == TMLoginApi.BackendName.ARCHTICS) {
                loginMode = DualLoginView.LoginMode.archticsLogin.name();
            }
            openWebViewIntent.putExtra("simple_webView_LOGIN_MODE", loginMode);
        } else {
            // Without dual login, HOST goes to IdentityLoginView and every other value, including
            // null, goes to TmxLoginView.
            if (backEndName == TMLoginApi.BackendName.HOST) {
                openWebViewIntent = new Intent(context, IdentityLoginView.class);
            } else {
                openWebViewIntent = new Intent(context, TmxLoginView.class);
            }
            openWebViewIntent.putExtra("Backend_Name_Key", backEndName);
        }
        openWebViewIntent.putExtra("goto_flow_param", goToFlow);
        openWebViewIntent.putExtra("CountDown_Timer_Num_Of_Sec_Key", 0);
        openWebViewIntent.putExtra("simple_webView_TITLE", title);
        // NEW_TASK lets the start succeed when the context is not an activity, such as the
        // application context.
        openWebViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openWebViewIntent);
    }


}
