/*
 * Lets the user edit one stored team configuration and save it back. onCreate reads the team id
 * from the launching intent, binds the views, attaches change listeners, loads the TeamConfig from
 * TeamStorage and calls displayData to fill the form. Each edit flows through setChanged, which
 * records unsaved work, and validateAllFields, which enables the save button only when required
 * fields are filled and the color parses. Saving copies the form into the config, persists it and
 * finishes with RESULT_OK. Back with unsaved edits asks for confirmation first.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.TeamConfig;
import com.dranotix.presencesdk.util.Log;

public class TeamFullEditActivity extends AppCompatActivity {

    private static final String TAG = "TeamViewActivity";

    private View saveButton;

    /**
     * Result of the last color parse in the branding color watcher; validateAllFields keeps save
     * disabled while it is false.
     */
    private boolean isValidColor = true;
    /**
     * Set by setChanged on user edits; onBackPressed uses it to decide whether to ask before
     * discarding.
     */
    private boolean changed = false;
    /**
     * True while displayData fills the views, so listener callbacks fired by those programmatic
     * setText and setChecked calls are not counted as user edits.
     */
    private boolean dataSettingBusy = false;
    /**
     * Guards the branding color watcher against re-entry, since its own setText call fires
     * afterTextChanged again.
     */
    private boolean changing = false;

    private TeamStorage storage;
    private long teamId;

    private TeamConfig config;

    private EditText teamName;
    private RadioGroup accountManagerRg;
    private RadioButton newAccountManagerRb;
    private RadioButton oldAccountManagerRb;

    private EditText brandingColorEt;
    private View brandingColorPreview;

    private RadioGroup themeRg;
    private RadioButton darkThemeRb;
    private RadioButton lightThemeRb;

    private RadioButton noExperienceRb;
    private RadioButton yesExperienceRb;

    private LinearLayout experienceBlock;

    private EditText appIdEt;
    private EditText appSourceEt;
    private EditText subdomainEt;
    private EditText appNameEt;
    private EditText apiKeyEt;
    private EditText apiSubdomainEt;
    private EditText ssoSigningKeyEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_full_edit);
        storage = TeamStorage.getInstance(this);
        // -1 is the default when the intent carries no id, and it is treated as missing.
        teamId = getIntent().getLongExtra("extraTeamID", -1);

        if (teamId == -1) {
            Log.e(TAG, "Error: Config ID is not passed to editor");
            // Returning here leaves every view unbound and no config loaded.
            return;
        }

        Toolbar toolbar = findViewById(R.id.sampleapp_config_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        saveButton = findViewById(R.id.sampleapp_editconfig_save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage errors are caught and logged inside storeTeamConfig, so the activity
                // still reports RESULT_OK and closes.
                storeTeamConfig();
                setResult(RESULT_OK);
                finish();
            }
        });

        teamName = findViewById(R.id.team_name_et);
        teamName.addTextChangedListener(textChangedWatcher);
        accountManagerRg = findViewById(R.id.account_manager_rg);
        accountManagerRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                setChanged();
            }
        });
        newAccountManagerRb = findViewById(R.id.new_account_manager_rb);
        oldAccountManagerRb = findViewById(R.id.classic_account_manager_rb);

        brandingColorEt = findViewById(R.id.branding_color_et);
        brandingColorEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void afterTextChanged(Editable editable) {
                // The nested call caused by the setText below returns here, so the text is
                // rewritten only once per edit.
                if (changing) {
                    return;
                }

                // Change case to upper by intercepting input.
                final String inputValue = editable.toString().toUpperCase();
                changing = true;
                // The selection is saved because setText moves the cursor; restoring it keeps
                // typing position stable while the text is uppercased.
                int selectionStart = brandingColorEt.getSelectionStart();
                int selectionEnd = brandingColorEt.getSelectionEnd();
                brandingColorEt.setText(inputValue);
                brandingColorEt.setSelection(selectionStart, selectionEnd);
                changing = false;

                setChanged();
                try {
                    // A parse failure does not change the preview, which keeps the last valid
                    // color, and only clears isValidColor so save is disabled.
                    final int color = SampleAppUtils.getIntColor(editable.toString());
                    isValidColor = true;
                    showColorPreview(color);
                } catch (Exception e) {
                    isValidColor = false;
                    Log.e(TAG, "Can't parse color");
                }
                validateAllFields();
            }
        });
        brandingColorEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean gotFocus) {
                // Hides the keyboard only when the color field loses focus; if the input service
                // is unavailable nothing happens.
                if (!gotFocus) {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm == null) {
                        return;
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        // Branding color preview (will show real color preview)
        brandingColorPreview = findViewById(R.id.branding_color_preview);

        // SDK Theme rb's
        themeRg = findViewById(R.id.color_theme_rg);
        darkThemeRb = findViewById(R.id.dark_theme_rb);
        lightThemeRb = findViewById(R.id.light_theme_rb);

        themeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                setChanged();
            }
        });

        RadioGroup experienceRg = findViewById(R.id.integrate_experience_rg);
        noExperienceRb = findViewById(R.id.no_experience_rb);
        yesExperienceRb = findViewById(R.id.yes_experience_rb);
        experienceRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                setChanged();
                // Switching to yes creates empty ExperienceParams when none exist, so
                // storeTeamConfig can later fill them without a null check; switching to no keeps
                // the params until save, where they are cleared.
                boolean useExperience = i == R.id.yes_experience_rb;
                if (useExperience && config.getExperienceParams() == null) {
                    config.setExperienceParams(new TeamConfig.ExperienceParams());
                }
                experienceBlock.setVisibility(useExperience ? View.VISIBLE : View.GONE);
                validateAllFields();
            }
        });
        experienceBlock = findViewById(R.id.experience_config_layout);

        appIdEt = findViewById(R.id.app_id_et);
        appSourceEt = findViewById(R.id.app_source_et);
        subdomainEt = findViewById(R.id.subdomain_et);
        appNameEt = findViewById(R.id.app_name_et);
        apiKeyEt = findViewById(R.id.api_key_et);
        apiSubdomainEt = findViewById(R.id.api_subdomain_et);
        ssoSigningKeyEt = findViewById(R.id.sso_key_et);
        // These five are the fields validateAllFields requires when experience is on; the API
        // subdomain and SSO key fields are read at save time but don't trigger setChanged or
        // revalidation.
        appIdEt.addTextChangedListener(textChangedWatcher);
        appSourceEt.addTextChangedListener(textChangedWatcher);
        subdomainEt.addTextChangedListener(textChangedWatcher);
        appNameEt.addTextChangedListener(textChangedWatcher);
        apiKeyEt.addTextChangedListener(textChangedWatcher);

        // The config must be loaded before displayData, because its setChecked calls fire the
        // experience listener, which reads config.
        config = storage.getTeamConfiguration(teamId);
        displayData();
    }

    /**
     * Copies the loaded config into the views. Listener callbacks still run during this, for
     * example the color watcher parses the hex text and updates the preview, but dataSettingBusy
     * stops them from marking the form changed.
     */
    private void displayData() {
        dataSettingBusy = true;
        teamName.setText(config.getTeamName());
        // Puts the cursor after the loaded name rather than at the start.
        teamName.setSelection(teamName.getText().length());
        newAccountManagerRb.setChecked(config.isUseNewAccountsManager());
        oldAccountManagerRb.setChecked(!config.isUseNewAccountsManager());

        final String colorAsHex = SampleAppUtils.colorToHexString(config.getColor());
        brandingColorEt.setText(colorAsHex);

        final GradientDrawable brandingBackground = (GradientDrawable) brandingColorPreview.getBackground();
        brandingBackground.setColor(config.getColor());
        darkThemeRb.setChecked(config.getColorTheme() == TeamConfig.ColorTheme.Dark);
        lightThemeRb.setChecked(config.getColorTheme() == TeamConfig.ColorTheme.Light);

        noExperienceRb.setChecked(config.getExperienceParams() == null);
        yesExperienceRb.setChecked(config.getExperienceParams() != null);

        final TeamConfig.ExperienceParams params = config.getExperienceParams();
        // The experience fields are filled only when params exist; otherwise they keep their
        // layout defaults and stay hidden.
        experienceBlock.setVisibility(params == null ? View.GONE : View.VISIBLE);
        if (params != null) {
            appIdEt.setText(params.getAppId());
            appSourceEt.setText(params.getAppSource());
            subdomainEt.setText(params.getSubdomain());
            appNameEt.setText(params.getAppName());
            apiKeyEt.setText(params.getApiKey());
            apiSubdomainEt.setText(params.getApiSubdomain());
            ssoSigningKeyEt.setText(params.getSsoSigningKey());
        }

        dataSettingBusy = false;
        // Run once more after all fields are set, so the save button reflects the complete loaded
        // state.
        validateAllFields();
    }

    /**
     * Returns without doing anything when no config was loaded. With experience chosen, params are
     * non-null because either displayData found them or the experience listener created them.
     */
    private void storeTeamConfig() {
        if (config == null) {
            return;
        }
        config.setTeamName(teamName.getText().toString());
        config.setUseNewAccountsManager(newAccountManagerRb.isChecked());
        try {
            // If the text no longer parses, the exception is swallowed and the config keeps its
            // previous color.
            final int color = SampleAppUtils.getIntColor(brandingColorEt.getText().toString());
            config.setColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any state other than dark, including neither button checked, is stored as Light.
        config.setColorTheme(darkThemeRb.isChecked() ? TeamConfig.ColorTheme.Dark : TeamConfig.ColorTheme.Light);
        if (noExperienceRb.isChecked()) {
            config.setExperienceParams(null);
        } else {
            final TeamConfig.ExperienceParams params = config.getExperienceParams();
            params.setAppId(appIdEt.getText().toString());
            params.setAppSource(appSourceEt.getText().toString());
            params.setSubdomain(subdomainEt.getText().toString());
            params.setAppName(appNameEt.getText().toString());
            params.setApiKey(apiKeyEt.getText().toString());
            params.setApiSubdomain(apiSubdomainEt.getText().toString());
            params.setSsoSigningKey(ssoSigningKeyEt.getText().toString());
            config.setExperienceParams(params);
        }

        try {
            // Failures are only logged, so the caller cannot tell a failed save from a successful
            // one.
            storage.storeTeamConfiguration(config);
        } catch (Exception e) {
            Log.e(TAG, "Error editing configuration in file");
            e.printStackTrace();
        }
    }

    private void showColorPreview(int color) {
        // The cast assumes the preview's background is a GradientDrawable; any other drawable type
        // throws ClassCastException.
        final GradientDrawable brandingBackground = (GradientDrawable) brandingColorPreview.getBackground();
        brandingBackground.setColor(color);
    }

    /**
     * Ignores calls made while displayData is filling the form; once set, the flag is never
     * cleared in this activity.
     */
    private void setChanged() {
        if (dataSettingBusy) {
            return;
        }
        changed = true;
    }

    /**
     * Save is enabled only when the name is non-empty and the color parsed. With experience on,
     * the five watched experience fields must also be non-empty. For example, name "A" with a
     * valid color but an empty app id gives false.
     */
    private void validateAllFields() {
        boolean enabled = !TextUtils.isEmpty(teamName.getText());

        enabled = enabled && isValidColor;

        if (yesExperienceRb.isChecked()) {
            enabled = enabled && !TextUtils.isEmpty(appIdEt.getText())
                    && !TextUtils.isEmpty(appSourceEt.getText())
                    && !TextUtils.isEmpty(subdomainEt.getText())
                    && !TextUtils.isEmpty(appNameEt.getText())
                    && !TextUtils.isEmpty(apiKeyEt.getText())
            ;
        }

        saveButton.setEnabled(enabled);
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, a dialog offers to discard them; the negative button has no listener
        // and just closes the dialog, leaving the editor open.
        if (changed) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.sampleapp_drop_changes)
                    .setMessage(R.string.sampleapp_drop_changes_confirmation)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(R.string.sampleapp_dont_save, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Discarding returns RESULT_CANCELED so the caller knows nothing was
                            // stored.
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            // With no edits, default back handling closes the activity without storing anything.
            super.onBackPressed();
        }
    }

    /**
     * Shared by the name field and the watched experience fields: every text change marks the form
     * changed and re-checks which fields are required.
     */
    private TextWatcher textChangedWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            setChanged();
            validateAllFields();
        }
    };
}
