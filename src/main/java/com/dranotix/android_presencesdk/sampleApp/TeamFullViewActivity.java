/*
 * Shows a stored team configuration read-only, loaded from TeamStorage by the ID in the
 * "extraTeamID" extra. The edit button opens TeamFullEditActivity for the same ID, and a RESULT_OK
 * reply makes displayData re-read storage and rebind every field. The launch button returns the ID
 * to the caller with the custom RESULT_LAUNCH code and closes the screen.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.TeamConfig;
import com.dranotix.presencesdk.util.Log;

public class TeamFullViewActivity extends AppCompatActivity {
    private static final String TAG = "TeamFullViewActivity";

    /**
     * Tags the edit request so onActivityResult can recognise its reply.
     */
    private static final int REQUEST_EDIT = 62374;
    /**
     * Public so the calling activity can compare against it; its value differs from the standard
     * RESULT_OK (-1) and RESULT_CANCELED (0) codes.
     */
    public static final int RESULT_LAUNCH = 27583;

    /**
     * Must be set before displayData runs, because displayData reads the configuration through it.
     */
    private TeamStorage storage;
    private long teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_full_view);

        storage = TeamStorage.getInstance(this);

        teamId = getIntent().getLongExtra("extraTeamID", -1);

        // A missing ID returns before the toolbar, buttons and fields are wired, leaving the
        // layout unbound.
        if (-1 == teamId) {
            Log.e(TAG, "Error: Config ID is not passed to editor");
            return;
        }

        Toolbar toolbar = findViewById(R.id.sampleapp_config_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Button launchButton = findViewById(R.id.sampleapp_button_launch);
        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("extraTeamID", teamId);
                setResult(RESULT_LAUNCH, intent);
                finish();
            }
        });

        displayData(teamId);
    }

    /**
     * Runs on creation and again after a successful edit, so it re-reads storage each time and
     * replaces the edit button's previous listener.
     */
    private void displayData(final long teamId) {
        final TeamConfig config = storage.getTeamConfiguration(teamId);

        View button = findViewById(R.id.sampleapp_button_edit_config);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TeamFullViewActivity.this,
                        TeamFullEditActivity.class);
                intent.putExtra("extraTeamID", teamId);
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });

        TextInputEditText consumerKey = findViewById(R.id.sampleapp_tiet_consumer_key);
        // TYPE_NULL removes keyboard input, so these text fields only display values.
        consumerKey.setInputType(InputType.TYPE_NULL);
        consumerKey.setText(config.getConsumerKey());

        TextView teamName = findViewById(R.id.team_name_et);
        teamName.setInputType(InputType.TYPE_NULL);
        teamName.setText(config.getTeamName());

        TextView accountManagerVersion = findViewById(R.id.sampleapp_account_manager_version);
        // The boolean picks one of two string resources, for example true shows the new account
        // manager label.
        accountManagerVersion.setText(config.isUseNewAccountsManager() ?
                R.string.sample_app_new_account_manager : R.string.sample_app_classic_account_manager);

        TextView brandingColorEt = findViewById(R.id.branding_color_et);
        brandingColorEt.setInputType(InputType.TYPE_NULL);
        View brandingColorPreview = findViewById(R.id.branding_color_preview);

        // The same colour int drives both the hex text and the preview swatch; the cast requires
        // the swatch background to be a GradientDrawable, or it throws ClassCastException.
        brandingColorEt.setText(SampleAppUtils.colorToHexString(config.getColor()));
        ((GradientDrawable) brandingColorPreview.getBackground()).setColor(config.getColor());

        TextView colorTheme = findViewById(R.id.color_theme_tv);
        // Any theme other than Light shows the dark label.
        colorTheme.setText(config.getColorTheme() == TeamConfig.ColorTheme.Light
                ? R.string.sample_app_light
                : R.string.sample_app_dark);

        TeamConfig.ExperienceParams experienceParams = config.getExperienceParams();

        LinearLayout experienceBlock = findViewById(R.id.experience_config_layout);
        // With no experience parameters, the whole block is hidden instead of showing empty
        // fields.
        experienceBlock.setVisibility(experienceParams == null ? View.GONE : View.VISIBLE);

        EditText appIdEt = findViewById(R.id.app_id_et);
        EditText appSourceEt = findViewById(R.id.app_source_et);
        EditText subdomainEt = findViewById(R.id.subdomain_et);
        EditText appNameEt = findViewById(R.id.app_name_et);
        EditText apiKeyEt = findViewById(R.id.api_key_et);
        EditText apiSubdomainEt = findViewById(R.id.api_subdomain_et);
        EditText ssoSigningKeyEt = findViewById(R.id.sso_key_et);

        appIdEt.setInputType(InputType.TYPE_NULL);
        appSourceEt.setInputType(InputType.TYPE_NULL);
        subdomainEt.setInputType(InputType.TYPE_NULL);
        appNameEt.setInputType(InputType.TYPE_NULL);
        apiKeyEt.setInputType(InputType.TYPE_NULL);
        apiSubdomainEt.setInputType(InputType.TYPE_NULL);
        ssoSigningKeyEt.setInputType(InputType.TYPE_NULL);

        // When the parameters are null, the fields keep whatever text they already held, but they
        // stay hidden because the block is gone.
        if (experienceParams != null) {
            appIdEt.setText(experienceParams.getAppId());
            appSourceEt.setText(experienceParams.getAppSource());
            subdomainEt.setText(experienceParams.getSubdomain());
            appNameEt.setText(experienceParams.getAppName());
            apiKeyEt.setText(experienceParams.getApiKey());
            apiSubdomainEt.setText(experienceParams.getApiSubdomain());
            ssoSigningKeyEt.setText(experienceParams.getSsoSigningKey());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK reply to the edit request refreshes the screen; a cancelled edit keeps the
        // values already shown.
        if (requestCode == REQUEST_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                displayData(teamId);
            }
        }
    }
}
