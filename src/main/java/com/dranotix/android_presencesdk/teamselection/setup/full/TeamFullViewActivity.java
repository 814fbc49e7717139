/*
 * Shows one stored team configuration read-only and lets the user edit it or launch with it.
 * onCreate reads the storage file name and team id from the intent, builds TeamStorage, the model
 * and the presenter, then calls start, which fills the screen through displayData. The Edit menu
 * action opens TeamFullEditActivity for a result. A RESULT_OK reply carrying a team id makes the
 * presenter reload and redisplay. The launch button first checks the displayed team name, and a
 * launch returns the team id to the caller as RESULT_OK and finishes.
 */
package com.dranotix.android_presencesdk.teamselection.setup.full;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.TeamSwipeListAdapter;
import com.dranotix.android_presencesdk.teamselection.setup.edit.TeamFullEditActivity;
import com.dranotix.android_presencesdk.teamselection.setup.key.HostEnvironmentRadioHandler;

public class TeamFullViewActivity extends AppCompatActivity implements Contract.View {

  /**
   * Request code used by launchEdit; onActivityResult ignores results that carry any other code.
   */
  private static final int REQUEST_EDIT = 62374;

  private Contract.Presenter  mPresenter;

  /**
   * Kept as a field because the launch listener reads the shown name. It stays null until
   * displayData runs, so when no config was found the launch button does nothing.
   */
  private TextView            mTvTeamName;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_team_full_view);

    Toolbar toolbar = (Toolbar) findViewById(R.id.sampleapp_config_toolbar);
    setSupportActionBar(toolbar);

    Button launchBtn = (Button) findViewById(R.id.list_item_button_launch);
    launchBtn.setOnClickListener(LaunchSdkListener);

    String fileName = "teamConfigs.ser"; //Default storage file name
    if (getIntent()==null){
      //nothing passed in
    }else if (!getIntent().hasExtra("file_name")){
      //no file name passed in, keep the default
    }else{
      // This name is given to TeamStorage, and the presenter later forwards the storage's
      // getFileName to the editor, so both screens use the same file.
      fileName = getIntent().getStringExtra("file_name");
    }

    TeamStorage store = new TeamStorage(this,fileName);
    // Defaults to -1 when the intent has no team_id extra.
    long teamConfigId = getIntent().getLongExtra("team_id",-1L);
    TeamFullViewModel model = new TeamFullViewModel(store,teamConfigId);
    mPresenter = new TeamFullViewPresenter(this,model);
    // Must come after the presenter is built. It calls back into displayData, which is also where
    // mTvTeamName gets assigned.
    mPresenter.start();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_configuration, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Handle navigation icon press
    if (item.getItemId()==android.R.id.home) {
      this.onBackPressed();
      return true;
    }

    if(item.getItemId() == R.id.action_edit) {
      mPresenter.editTapped();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Both checks must pass: only an OK result from the edit request triggers a reload.
    if(resultCode != Activity.RESULT_OK){
      return;
    }

    if(requestCode != REQUEST_EDIT){
      return;
    }

    // Uses the id the editor returned. The presenter then reloads that config from storage and
    // redisplays it.
    long teamConfigId = data.getLongExtra("team_id",-1L);
    mPresenter.updateDataForId(teamConfigId);
  }

  /**
   * Fills every field and disables input so the screen stays read-only. It runs on start and again
   * after each edit, so every view is looked up and reset on each call.
   */
  @Override public void displayData(TeamConfig teamConfig) {

    TextInputEditText consumerKeyEt = (TextInputEditText) findViewById(R.id.sampleapp_tiet_consumer_key);
    consumerKeyEt.setInputType(InputType.TYPE_NULL);
    consumerKeyEt.setEnabled(false);
    consumerKeyEt.setText(teamConfig.getConsumerKey());

    mTvTeamName = (TextView) findViewById(R.id.team_name_et);
    mTvTeamName.setInputType(InputType.TYPE_NULL);
    mTvTeamName.setEnabled(false);
    mTvTeamName.setText(teamConfig.getTeamName());//Display team name

    TextView accountsName = (TextView) findViewById(R.id.sampleapp_account_manager_version);
    accountsName.setText(teamConfig.isUseNewAccountsManager() ? R.string.account_manager_new_label : R.string.account_manager_classic_label);

    TextView brandingColorEt = (TextView) findViewById(R.id.branding_color_et);
    brandingColorEt.setEnabled(false);

    View brandingColorPreview = findViewById(R.id.branding_color_preview);
    // The stored int colour is shown as hex text, and the preview circle is tinted with the same
    // int.
    String hexColor = TeamSwipeListAdapter.SampleAppUtils.colorToHexString(teamConfig.getColor());
    brandingColorEt.setText(hexColor);
    // The cast requires the preview's background in the layout to be a GradientDrawable; any other
    // drawable throws ClassCastException.
    GradientDrawable brandingCircle = ((GradientDrawable) brandingColorPreview.getBackground());
    brandingCircle.setColor(teamConfig.getColor());

    TextView colorThemeTv = (TextView) findViewById(R.id.color_theme_tv);
    colorThemeTv.setText(teamConfig.getColorTheme() == TeamConfig.ColorTheme.Light ? R.string.color_configuration_light : R.string.color_configuration_dark);
    TeamConfig.ExperienceParams expParams = teamConfig.getExperienceParams();
    LinearLayout expLayout = (LinearLayout) findViewById(R.id.experience_config_layout);
    // The experience section is hidden when the config has no ExperienceParams, yet its fields are
    // still found and disabled below.
    expLayout.setVisibility(expParams == null ? View.GONE : View.VISIBLE);

    EditText appIdEt = (EditText) findViewById(R.id.app_id_et);
    appIdEt.setEnabled(false);

    EditText appSourceEt = (EditText) findViewById(R.id.app_source_et);
    appSourceEt.setEnabled(false);

    EditText subdomainEt = (EditText) findViewById(R.id.subdomain_et);
    subdomainEt.setEnabled(false);

    EditText appNameEt = (EditText) findViewById(R.id.app_name_et);
    appNameEt.setEnabled(false);

    EditText apiKeyEt = (EditText) findViewById(R.id.api_key_et);
    apiKeyEt.setEnabled(false);

    EditText apiSubdomainEt = (EditText) findViewById(R.id.api_subdomain_et);
    apiSubdomainEt.setEnabled(false);

    EditText ssoSigningKeyEt = (EditText) findViewById(R.id.sso_key_et);
    ssoSigningKeyEt.setEnabled(false);

    // Done before the early return so the host environment shows whether or not experience params
    // exist.
    setupHostEnvironmentViews(teamConfig);

    //No experience config to worry about
    if (expParams==null){
      return;
    }

    appIdEt.setText(expParams.getAppId());
    appSourceEt.setText(expParams.getAppSource());
    subdomainEt.setText(expParams.getSubdomain());
    appNameEt.setText(expParams.getAppName());
    apiKeyEt.setText(expParams.getApiKey());
    apiSubdomainEt.setText(expParams.getApiSubdomain());
    ssoSigningKeyEt.setText(expParams.getSsoSigningKey());
  }

  /**
   * Wraps the radio group, checks the stored environment, then disables the buttons so the choice
   * can't be changed on this screen.
   */
  private void setupHostEnvironmentViews(TeamConfig teamConfig) {
    HostEnvironmentRadioHandler hostEnvironmentRadioHandler = new HostEnvironmentRadioHandler((RadioGroup) findViewById(R.id.sampleapp_rg_host_environment));

    hostEnvironmentRadioHandler.checkHostEnvironment(teamConfig.getHostEnviroment());
    hostEnvironmentRadioHandler.disableRadioButtons();
  }

  /**
   * Passes the id and file name so the editor opens the same record in the same storage file. The
   * reply comes back through onActivityResult under REQUEST_EDIT.
   */
  @Override public void launchEdit(long id, String fileName) {
    Intent launchEdit = new Intent(this, TeamFullEditActivity.class);
    launchEdit.putExtra("team_id",id);
    launchEdit.putExtra("file_name",fileName);
    startActivityForResult(launchEdit,REQUEST_EDIT);
  }

  /**
   * Starts nothing here; it returns the id as RESULT_OK to the activity that opened this screen
   * and closes.
   */
  @Override public void startSDK(long id) {
    Intent resultIntent = new Intent();
    resultIntent.putExtra("team_id",id);
    setResult(Activity.RESULT_OK,resultIntent);
    finish();
  }

  /**
   * Launch is gated on the displayed team name. A null field (no config shown) returns silently,
   * and blank text shows a snackbar on root_layout. Otherwise the presenter launches. For example,
   * a name of three spaces trims to empty and is rejected.
   */
  private final View.OnClickListener LaunchSdkListener = new View.OnClickListener() {
    @Override public void onClick(View view) {

      if (mTvTeamName == null) return;
      // Do not start SDK if team name is empty
      if (mTvTeamName.getText() == null || mTvTeamName.getText().toString().trim().isEmpty()) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.root_layout);
        Snackbar.make(coordinatorLayout,getString(R.string.sample_app_team_name_error),Snackbar.LENGTH_LONG).show();
        return;
      }

      mPresenter.launchTapped();
    }
  };
}
