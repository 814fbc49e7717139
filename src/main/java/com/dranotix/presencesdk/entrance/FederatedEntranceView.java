/*
 * Drives a federated sign-in screen as a Fragment: it collects user input, hands it to a
 * FederatedEntrancePresenterImpl, and carries out the presenter's calls through the
 * FederatedEntranceContract.View methods. onCreateView creates the presenter, registers a config
 * listener, binds and brands the widgets, wires the listeners and puts the form into sign-in mode.
 * onDestroyView unregisters the listener. One set of form widgets serves two modes, the plain
 * sign-in form and a link-accounts form. resetLinkAccountsForm and prepareLinkAccountsForm switch
 * between them, and linkAccountsPageDisplayed records which mode is active for handleBack and
 * proceedToEventsScreen. A bottom sheet lets the user pick between the team account and the second
 * account for the forgot-password and create-account actions, and each user action is reported to
 * both PresenceEventAnalytics and the PresenceAnalytics handler.
 */
package com.dranotix.presencesdk.entrance;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.FederatedLoginAPI;
import com.dranotix.presencesdk.login.PresenceSdkConfigListener;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginNotifier;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.BrandLogoHelper;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.GameDayHelper;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FederatedEntranceView extends Fragment implements FederatedEntranceContract.View {

    /**
     * Instance field holding the runtime class's simple name; it is used only as the log tag in
     * prepareLinkAccountsForm.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Size argument passed to BrandLogoHelper.loadBrandLogoImage when showLinkAccounts loads the
     * team logo.
     */
    private static final int TEAM_ICON_SIZE = 50;

    // Form and its elements
    private List<View> formElements;

    // Main form elements
    private TextView titleText;
    private TextView subtitleText;
    private ImageView teamLogoImage;
    private ImageView linkChainImage;
    private ImageView ticketmasterLogoImage;
    private ImageView errorIconImage;
    private TextView errorMessageText;
    private EditText emailEdit;
    private EditText passwordEdit;
    private Button signInButton;
    private Button noThanksButton;
    private Button linkAccountsButton;
    private Button forgotPasswordButton;
    private Button createAccountButton;
    private Button termsButton;

    // Elements of the sliding panel
    private TextView slidingTitleText;
    private TextView slidingSubtitleText;
    private Button slidingTeamButton;
    private Button slidingTicketmasterButton;
    /**
     * Backdrop behind the bottom sheet. It is made VISIBLE before the sheet expands and GONE
     * whenever the sheet is hidden, and clicking it dismisses the sheet.
     */
    View slidingPanelBackground;
    /**
     * Raw-typed behavior of the sliding panel; the panel is opened with STATE_EXPANDED and closed
     * with STATE_HIDDEN.
     */
    private BottomSheetBehavior slidingPanelBehavior;

    // General use strings
    private String teamNameString;
    /**
     * Display names for the two accounts, used in titles, sliding-panel button labels and
     * link-accounts messages; teamNameString falls back to a generic string resource when the
     * config gives none.
     */
    private String ticketmasterString;

    // Presenter
    private FederatedEntrancePresenterImpl federatedPresenter;

    /**
     * Overlay that covers the form while showProgress(true) is in effect.
     */
    private View spinnerPad;

    // If the form is actually displaying link accounts
    private boolean linkAccountsPageDisplayed;

    /**
     * Each analytics event in this class is sent here and also to PresenceAnalytics.INSTANCE's
     * handler, with the same action string.
     */
    private PresenceEventAnalytics mPresenceEventAnalytics;

    /**
     * Kept in a field so onDestroyView can unregister the same configListener from the same
     * manager that onCreateView registered it with.
     */
    private ConfigManager mConfigManager;

    /**
     * Both outcomes make the presenter re-evaluate the sign-in button from the current
     * isApigeeEntryPresent value, so the button state follows the config whether loading succeeds
     * or fails.
     */
    private PresenceSdkConfigListener configListener = new PresenceSdkConfigListener() {
        @Override
        public void onPresenceSdkConfigSuccessful() {
            federatedPresenter.updateSignInButton(mConfigManager.isApigeeEntryPresent());
        }

        @Override
        public void onPresenceSdkConfigFailed(String message) {
            // The failure message is ignored; only the flag's current value matters here.
            federatedPresenter.updateSignInButton(mConfigManager.isApigeeEntryPresent());
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * getInstance is the way to attach arguments.
     */
    public FederatedEntranceView() {
        // Required empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created before configListener is registered, because the listener's
        // callbacks dereference federatedPresenter and would fail if it were still null.
        mConfigManager = ConfigManager.getInstance(getContext());
        federatedPresenter = new FederatedEntrancePresenterImpl(new FederatedEntranceModel());
        mConfigManager.registerConfigListener(configListener);
        federatedPresenter.setView(this);

        // Created once for each created view and used by every click and screen event below.
        mPresenceEventAnalytics  = new PresenceEventAnalytics(getContext());

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.presence_sdk_fragment_federated_entrance, container, false);

        // Find and assign the main screen elements
        titleText = view.findViewById(R.id.presence_sdk_fed_login_title);
        subtitleText = view.findViewById(R.id.presence_sdk_fed_login_subtitle);
        teamLogoImage = view.findViewById(R.id.presence_sdk_fed_login_link_account_team_logo);
        linkChainImage = view.findViewById(R.id.presence_sdk_fed_login_link_account_chain);
        ticketmasterLogoImage = view.findViewById(R.id.presence_sdk_fed_login_link_account_ticketmaster_logo);
        errorIconImage = view.findViewById(R.id.presence_sdk_fed_login_error_icon);
        errorMessageText = view.findViewById(R.id.presence_sdk_fed_login_error_message);
        emailEdit = view.findViewById(R.id.presence_sdk_fed_login_email);
        passwordEdit = view.findViewById(R.id.presence_sdk_fed_login_password);
        signInButton = view.findViewById(R.id.presence_sdk_fed_login_sign_in);
        noThanksButton = view.findViewById(R.id.presence_sdk_fed_login_no_thanks);
        linkAccountsButton = view.findViewById(R.id.presence_sdk_fed_login_link_accounts);
        forgotPasswordButton = view.findViewById(R.id.presence_sdk_fed_login_forgot_password);
        createAccountButton = view.findViewById(R.id.presence_sdk_fed_login_create_account);
        termsButton = view.findViewById(R.id.presence_sdk_fed_login_terms);
        TextView versionTextView = view.findViewById(R.id.presence_sdk_fed_login_version);

        // Find and assign the elements on the sliding panel
        slidingTitleText = view.findViewById(R.id.presence_sdk_fed_login_sliding_title);
        slidingSubtitleText = view.findViewById(R.id.presence_sdk_fed_login_sliding_subtitle);
        slidingTeamButton = view.findViewById(R.id.presence_sdk_fed_login_sliding_team_button);
        slidingTicketmasterButton = view.findViewById(R.id.presence_sdk_fed_login_sliding_ticketmaster_button);
        Button slidingCancelButton = view.findViewById(R.id.presence_sdk_fed_login_sliding_cancel_button);
        slidingPanelBackground = view.findViewById(R.id.presence_sdk_fed_login_sliding_background);


        // spinner pad element that covers up the form when showing spinner
        spinnerPad = view.findViewById(R.id.presence_sdk_fed_login_progress_pad);

        // Check for forgot password and create account and apply visibility, defaulting to not visible
        forgotPasswordButton.setVisibility(getButtonVisibility(PresenceSDK.LoginAccountOption.FORGOT_PASSWORD));
        createAccountButton.setVisibility(getButtonVisibility(PresenceSDK.LoginAccountOption.CREATE_ACCOUNT));

        // The callback clears the backdrop whenever the sheet reaches STATE_HIDDEN, which also
        // covers a swipe-down that bypasses hideSlidingPanel.
        slidingPanelBehavior = BottomSheetBehavior.from(view.findViewById(R.id.presence_sdk_fed_login_sliding_panel));
        slidingPanelBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the hidden state matters; expanding, dragging and settling leave the
                // backdrop as it is.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    slidingPanelBackground.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });


        // Set the branding color
        int brandingColor = PresenceSdkBrandingColor.getBrandingColor(getContext());
        // Applies the branding tint to the three form buttons and both sliding-panel buttons;
        // setButtonColor gives disabled buttons a separate color.
        setButtonColor(brandingColor, signInButton, noThanksButton, linkAccountsButton, slidingTeamButton, slidingTicketmasterButton);

        // Set the theme color of the button text
        int themeColor = PresenceSdkThemeUtil.getTheme(getActivity()).getColor();

        // Only these three buttons get the theme text color; the sliding-panel and text-style
        // buttons keep their layout colors.
        signInButton.setTextColor(themeColor);
        noThanksButton.setTextColor(themeColor);
        linkAccountsButton.setTextColor(themeColor);


        // Find out in team or tm get Strings
        ticketmasterString = getString(R.string.presence_sdk_ticketmaster);
        // TextUtils.isEmpty treats both null and "" as missing, so either one triggers the
        // fallback below.
        teamNameString = ConfigManager.getInstance(getContext()).getTeamDisplayName();
        if (TextUtils.isEmpty(teamNameString)) {
            teamNameString = getString(R.string.presence_sdk_login_opening_team_account);
        }

        // Display version number in terms.
        versionTextView.setText(getString(R.string.presence_sdk_fed_login_version,
                PresenceSDK.getPresenceSDK(getContext()).getVersionNumber()));

        // Create list of all form elements for showing and hiding purposes
        formElements =
                new ArrayList<>(Arrays.asList(titleText, subtitleText, teamLogoImage, linkChainImage, ticketmasterLogoImage, errorIconImage, errorMessageText, emailEdit, passwordEdit, signInButton, noThanksButton, linkAccountsButton, forgotPasswordButton, createAccountButton));

        // Click listener
        signInButton.setOnClickListener(v ->
                federatedPresenter.logInPressed(emailEdit.getText().toString(),
                        passwordEdit.getText().toString(), FederatedLoginAPI.getInstance(getContext())));
        // Records the action in both analytics sinks, then lets the presenter continue with the
        // TMLoginApi instance.
        noThanksButton.setOnClickListener(v -> {
            mPresenceEventAnalytics.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_NO_THANKS_BUTTON_PRESSED");

            PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(
                    new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_NO_THANKS_BUTTON_PRESSED")
            );

            federatedPresenter.noThanksPressed(TMLoginApi.getInstance(getContext()));
        });
        // Only the password is passed because the link-accounts form hides the email field; the
        // account to link comes from the presenter's side.
        linkAccountsButton.setOnClickListener(v -> {
            mPresenceEventAnalytics.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_BUTTON_PRESSED");
            PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(
                    new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_BUTTON_PRESSED")
            );

            federatedPresenter.linkAccountsPressed(passwordEdit.getText().toString(),
                    FederatedLoginAPI.getInstance(getContext()));
        });
        // Both actions are delegated to the presenter; showSlidingPanelForgotPassword and
        // showSlidingPanelCreateAccount are the View methods that open the account chooser.
        forgotPasswordButton.setOnClickListener(v -> federatedPresenter.forgotPasswordPressed());
        createAccountButton.setOnClickListener(v -> federatedPresenter.createAccountPressed());
        // Terms stay reachable in both form modes because termsButton is not in formElements and
        // is never hidden.
        termsButton.setOnClickListener(v -> CommonUtils.showTermsAndConditions(getContext()));
        // The cancel button and the backdrop close the sheet the same way.
        slidingCancelButton.setOnClickListener(view1 -> {
            hideSlidingPanel();
        });
        // Allow users to click off the sliding panel to dismiss it
        slidingPanelBackground.setOnClickListener(view1 -> hideSlidingPanel());

        // Set text watchers to get email and password while they change
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error message and the red field marks first, so a stale
                // error never stays up once the user starts correcting input.
                hideErrorMessage();
                String emailContent = emailEdit.getText().toString();
                String passwordContent = passwordEdit.getText().toString();

                // The presenter receives both current values and the config flag and decides
                // through toggleSignInButton whether sign-in is allowed.
                federatedPresenter.credentialsTextChanged(emailContent,
                        passwordContent, mConfigManager.isApigeeEntryPresent());
                // Link accounts needs only a password; for example, typing "a" enables it and
                // deleting back to "" disables it again.
                linkAccountsButton.setEnabled(!TextUtils.isEmpty(passwordContent));
            }
        };
        // One watcher on both fields, so a change to either re-reads both current values before
        // calling the presenter.
        emailEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);

        // Acts only on ACTION_UP, so one Enter press triggers a single attempt. The down event is
        // returned unconsumed, and the up event is consumed even when sign-in is not allowed.
        passwordEdit.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP &&
                    (keyCode == KeyEvent.KEYCODE_ENTER ||
                            // Also accept the numeric keypad enter key
                            keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                // If we're in a state where the sign in button is enabled, attempt to sign in, else
                // ignore the request
                if (signInButton.isEnabled()) {
                    // Enter follows the same rule as the button: it does nothing while
                    // signInButton is disabled.
                    federatedPresenter.passwordEnterPressed(emailEdit.getText().toString(),
                            passwordEdit.getText().toString(), FederatedLoginAPI.getInstance(getContext()));
                }
                return true;
            }
            return false;
        });

        // Runs after every widget has been bound and the display names have been resolved, because
        // it touches them all; this leaves the form in plain sign-in mode.
        resetLinkAccountsForm();

        return view;
    }

    @Override
    public void launchWebViewForgotPassword() {
        // Opens the HOST backend web view with the same arguments as the second-account button in
        // the forgot-password sliding panel.
        CommonUtils.launchWebView(getContext(), TMLoginApi.BackendName.HOST, 20);
    }

    @Override
    public void sendToAnalyticsPasswordPressed() {
        // Called by the presenter; it records the same action string that the link accounts button
        // click records, in both analytics sinks.
        mPresenceEventAnalytics.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_BUTTON_PRESSED");
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(
                new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_BUTTON_PRESSED")
        );
    }

    // Dismiss the game day flow if it is in the foreground
    @Override
    public void onResume() {
        super.onResume();
        // Does nothing unless the game day flow reports that it is in the foreground; in that case
        // it is marked as dismissed.
        if (!GameDayHelper.isGameDayFlowInForeground()) {
            return;
        }

        GameDayHelper.gameDayFlowIsDismissed();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down so that config callbacks stop reaching the
        // presenter for a view whose widgets are gone; the next onCreateView registers again.
        mConfigManager.unregisterConfigListener(configListener);
        super.onDestroyView();
    }

    @Override
    public void toggleSignInButton(boolean enableButton) {
        signInButton.setEnabled(enableButton);
    }

    @Override
    public void showLinkAccounts() {
        // Load the team logo
        BrandLogoHelper.loadBrandLogoImage(getContext(), TEAM_ICON_SIZE,
                drawable -> teamLogoImage.setImageDrawable(drawable));

        // Hide the form and slide the link account page in
        hideForm();
        // The widgets are first snapped off-screen, then their content is switched while hidden,
        // then showForm animates them back, so the link-accounts form slides in from the right.
        // Passing true makes the second account the "other" account named in the texts.
        prepareLinkAccountsForm(true);
        showForm();

        // Mark the link accounts page as displayed
        linkAccountsPageDisplayed = true;

        // Show on analytics the link accounts screen
        mPresenceEventAnalytics.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_SHOWED");
        // The screen being shown is recorded in both analytics sinks.
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(
                new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_SHOWED")
        );
    }

    /**
     * Switches straight back to sign-in mode without the slide animation, and clears the flag so
     * that handleBack returns false from then on.
     */
    private void hideLinkAccounts() {
        // This resets the link accounts page for usual employment and hide it
        resetLinkAccountsForm();
        linkAccountsPageDisplayed = false;
    }

    @Override
    public void showSlidingPanelForgotPassword() {
        // Set up the title and subtitle
        slidingTitleText.setText(R.string.presence_sdk_login_opening_forgot_password);
        slidingSubtitleText.setText(R.string.presence_sdk_fed_login_sliding_select_account);

        // Set up the text of the buttons
        slidingTeamButton.setText(getString(R.string.presence_sdk_fed_login_sliding_account_button, teamNameString));
        // The same format string is filled once with each display name, giving one label for each
        // account.
        slidingTicketmasterButton.setText(getString(R.string.presence_sdk_fed_login_sliding_account_button, ticketmasterString));

        // Show the sliding panel
        slidingPanelBackground.setVisibility(View.VISIBLE);
        // The backdrop is shown before the sheet expands, so it is already there to catch a tap
        // outside the panel.
        slidingPanelBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // OnClick listeners
        slidingTeamButton.setOnClickListener(v -> {
            // These listeners replace any set by showSlidingPanelCreateAccount, so the two buttons
            // always act for the most recently opened chooser. The presenter is notified before
            // the page is launched.
            federatedPresenter.forgotPasswordArchtics();
            CommonUtils.launchForgotPasswordArchtics(getContext());
        });
        slidingTicketmasterButton.setOnClickListener(v -> {
            // The second account opens the HOST web view with 20 as its last argument.
            federatedPresenter.forgotPasswordHost();
            CommonUtils.launchWebView(getContext(), TMLoginApi.BackendName.HOST, 20);
        });
    }

    @Override
    public void showSlidingPanelCreateAccount() {
        // Set up the title and subtitle
        slidingTitleText.setText(R.string.presence_sdk_login_opening_create_account);
        // Same layout as the forgot-password chooser, but with create-account titles and "app"
        // button labels.
        slidingSubtitleText.setText(R.string.presence_sdk_fed_login_sliding_select_app);

        // Set up the text of the buttons
        slidingTeamButton.setText(getString(R.string.presence_sdk_fed_login_sliding_app_button, teamNameString));
        slidingTicketmasterButton.setText(getString(R.string.presence_sdk_fed_login_sliding_app_button, ticketmasterString));

        // Show the sliding panel
        slidingPanelBackground.setVisibility(View.VISIBLE);
        slidingPanelBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // OnClick listeners
        slidingTeamButton.setOnClickListener(v -> {
            // Overwrites the forgot-password listeners set earlier; the presenter is told first,
            // then a page is launched.
            federatedPresenter.createAccountArchtics();
            CommonUtils.launchForgotPasswordArchtics(getContext());
        });
        slidingTicketmasterButton.setOnClickListener(v -> {
            federatedPresenter.createAccountHost();
            // The same HOST web view as forgot password, but with 10 in place of 20.
            CommonUtils.launchWebView(getContext(), TMLoginApi.BackendName.HOST, 10);
        });
    }

    @Override
    public void hideSlidingPanel() {
        // Hide the sliding panel by animating it downwards
        slidingPanelBackground.setVisibility(View.GONE);
        // Setting STATE_HIDDEN also fires the sheet callback, which sets the backdrop GONE again;
        // doing it here as well hides the backdrop without waiting for the animation.
        slidingPanelBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * The icon and text are made visible before the message is set; the text replaces any preset
     * message from the form-mode methods.
     */
    private void showErrorMessage(String err) {
        setErrorVisibilityMode(View.VISIBLE);
        errorMessageText.setText(err);
    }

    @Override
    public void showErrorMessage(int errorId) {
        // getResources needs the fragment to be attached, so a presenter error that arrives after
        // detaching is dropped.
        if (!isAdded()) {
            return;
        }
        showErrorMessage(getResources().getString(errorId));
    }

    private void hideErrorMessage() {
        // INVISIBLE keeps the error row's space reserved, so hiding the message does not shift the
        // fields below it.
        setErrorVisibilityMode(View.INVISIBLE);
        unmarkFields();
    }

    private void showForm() {
        // Animates each element from its current offset back to 0 with the default view animator.
        // Only formElements move, so terms, the version text and the sliding panel stay put.
        for (View v : formElements) {
            // Slide back to the original position
            v.animate().translationX(0);
        }
    }

    private void hideForm() {
        // Get the device width
        int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        // Slide them off to the right
        for (View v : formElements) {
            v.setTranslationX(displayWidth);
        }
    }

    /**
     * Switches the shared widgets into link-accounts mode, and the flag chooses which display name
     * counts as the other account (true picks ticketmasterString). Clearing passwordEdit at the
     * end fires the watcher, which hides the error, disables link accounts and calls the
     * presenter. It returns early when detached, because getString needs an attached fragment.
     */
    private void prepareLinkAccountsForm(boolean loggedInToTeamAccount) {
        if (!isAdded()) {
            Log.d(TAG, "Fragment is no longer attached. So bailing out.");
            return;
        }

        // Assign which options are available on the form
        teamLogoImage.setVisibility(View.VISIBLE);
        linkChainImage.setVisibility(View.VISIBLE);
        ticketmasterLogoImage.setVisibility(View.VISIBLE);

        // With the email field GONE, markEmail falls through to marking the password field.
        emailEdit.setVisibility(View.GONE);
        signInButton.setVisibility(View.GONE);
        createAccountButton.setVisibility(View.GONE);

        noThanksButton.setVisibility(View.VISIBLE);
        linkAccountsButton.setVisibility(View.VISIBLE);
        // Forgot password is always shown in link mode, whatever getButtonVisibility would say.
        forgotPasswordButton.setVisibility(View.VISIBLE);

        // Hide the error message
        setErrorVisibilityMode(View.INVISIBLE);

        // Set form strings
        String otherAccount = loggedInToTeamAccount ? ticketmasterString : teamNameString;

        titleText.setText(R.string.presence_sdk_fed_login_link_accounts);
        subtitleText.setText(getString(R.string.presence_sdk_fed_login_also_found, otherAccount));
        // Preloads the link-failure text while the error row is hidden; showErrorMessage(int)
        // replaces it if it is called.
        errorMessageText.setText(getString(R.string.presence_sdk_fed_login_error_unable_to_link,
                otherAccount));


        // Reset password edit text field so that it won't maintain state
        passwordEdit.setText("");
    }

    /**
     * Inverse of prepareLinkAccountsForm, also used for the first setup in onCreateView. It
     * changes visibility and texts but leaves translation and field contents as they are.
     */
    private void resetLinkAccountsForm() {
        teamLogoImage.setVisibility(View.GONE);
        linkChainImage.setVisibility(View.GONE);
        ticketmasterLogoImage.setVisibility(View.GONE);

        emailEdit.setVisibility(View.VISIBLE);
        signInButton.setVisibility(View.VISIBLE);
        noThanksButton.setVisibility(View.GONE);
        linkAccountsButton.setVisibility(View.GONE);
        // Same rule as at startup: only the button matching the configured LoginAccountOption is
        // shown.
        forgotPasswordButton.setVisibility(getButtonVisibility(PresenceSDK.LoginAccountOption.FORGOT_PASSWORD));
        createAccountButton.setVisibility(getButtonVisibility(PresenceSDK.LoginAccountOption.CREATE_ACCOUNT));

        setErrorVisibilityMode(View.INVISIBLE);

        titleText.setText(getString(R.string.presence_sdk_fed_login_get_tickets, teamNameString));
        subtitleText.setText(getString(R.string.presence_sdk_fed_login_sign_in_with, teamNameString));
        // Preloaded text for the sign-in mode's error row, which stays INVISIBLE until an error is
        // shown.
        errorMessageText.setText(R.string.presence_sdk_fed_login_error_cant_find_account);
    }

    private void setErrorVisibilityMode(int mode) {
        // The icon and message always share one visibility.
        errorIconImage.setVisibility(mode);
        errorMessageText.setVisibility(mode);
    }

    /**
     * Locks both text fields and every form button, terms included, while progress is shown; the
     * sliding-panel buttons are not touched.
     */
    private void disableButtons() {
        emailEdit.setEnabled(false);
        passwordEdit.setEnabled(false);
        signInButton.setEnabled(false);
        noThanksButton.setEnabled(false);
        linkAccountsButton.setEnabled(false);
        forgotPasswordButton.setEnabled(false);
        createAccountButton.setEnabled(false);
        termsButton.setEnabled(false);
    }

    private void enableButtons() {
        emailEdit.setEnabled(true);
        passwordEdit.setEnabled(true);
        // Mirror of disableButtons over the same eight widgets.
        signInButton.setEnabled(true);
        noThanksButton.setEnabled(true);
        linkAccountsButton.setEnabled(true);
        forgotPasswordButton.setEnabled(true);
        createAccountButton.setEnabled(true);
        termsButton.setEnabled(true);
    }

    /**
     * In a ColorStateList the first matching state set wins. A disabled button gets
     * presence_sdk_button_disabled, an enabled one that is neither pressed nor focused gets color,
     * and the empty set matches everything else, so pressed or focused enabled buttons also get
     * color. Nothing is tinted when the context is null.
     */
    private void setButtonColor(int color, Button... buttons) {
        if (getContext() != null) {
            for (Button button : buttons) {
                ViewCompat.setBackgroundTintList(button, new ColorStateList(new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused},
                        new int[]{}
                }, new int[]{
                        ContextCompat.getColor(getContext(), R.color.presence_sdk_button_disabled),
                        color,
                        color,
                }));
            }
        }
    }

    /**
     * Compares against the single configured option. For example, if the SDK is set to
     * CREATE_ACCOUNT, the forgot-password button is GONE and the create-account button is VISIBLE,
     * and if neither matches, both are GONE.
     */
    private int getButtonVisibility(PresenceSDK.LoginAccountOption button) {
        return PresenceSDK.getPresenceSDK(getContext()).getLoginAccountOptionButton() == button
                ? View.VISIBLE : View.GONE;
    }

    /**
     * Leaves the arguments unset when extras is null.
     */
    public static FederatedEntranceView getInstance(Bundle extras) {
        FederatedEntranceView federatedEntranceView = new FederatedEntranceView();

        if (extras != null) {
            federatedEntranceView.setArguments(extras);
        }

        return federatedEntranceView;
    }

    @Override
    public void hideKeyboard() {
        // CommonUtils.hideKeyboard needs an activity, so the call is skipped when detached.
        if (getActivity() == null) return;
        CommonUtils.hideKeyboard(getActivity(), passwordEdit);
    }

    @Override
    public void markEmail() {
        if (emailEdit.getVisibility() != View.VISIBLE) {
            // If we're unable to show the email field, just mark the password field instead.
            markPassword();
        } else {
            markEditText(emailEdit);
        }
    }

    @Override
    public void markPassword() {
        markEditText(passwordEdit);
    }

    /**
     * Restores the normal tint to both fields: the brand-blue color resource when focused and the
     * underline color otherwise. Nothing is done when the context is null.
     */
    private void unmarkFields() {
        if (getContext() != null) {
            ColorStateList stateList = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_focused},
                    new int[]{android.R.attr.state_enabled},
            }, new int[]{
                    ContextCompat.getColor(getContext(), R.color.presence_sdk_tm_brand_blue),
                    ContextCompat.getColor(getContext(), R.color.presence_sdk_edit_text_underline)
            });
            ViewCompat.setBackgroundTintList(emailEdit, stateList);
            ViewCompat.setBackgroundTintList(passwordEdit, stateList);
        }
    }

    /**
     * Focus moves first so the user lands on the bad field; the red tint applies in every state
     * and lasts until the next text change calls unmarkFields.
     */
    private void markEditText(EditText editText) {
        editText.requestFocus();
        if (getContext() != null) {
            int errorColor = ContextCompat.getColor(getContext(), R.color.presence_sdk_error_red);
            ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(errorColor));
        }
    }

    @Override
    public void showProgress(boolean enable) {
        // The pad and the locked controls always change together, so the form cannot be edited
        // under the spinner.
        spinnerPad.setVisibility(enable ? View.VISIBLE : View.GONE);

        if (enable) {
            disableButtons();
        } else {
            enableButtons();
        }
    }

    @Override
    public boolean isLinkAccountsPageDisplayed() {
        // True only between showLinkAccounts and hideLinkAccounts.
        return linkAccountsPageDisplayed;
    }

    /**
     * Returns false, doing nothing, when the link-accounts page is not showing. Otherwise it
     * records the dismissal, returns to sign-in mode and returns true to say that the back press
     * was handled.
     */
    public boolean handleBack() {
        if (!linkAccountsPageDisplayed) {
            return false;
        }

        // Perform the needed procedure to dismiss the link accounts page and show analytics message
        mPresenceEventAnalytics.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_DISMISSED");
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(
                new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_DISMISSED")
        );

        hideLinkAccounts();
        return true;
    }

    @Override
    public void storeFederatedLoginAPIprogress() {
        // Saves a true progress flag for federated login; proceedToEventsScreen later stores
        // false.
        FederatedLoginAPI.storeProgress(getContext(), true);
    }

    @Override
    public boolean isDeviceConnected() {
        // Reports not connected when the fragment has no context.
        return getContext() != null && TmxNetworkUtil.isDeviceConnected(getContext());
    }

    @Override
    public void proceedToEventsScreen() {
        // Does nothing when detached, since every following step needs the context.
        if (getContext() == null) {
            return;
        }

        // Choose the analytics event depending on whether the link accounts page was displayed
        String analyticsEvent = isLinkAccountsPageDisplayed() ?
                "com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_DISMISSED" :
                "com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_SCREEN_DISMISSED_AFTER_SUCCESS_LOGIN_NO_LINK";


        // The event is chosen before any state changes, so it reflects the page that was showing.
        // After sending to both sinks, the stored federated progress is cleared and login
        // listeners are notified with null.
        mPresenceEventAnalytics.sendAnalyticEvent(analyticsEvent);
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(
                new PresenceAnalytics.AnalyticsData(analyticsEvent)
        );

        // Clear the stored federated login progress
        FederatedLoginAPI.storeProgress(getContext(), false);

        // Notify login listeners with null
        TmxLoginNotifier.getInstance().notifyLoginListeners(null);
    }
}
