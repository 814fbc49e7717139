/*
 * Edits one stored team configuration. onCreate finds the form's views, attaches listeners, builds
 * a TeamStorage and TeamEditorModel from the intent's file name and team id, and then hands
 * control to a presenter. The presenter calls back into displayData to fill the form, and into
 * gatherData to read the form into a TeamConfig, which is passed back through storeUpdatedData.
 * Every text or radio change reruns validateAllFields, which gates the launch button. Both cancel
 * and launch end the activity, returning the team id as the result.
 */
package com.dranotix.android_presencesdk.teamselection.setup.team;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.SimpleTextWatcher;
import com.dranotix.android_presencesdk.teamselection.TeamSwipeListAdapter;

public class TeamEditorActivity extends AppCompatActivity implements Contract.View, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_details);
        mEtBrandingColor = (EditText) findViewById(R.id.branding_color_et);
        mEtBrandingColor.addTextChangedListener(ColorTextWatcher);
        mEtBrandingColor.setOnFocusChangeListener(BrandingColorFocusListener);
        mViewBrandingColor = findViewById(R.id.branding_color_preview);
        mRbDarkTheme = (RadioButton) findViewById(R.id.dark_theme_rb);
        mRbLightTheme = (RadioButton) findViewById(R.id.light_theme_rb);

        mRbNoExperience = (RadioButton) findViewById(R.id.no_experience_rb);
        mRbYesExperience = (RadioButton) findViewById(R.id.yes_experience_rb);
        mLlExperienceConfig = (LinearLayout) findViewById(R.id.experience_config_layout);
        mBtnLaunchSdk = (Button) findViewById(R.id.launch_sdk_btn);
        mBtnLaunchSdk.setOnClickListener(this);

        RadioGroup rgExperience = (RadioGroup) findViewById(R.id.integrate_experience_rg);
        rgExperience.setOnCheckedChangeListener(ExperienceCheckListener);

        Button btnCancel = (Button) findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(this);

        mEtAppId = (EditText) findViewById(R.id.app_id_et);
        mEtAppId.addTextChangedListener(ExperienceTextWatcher);
        mEtAppSource = (EditText) findViewById(R.id.app_source_et);
        mEtAppSource.addTextChangedListener(ExperienceTextWatcher);
        mEtSubdomain = (EditText) findViewById(R.id.subdomain_et);
        mEtSubdomain.addTextChangedListener(ExperienceTextWatcher);
        mEtAppName = (EditText) findViewById(R.id.app_name_et);
        mEtAppName.addTextChangedListener(ExperienceTextWatcher);
        mEtApiKey = (EditText) findViewById(R.id.api_key_et);
        mEtApiKey.addTextChangedListener(ExperienceTextWatcher);
        mEtApiSubdomain = (EditText) findViewById(R.id.api_subdomain_et);
        mEtSsoSigningKey = (EditText) findViewById(R.id.sso_key_et);

        // This default is used when the starting intent has no "file_name" extra.
        String filename = "teamConfigs.ser";
        if (getIntent().hasExtra("file_name")) filename = getIntent().getStringExtra("file_name");

        // When the caller sends no id, -1 goes to the model unchanged.
        long teamid = getIntent().getLongExtra("team_id", -1);
        TeamStorage storage = new TeamStorage(this, filename);
        TeamEditorModel model = new TeamEditorModel(storage, teamid);

        mPresenter = new TeamEditorPresenter(this, model);
        // All views and listeners are set up before start, so any callback the presenter makes
        // from it finds them ready.
        mPresenter.start();
    }

    @Override
    public void onBackPressed() {
        // The presenter hears of the cancel before the default back handling runs.
        mPresenter.cancelTapped();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            mPresenter.cancelTapped();
        } else if (v.getId() == R.id.launch_sdk_btn) {
            mPresenter.launchTapped();
        }
    }

    @Override
    public void displayData(TeamConfig config) {
        // Setting the text fires ColorTextWatcher, which uppercases and reparses it. The preview
        // is then also set directly from the stored int.
        String color = TeamSwipeListAdapter.SampleAppUtils.colorToHexString(config.getColor());
        mEtBrandingColor.setText(color);
        showColorPreview(config.getColor());

        TeamConfig.ColorTheme ct = config.getColorTheme();
        mRbDarkTheme.setChecked(ct == TeamConfig.ColorTheme.Dark);
        mRbLightTheme.setChecked(ct == TeamConfig.ColorTheme.Light);

        TeamConfig.ExperienceParams params = config.getExperienceParams();
        // A null ExperienceParams means no experience integration. Checking the matching radio
        // fires ExperienceCheckListener, which shows or hides the config layout.
        mRbNoExperience.setChecked(params == null);
        mRbYesExperience.setChecked(params != null);
        if (params != null) {
            mLlExperienceConfig.setVisibility(View.VISIBLE);
            mEtAppId.setText(params.getAppId());
            mEtAppSource.setText(params.getAppSource());
            mEtSubdomain.setText(params.getSubdomain());
            mEtAppName.setText(params.getAppName());
            mEtApiKey.setText(params.getApiKey());
            mEtApiSubdomain.setText(params.getApiSubdomain());
            mEtSsoSigningKey.setText(params.getSsoSigningKey());
        }
        // This runs once more after all fields are loaded, so the launch button reflects the
        // complete loaded state.
        validateAllFields();
    }

    @Override
    public void gatherData(TeamConfig config) {
        // An unparsable color is only printed. The config keeps whatever color it already had.
        try {
            int color = TeamSwipeListAdapter.SampleAppUtils.getIntColor(mEtBrandingColor
                    .getText().toString());
            config.setColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any state other than dark being checked is saved as Light.
        config.setColorTheme(mRbDarkTheme.isChecked() ? TeamConfig.ColorTheme.Dark : TeamConfig.ColorTheme.Light);

        if (mRbNoExperience.isChecked()) {
            config.setExperienceParams(null);
        } else {
            // A new ExperienceParams replaces the old one. The optional API subdomain and SSO key
            // are copied even when empty.
            TeamConfig.ExperienceParams params = new TeamConfig.ExperienceParams();
            params.setAppId(mEtAppId.getText().toString());
            params.setAppSource(mEtAppSource.getText().toString());
            params.setSubdomain(mEtSubdomain.getText().toString());
            params.setAppName(mEtAppName.getText().toString());
            params.setApiKey(mEtApiKey.getText().toString());
            params.setApiSubdomain(mEtApiSubdomain.getText().toString());
            params.setSsoSigningKey(mEtSsoSigningKey.getText().toString());
            config.setExperienceParams(params);
        }
        mPresenter.storeUpdatedData(config);
    }

    @Override
    public void handleCancel(long id) {
        // Cancel and launch return the same id extra, so the caller can tell which team was
        // edited.
        setResult(Activity.RESULT_CANCELED, getData(id));
        finish();
    }

    @Override
    public void handleLaunchButton(long id) {
        setResult(Activity.RESULT_OK, getData(id));
        finish();
    }

    private Intent getData(long id) {
        Intent i = new Intent();
        i.putExtra("team_id", id);
        return i;
    }

    private RadioButton mRbDarkTheme;
    private RadioButton mRbLightTheme;
    private RadioButton mRbNoExperience;
    private RadioButton mRbYesExperience;
    private Button mBtnLaunchSdk;
    private LinearLayout mLlExperienceConfig;

    EditText mEtBrandingColor;
    /**
     * This starts true and is changed only by ColorTextWatcher. validateAllFields reads it.
     */
    boolean mIsValidColor = true;
    /**
     * This is set while ColorTextWatcher rewrites the field, so the nested change event it causes
     * is ignored.
     */
    boolean mChanging = false;
    private EditText mEtAppId;
    private EditText mEtAppSource;
    private EditText mEtSubdomain;
    private EditText mEtAppName;
    private EditText mEtApiKey;
    private EditText mEtApiSubdomain;
    private EditText mEtSsoSigningKey;
    private View mViewBrandingColor;

    private Contract.Presenter mPresenter;

    private final RadioGroup.OnCheckedChangeListener ExperienceCheckListener
            = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // GONE removes the experience fields from the layout entirely rather than leaving
            // blank space.
            mLlExperienceConfig.setVisibility(checkedId == R.id.yes_experience_rb
                    ? View.VISIBLE : View.GONE);
            validateAllFields();
        }
    };

    private final View.OnFocusChangeListener BrandingColorFocusListener
            = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // The soft keyboard is hidden when the color field loses focus. If the service is
                // unavailable, nothing happens.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm == null) return;
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    };

    /**
     * Enables launch only when the color parses and, if the experience option is chosen, the app
     * id, app source, subdomain, app name and API key are all non-empty. The API subdomain and SSO
     * key are optional. Example: experience chosen, everything filled except the API key, gives
     * false.
     */
    final void validateAllFields() {
        boolean success = mIsValidColor;
        if (mRbYesExperience.isChecked()) {
            if (!success) {
                // invalid branding color keeps the launch button disabled
            } else if (TextUtils.isEmpty(mEtAppId.getText())) {
                success = false;
            } else if (TextUtils.isEmpty(mEtAppSource.getText())) {
                success = false;
            } else if (TextUtils.isEmpty(mEtSubdomain.getText())) {
                success = false;
            } else if (TextUtils.isEmpty(mEtAppName.getText())) {
                success = false;
            } else success = !TextUtils.isEmpty(mEtApiKey.getText());
        }

        mBtnLaunchSdk.setEnabled(success);
    }

    private SimpleTextWatcher ColorTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // The setText below fires this watcher again. The flag makes that nested call return
            // at once instead of looping.
            if (mChanging) return;
            String txt = s.toString().toUpperCase();
            mChanging = true;
            // setText moves the cursor, so the selection is saved and restored. For example,
            // typing "ab" leaves "AB" with the cursor still after the second character.
            final int start = mEtBrandingColor.getSelectionStart();
            final int end = mEtBrandingColor.getSelectionEnd();
            mEtBrandingColor.setText(txt);
            mEtBrandingColor.setSelection(start, end);
            mChanging = false;
            try {
                // A parse failure marks the color invalid and leaves the previous preview colour.
                // The finally block revalidates in both outcomes.
                int color = TeamSwipeListAdapter.SampleAppUtils.getIntColor(s.toString());
                mIsValidColor = true;
                showColorPreview(color);
            } catch (Exception e) {
                mIsValidColor = false;
            } finally {
                validateAllFields();
            }
        }
    };

    final void showColorPreview(int color) {
        // The preview view's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable gd = (GradientDrawable) mViewBrandingColor.getBackground();
        gd.setColor(color);
    }

    /**
     * This watcher is attached only to the five required experience fields, since only they affect
     * validation.
     */
    private final SimpleTextWatcher ExperienceTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            validateAllFields();
        }
    };
}
