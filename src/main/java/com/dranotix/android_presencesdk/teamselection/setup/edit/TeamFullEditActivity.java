/*
 * Screen for editing one stored team configuration, acting as the view side of a presenter pair.
 * onCreate binds the widgets and their listeners, then builds storage from the intent's file name,
 * a model for the intent's team id, and a presenter, and starts it. displayData, gatherData and
 * handleSave are the Contract.View entry points through which form data goes in and out. Listeners
 * mark the form as changed and call validateAllFields, which enables the save button only when the
 * required fields are filled and the color parses. Pressing back with unsaved changes asks for
 * confirmation first.
 */
package com.dranotix.android_presencesdk.teamselection.setup.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.TeamSwipeListAdapter;

public class TeamFullEditActivity extends AppCompatActivity implements Contract.View {

    static final String TAG = TeamFullEditActivity.class.getSimpleName();
    private Contract.Presenter mPresenter;

    private EditText mEtTeamName;
    private RadioButton mRbNewAccountManager;
    private RadioButton mRbOldAccountManager;
    /**
     * Package-visible, like mIsValidColor and mChanging, so BrandingColorWatcher can rewrite the
     * text and report whether it parsed as a color.
     */
    EditText mEtBrandingColor;
    private View mViewBrandingColor;
    /**
     * Starts true so that a form whose color was never edited is not blocked; BrandingColorWatcher
     * sets it after each parse attempt and validateAllFields reads it.
     */
    boolean mIsValidColor = true;
    private RadioButton mRbDarkTheme;
    private RadioButton mRbLightTheme;
    private LinearLayout mLlExperience;
    private RadioButton mRbNoExperience;
    private RadioButton mRbUseExperience;
    private EditText mEtAppId;
    private EditText mEtAppSource;
    private EditText mEtSubdomain;
    private EditText mEtAppName;
    private EditText mEtApiKey;
    private EditText mEtApiSubdomain;
    private EditText mEtSsoSigningKey;

    private Button mBtnSave;

    /**
     * Any theme radio switch counts as an unsaved change; setChanged ignores it while displayData
     * is filling the form.
     */
    private final RadioGroup.OnCheckedChangeListener ThemeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup radioGroup, final int i) {
            setChanged();
        }
    };

    /**
     * Saving is handed to the presenter; the button can only be clicked while validateAllFields
     * has left it enabled.
     */
    private final View.OnClickListener SaveButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            mPresenter.saveTapped();
        }
    };

    /**
     * When the color field loses focus the soft keyboard is hidden; gaining focus is left to the
     * system.
     */
    private final View.OnFocusChangeListener BrandingColorFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, final boolean hasFocus) {
            if (hasFocus) {
                return;
            }
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getSystemService can return null, so the keyboard is hidden only when the service is
            // available.
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    };

    private final TextWatcher BrandingColorTextWatcher = new BrandingColorWatcher(this);

    // The following variable is used to control text changes on the mEtBrandingColor field and
    // the link to its textWatcher listener: TeamFullEditActivity.BrandingColorTextWatcher
    boolean mChanging = false;

    /**
     * Toggling experience tells the presenter and shows or hides the experience block, then
     * re-validates, because the experience fields are required only while yes is checked.
     */
    private final RadioGroup.OnCheckedChangeListener ExperienceToggleListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup radioGroup, final int id) {
            setChanged();
            // Any checked id other than the yes radio, including none checked, counts as no.
            final boolean yes = id == R.id.yes_experience_rb;
            mPresenter.experienceToggled(yes);
            mLlExperience.setVisibility(yes ? View.VISIBLE : View.GONE);

            validateAllFields();
        }
    };

    /**
     * One watcher instance is shared by the team name and the experience text fields that take
     * part in validation.
     */
    private final TextWatcher textChangedWatcher = new FieldChangeWatcher(this);

    /**
     * mChanged records unsaved user edits and drives the back-press confirmation; mChangingData is
     * raised while displayData fills the widgets so that their listeners do not count loading as
     * an edit.
     */
    private boolean mChanged = false;
    private boolean mChangingData = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_full_edit);
        final Toolbar mToolbar = findViewById(R.id.sampleapp_config_toolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });

        mBtnSave = findViewById(R.id.sampleapp_editconfig_save_btn);
        mBtnSave.setOnClickListener(SaveButtonListener);

        mEtTeamName = findViewById(R.id.team_name_et);
        mEtTeamName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mEtTeamName.addTextChangedListener(textChangedWatcher);

        // Account Manager Fields
        final RadioGroup accountManagerRg = findViewById(R.id.account_manager_rg);
        accountManagerRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup radioGroup, final int i) {
                setChanged();
            }
        });

        mRbNewAccountManager = findViewById(R.id.new_account_manager_rb);
        mRbOldAccountManager = findViewById(R.id.classic_account_manager_rb);

        // Branding color fields:
        mEtBrandingColor = findViewById(R.id.branding_color_et);
        mEtBrandingColor.addTextChangedListener(BrandingColorTextWatcher);
        mEtBrandingColor.setOnFocusChangeListener(BrandingColorFocusListener);
        mViewBrandingColor = findViewById(R.id.branding_color_preview);

        // Theme fields:
        final RadioGroup rgTheme = findViewById(R.id.color_theme_rg);
        rgTheme.setOnCheckedChangeListener(ThemeListener);

        mRbDarkTheme = findViewById(R.id.dark_theme_rb);
        mRbLightTheme = findViewById(R.id.light_theme_rb);

        mLlExperience = findViewById(R.id.experience_config_layout);
        final RadioGroup rgExperienceToggle = findViewById(R.id.integrate_experience_rg);
        rgExperienceToggle.setOnCheckedChangeListener(ExperienceToggleListener);

        mRbNoExperience = findViewById(R.id.no_experience_rb);
        mRbUseExperience = findViewById(R.id.yes_experience_rb);

        mEtAppId = findViewById(R.id.app_id_et);
        mEtAppId.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtAppSource = findViewById(R.id.app_source_et);
        mEtAppSource.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtSubdomain = findViewById(R.id.subdomain_et);
        mEtSubdomain.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtAppName = findViewById(R.id.app_name_et);
        mEtAppName.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtApiKey = findViewById(R.id.api_key_et);
        mEtApiKey.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtApiSubdomain = findViewById(R.id.api_subdomain_et);
        mEtApiSubdomain.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtSsoSigningKey = findViewById(R.id.sso_key_et);
        mEtSsoSigningKey.setInputType(InputType.TYPE_CLASS_TEXT);

        // Add the listener to the edit fields
        mEtAppId.addTextChangedListener(textChangedWatcher);
        mEtAppSource.addTextChangedListener(textChangedWatcher);
        mEtSubdomain.addTextChangedListener(textChangedWatcher);
        mEtAppName.addTextChangedListener(textChangedWatcher);
        mEtApiKey.addTextChangedListener(textChangedWatcher);

        // presenter task:
        final long id = getIntent().getLongExtra("team_id", -1L);
        // The storage file defaults to teamConfigs.ser and is replaced only when the intent
        // carries a file_name extra.
        String fileName = "teamConfigs.ser";
        if (getIntent() == null) {
            // Load the default file
        } else if (!getIntent().hasExtra("file_name")) {
            // Load default filename
        } else {
            fileName = getIntent().getStringExtra("file_name");
        }
        // Storage, model and presenter are created only after every widget and listener is bound,
        // so any form update made when the presenter starts finds the views ready.
        final TeamStorage teamStorage = new TeamStorage(this, fileName);

        final TeamFullEditModel srcModel = new TeamFullEditModel(teamStorage, id);
        mPresenter = new TeamFullEditPresenter(this, srcModel);
        mPresenter.start();
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, back asks for confirmation: confirming finishes with
        // RESULT_CANCELED, while the cancel button only closes the dialog and keeps the screen
        // open.
        if (mChanged) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final AlertDialog dialog = builder
                    .setTitle(R.string.team_edit_quit_confirmation_title)
                    .setMessage(R.string.team_edit_quit_confirmation_message)
                    .setPositiveButton(R.string.team_edit_quit_confirmation_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    }).setNegativeButton(android.R.string.cancel, null).create();
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void displayData(final TeamConfig teamConfig) {
        // Raised so that the listeners fired by the setText and setChecked calls below do not mark
        // the form as changed; BrandingColorWatcher still uppercases and parses the color during
        // this time.
        mChangingData = true;

        mEtTeamName.setText(teamConfig.getTeamName());
        // Places the cursor at the end of the loaded name.
        mEtTeamName.setSelection(mEtTeamName.getText().length());

        mRbNewAccountManager.setChecked(teamConfig.isUseNewAccountsManager());
        mRbOldAccountManager.setChecked(!teamConfig.isUseNewAccountsManager());

        // Theme fields:
        final String brandingColor = TeamSwipeListAdapter.SampleAppUtils.colorToHexString(teamConfig.getColor());
        mEtBrandingColor.setText(brandingColor);

        // The cast requires the preview view's background to be a GradientDrawable and throws
        // otherwise.
        final GradientDrawable drawable = (GradientDrawable) mViewBrandingColor.getBackground();
        drawable.setColor(teamConfig.getColor());

        mRbDarkTheme.setChecked(teamConfig.getColorTheme() == TeamConfig.ColorTheme.Dark);
        mRbLightTheme.setChecked(teamConfig.getColorTheme() == TeamConfig.ColorTheme.Light);

        // Experience fields:
        final TeamConfig.ExperienceParams params = teamConfig.getExperienceParams();

        // Null experience params means the team does not use experience; both radios are set
        // explicitly and the block is hidden to match.
        mRbNoExperience.setChecked(params == null);
        mRbUseExperience.setChecked(params != null);
        mLlExperience.setVisibility(params == null ? View.GONE : View.VISIBLE);

        // Without params the experience fields keep whatever text they already had; the loading
        // flag must be lowered before this early return, or later user edits would never count as
        // changes.
        if (params == null) {
            mChangingData = false;
            validateAllFields();
            return;
        }

        mEtAppId.setText(params.getAppId());
        mEtAppSource.setText(params.getAppSource());
        mEtSubdomain.setText(params.getSubdomain());
        mEtAppName.setText(params.getAppName());
        mEtApiKey.setText(params.getApiKey());
        mEtApiSubdomain.setText(params.getApiSubdomain());
        mEtSsoSigningKey.setText(params.getSsoSigningKey());

        // Validation runs once at the end, after the flag is lowered, so the save button reflects
        // the loaded data.
        mChangingData = false;
        validateAllFields();
    }

    @Override
    public void handleSave(final long id) {
        // Returns the saved team id to the caller with RESULT_OK and closes the screen.
        final Intent result = new Intent();
        result.putExtra("team_id", id);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Copies the form into the given config and passes it to the presenter for storage. If the
     * color text does not parse, the exception is only printed and the config keeps its previous
     * color. With experience enabled, the config's existing params object is filled in place from
     * the seven experience fields and set back on the config.
     */
    @Override
    public void gatherData(final TeamConfig teamConfig) {
        // change the teamConfig fields:
        teamConfig.setTeamName(mEtTeamName.getText().toString());
        teamConfig.setUseNewAccountsManager(mRbNewAccountManager.isChecked());

        // Branding color field:
        try {
            final int colorInt = TeamSwipeListAdapter.SampleAppUtils.getIntColor(mEtBrandingColor.getText().toString());
            teamConfig.setColor(colorInt);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Any state other than dark being checked, including neither radio checked, maps to Light.
        final TeamConfig.ColorTheme colorTheme = mRbDarkTheme.isChecked() ? TeamConfig.ColorTheme.Dark
                : TeamConfig.ColorTheme.Light;
        teamConfig.setColorTheme(colorTheme);

        // Choosing no experience sets the params to null, which displayData reads back as no
        // experience.
        if (mRbNoExperience.isChecked()) {
            teamConfig.setExperienceParams(null);
        } else {
            final TeamConfig.ExperienceParams params = teamConfig.getExperienceParams();
            params.setAppId(mEtAppId.getText().toString());
            params.setAppSource(mEtAppSource.getText().toString());
            params.setSubdomain(mEtSubdomain.getText().toString());
            params.setAppName(mEtAppName.getText().toString());
            params.setApiKey(mEtApiKey.getText().toString());
            params.setApiSubdomain(mEtApiSubdomain.getText().toString());
            params.setSsoSigningKey(mEtSsoSigningKey.getText().toString());
            teamConfig.setExperienceParams(params);
        }

        // save result to model:
        mPresenter.storeUpdatedData(teamConfig);
    }

    /**
     * Paints the preview swatch with a color that has already been parsed; BrandingColorWatcher
     * calls it after each successful parse.
     */
    final void showColorPreview(final int brandingColorInt) {
        final GradientDrawable drawable = (GradientDrawable) mViewBrandingColor.getBackground();
        drawable.setColor(brandingColorInt);
    }

    /**
     * Ignored while displayData is loading, so only user edits set the unsaved-changes flag, and
     * nothing here ever clears it.
     */
    final void setChanged() {
        if (mChangingData) {
            return;
        }
        mChanged = true;
    }

    /**
     * Enables save only when the team name is non-empty and the last color parse succeeded; when
     * experience is on, app id, app source, subdomain, app name and API key must also be
     * non-empty. Example: a name, a valid color, experience on and an empty app source give false
     * and disable the button.
     */
    final void validateAllFields() {
        final boolean isOK;

        if (TextUtils.isEmpty(mEtTeamName.getText())) {
            isOK = false;
        } else if (!mIsValidColor) {
            isOK = false;
        } else if (!mRbUseExperience.isChecked()) {
            isOK = true;
        } else if (TextUtils.isEmpty(mEtAppId.getText())) {
            isOK = false;
        } else if (TextUtils.isEmpty(mEtAppSource.getText())) {
            isOK = false;
        } else if (TextUtils.isEmpty(mEtSubdomain.getText())) {
            isOK = false;
        } else if (TextUtils.isEmpty(mEtAppName.getText())) {
            isOK = false;
        } else if (TextUtils.isEmpty(mEtApiKey.getText())) {
            isOK = false;
        } else {
            isOK = true;
        }

        mBtnSave.setEnabled(isOK);
    }
}
