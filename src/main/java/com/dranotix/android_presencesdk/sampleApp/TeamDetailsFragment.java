/*
 * Shows an editable form for one stored team configuration and saves it back when the user chooses
 * to launch the SDK. When the view is created, the fragment asks the hosting TeamEditorActivity
 * for the team ID, loads that TeamConfig from TeamStorage and fills the controls. Text watchers on
 * the color and experience fields, and the experience radio group, all end in validateAllFields.
 * That method decides whether the launch button is enabled. Button clicks go to the host through
 * TeamDetailsResultListener, and the config is stored before the launch callback runs.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.TeamConfig;
import com.dranotix.presencesdk.util.Log;

/**
 * This fragment is used to fill in team details.
 */
public class TeamDetailsFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "TeamDetailFragment";

    private EditText brandingColorEt;
    private View brandingColorPreview;
    private RadioButton darkThemeRb;
    private RadioButton lightThemeRb;
    private RadioButton noExperienceRb;
    private RadioButton yesExperienceRb;

    private LinearLayout experienceConfigLayout;

    private Button cancelBtn;
    private Button launchSdkBtn;

    private EditText appIdEt;
    private EditText appSourceEt;
    private EditText subdomainEt;
    private EditText appNameEt;
    private EditText apiKeyEt;
    private EditText apiSubdomainEt;
    private EditText ssoSigningKeyEt;

    private RadioGroup experienceRg;

    private TeamDetailsResultListener listener;

    /**
     * Result of the last color parse in colorTextWatcher; it starts true so validation can pass
     * before any edit.
     */
    private boolean isValidColor = true;
    /**
     * Re-entry guard: the setText call inside afterTextChanged fires the watcher again, and this
     * flag makes that nested call return at once.
     */
    private boolean changing = false;

    /**
     * Null when the stored lookup fails; initWithStoredValues and storeTeamConfig then do nothing.
     */
    private TeamConfig config;

    /**
     * Assigned in onCreate, which runs before onCreateView reads it.
     */
    private TeamStorage storage;

    /**
     * Creates the fragment with the team ID stored in its arguments under "extraTeamID".
     */
    public static TeamDetailsFragment getInstance(long teamId) {
        TeamDetailsFragment fragment = new TeamDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extraTeamID", teamId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_team_details, container, false);

        brandingColorEt = rootView.findViewById(R.id.branding_color_et);
        brandingColorPreview = rootView.findViewById(R.id.branding_color_preview);

        darkThemeRb = rootView.findViewById(R.id.dark_theme_rb);
        lightThemeRb = rootView.findViewById(R.id.light_theme_rb);

        noExperienceRb = rootView.findViewById(R.id.no_experience_rb);
        yesExperienceRb = rootView.findViewById(R.id.yes_experience_rb);

        experienceConfigLayout = rootView.findViewById(R.id.experience_config_layout);

        cancelBtn = rootView.findViewById(R.id.cancel_btn);
        launchSdkBtn = rootView.findViewById(R.id.launch_sdk_btn);

        appIdEt = rootView.findViewById(R.id.app_id_et);
        appSourceEt = rootView.findViewById(R.id.app_source_et);
        subdomainEt = rootView.findViewById(R.id.subdomain_et);
        appNameEt = rootView.findViewById(R.id.app_name_et);
        apiKeyEt = rootView.findViewById(R.id.api_key_et);
        apiSubdomainEt = rootView.findViewById(R.id.api_subdomain_et);
        ssoSigningKeyEt = rootView.findViewById(R.id.sso_key_et);

        experienceRg = rootView.findViewById(R.id.integrate_experience_rg);

        cancelBtn.setOnClickListener(this);
        launchSdkBtn.setOnClickListener(this);

        experienceRg.setOnCheckedChangeListener(this);

        brandingColorEt.addTextChangedListener(colorTextWatcher);

        // Hides the soft keyboard when the color field loses focus; returns early on gaining
        // focus, with no activity or with no input service.
        brandingColorEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager == null) {
                    return;
                }

                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // The API subdomain and SSO key fields get no watcher because validateAllFields does not
        // require them.
        appIdEt.addTextChangedListener(experienceTextWatcher);
        appSourceEt.addTextChangedListener(experienceTextWatcher);
        subdomainEt.addTextChangedListener(experienceTextWatcher);
        appNameEt.addTextChangedListener(experienceTextWatcher);
        apiKeyEt.addTextChangedListener(experienceTextWatcher);

        // Without an activity the form keeps its layout defaults and config stays null.
        if (getActivity() == null) {
            return rootView;
        }

        // The cast means a host other than TeamEditorActivity throws a ClassCastException here.
        long teamId = ((TeamEditorActivity) getActivity()).getTeamId();

        config = storage.getTeamConfiguration(teamId);
        if (config == null) {
            Log.e(TAG, "Cannot found config by ID:" + teamId);
        } else {
            initWithStoredValues();
        }

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storage = TeamStorage.getInstance(getActivity());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context == null) {
            return;
        }

        // A host that does not implement the listener leaves it null, so both buttons then do
        // nothing.
        if (!(context instanceof TeamDetailsResultListener)) {
            return;
        }

        listener = (TeamDetailsResultListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that clicks after detaching make no calls into the old activity.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            if (listener == null) {
                return;
            }

            listener.onTeamDetailsCancel();
        } else if (v.getId() == R.id.launch_sdk_btn) {
            if (listener == null) {
                return;
            }

            // Saved before the callback so the config is already in storage when the host reacts;
            // if listener is null, nothing is saved.
            storeTeamConfig();

            listener.onTeamDetailsLaunchSdk();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Required fields depend on this choice, so validation runs again after the toggle.
        experienceConfigLayout.setVisibility(checkedId == R.id.yes_experience_rb ? View.VISIBLE : View.GONE);

        validateAllFields();
    }

    private void initWithStoredValues() {
        if (config == null) {
            return;
        }

        // Converts the stored int color to hex text; setText fires colorTextWatcher, which
        // uppercases, parses, previews and validates.
        int color = config.getColor();
        String colorStr = SampleAppUtils.colorToHexString(color);

        brandingColorEt.setText(colorStr);
        // The preview is also set directly from the stored int.
        showColorPreview(config.getColor());

        TeamConfig.ColorTheme theme = config.getColorTheme();
        darkThemeRb.setChecked(theme == TeamConfig.ColorTheme.Dark);
        lightThemeRb.setChecked(theme == TeamConfig.ColorTheme.Light);

        // Null params means no experience integration; the experience fields are filled only when
        // params exist.
        TeamConfig.ExperienceParams params = config.getExperienceParams();
        noExperienceRb.setChecked(params == null);
        yesExperienceRb.setChecked(params != null);

        if (params != null) {
            experienceConfigLayout.setVisibility(View.VISIBLE);

            appIdEt.setText(params.getAppId());
            appSourceEt.setText(params.getAppSource());
            subdomainEt.setText(params.getSubdomain());
            appNameEt.setText(params.getAppName());
            apiKeyEt.setText(params.getApiKey());
            apiSubdomainEt.setText(params.getApiSubdomain());
            ssoSigningKeyEt.setText(params.getSsoSigningKey());
        }

        // Runs last so the button state matches every loaded value.
        validateAllFields();
    }

    private void storeTeamConfig() {
        if (config == null) {
            return;
        }

        // A color that fails to parse leaves the config's previous color in place, and saving goes
        // on with the other fields.
        try {
            int color = SampleAppUtils.getIntColor(brandingColorEt.getText().toString());
            config.setColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any state other than Dark being checked is saved as Light.
        config.setColorTheme(darkThemeRb.isChecked() ? TeamConfig.ColorTheme.Dark : TeamConfig.ColorTheme.Light);

        try {
            // Choosing No discards any typed experience values; otherwise all seven texts are
            // copied, and the two optional fields may be empty strings.
            if (noExperienceRb.isChecked()) {
                config.setExperienceParams(null);
            } else {
                TeamConfig.ExperienceParams params = new TeamConfig.ExperienceParams();
                params.setAppId(appIdEt.getText().toString());
                params.setAppSource(appSourceEt.getText().toString());
                params.setSubdomain(subdomainEt.getText().toString());
                params.setAppName(appNameEt.getText().toString());
                params.setApiKey(apiKeyEt.getText().toString());
                params.setApiSubdomain(apiSubdomainEt.getText().toString());
                params.setSsoSigningKey(ssoSigningKeyEt.getText().toString());

                config.setExperienceParams(params);
            }

            // A failed write is only logged, and onClick still calls onTeamDetailsLaunchSdk
            // afterwards.
            storage.storeTeamConfiguration(config);
        } catch (Exception e) {
            Log.e(TAG, "Error editing configuration in file");
            e.printStackTrace();
        }
    }

    private TextWatcher colorTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @SuppressLint("DefaultLocale")
        @Override
        public void afterTextChanged(Editable s) {
            if (changing) {
                return;
            }

            // Forces uppercase hex; the selection is saved and restored because setText would
            // otherwise move the cursor. For example, typing "ff" shows "FF" with the cursor still
            // after the second character.
            String newValue = s.toString().toUpperCase();

            changing = true;
            int selectionStart = brandingColorEt.getSelectionStart();
            int selectionEnd = brandingColorEt.getSelectionEnd();
            brandingColorEt.setText(newValue);
            brandingColorEt.setSelection(selectionStart, selectionEnd);
            changing = false;

            try {
                // On a parse error the preview keeps the last valid color, and isValidColor turns
                // false.
                int color = SampleAppUtils.getIntColor(s.toString());

                isValidColor = true;

                showColorPreview(color);
            } catch (Exception e) {
                isValidColor = false;
                Log.e(TAG, "Can't parse color");
            }

            validateAllFields();
        }
    };

    private TextWatcher experienceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            validateAllFields();
        }
    };

    /**
     * Enables launch only when the color is valid and, if Yes is checked, the app ID, source,
     * subdomain, app name and API key are all non-empty. For example, No with a valid color
     * enables the button whatever the experience fields hold, while Yes with an empty app name
     * disables it.
     */
    private void validateAllFields() {
        boolean isValid = isValidColor;

        // With No selected, only the color matters.
        if (!yesExperienceRb.isChecked()) {
            launchSdkBtn.setEnabled(isValid);
            return;
        }

        // An invalid color disables the button before any field is checked.
        if (!isValid) {
            launchSdkBtn.setEnabled(isValid);
            return;
        }

        if (TextUtils.isEmpty(appIdEt.getText())) {
            isValid = false;
        } else if (TextUtils.isEmpty(appSourceEt.getText())) {
            isValid = false;
        } else if (TextUtils.isEmpty(subdomainEt.getText())) {
            isValid = false;
        } else if (TextUtils.isEmpty(appNameEt.getText())) {
            isValid = false;
        } else if (TextUtils.isEmpty(apiKeyEt.getText())) {
            isValid = false;
        } else {
            isValid = true;
        }

        launchSdkBtn.setEnabled(isValid);
    }

    private void showColorPreview(int color) {
        // The cast requires the preview view's background to be a GradientDrawable; setColor
        // changes its fill color.
        GradientDrawable drawable = (GradientDrawable) brandingColorPreview.getBackground();
        drawable.setColor(color);
    }

    /**
     * Implemented by the host activity. Cancel is reported without storing anything, and launch is
     * reported after storeTeamConfig.
     */
    interface TeamDetailsResultListener {
        void onTeamDetailsLaunchSdk();

        void onTeamDetailsCancel();
    }
}
