/*
 * Lets the user enter or change a team's 32-character consumer key and saves it as a team
 * configuration. When the intent carries a team id, the stored configuration is loaded and its key
 * prefilled. Submit is enabled only at the exact key length. Pressing it checks connectivity and
 * then asks PresenceSDK to validate the key; only on success is the TeamConfig created or updated,
 * stored, and the screen finished with RESULT_OK and the team id. Cancel and back finish with
 * RESULT_CANCELED, carrying the id when an existing team was being edited.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.TeamConfig;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.login.PresenceSdkConfigListener;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.TmxToast;

public class TeamKeyEnter extends AppCompatActivity {
    public static final String EXTRA_TEAM_ID = "extraTeamID";

    private static final String TAG = "TeamConfigEditor";
    /**
     * Submit is enabled only when the entered text has exactly this many characters; the key's
     * content is checked remotely, not here.
     */
    private static final int KEY_LENGTH = 32;

    /**
     * Null while creating a new team; set from storage when editing, or on the first successful
     * submit, and its id is what both result paths report back.
     */
    private TeamConfig config = null;
    private TeamStorage storage;

    /**
     * Key of the edited configuration, used only to prefill the field; stays null for a new team.
     */
    private String key = null;
    /**
     * Takes focus when the background is tapped, so the key field loses focus and the keyboard is
     * hidden.
     */
    private View focusDummy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_edit);

        final FrameLayout submitFrameLayout = (FrameLayout) findViewById(R.id.sampleapp_fl_submit);
        final FrameLayout cancelFrameLayout = (FrameLayout) findViewById(R.id.sampleapp_fl_cancel);
        final TextInputEditText tietConsumerKey = (TextInputEditText) findViewById(R.id.sampleapp_tiet_consumer_key);
        final TextInputLayout tietConsumerKeyLayout = (TextInputLayout)
                findViewById(R.id.sampleapp_tiet_consumer_key_layout);
        tietConsumerKeyLayout.setErrorTextAppearance(R.style.SampleAppCustomEditTextErrorStyle);
        final ProgressBar pbSubmit = (ProgressBar) findViewById(R.id.sampleapp_submit_progress);
        focusDummy = findViewById(R.id.focus_dummy);

        View touchableLayout = findViewById(R.id.touchable_layout);
        touchableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                focusDummy.requestFocus();
            }
        });

        // Hides the soft keyboard whenever the key field loses focus, for example after a
        // background tap moves focus to the dummy view; gaining focus does nothing.
        tietConsumerKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){

                } else {
                    InputMethodManager imm = (InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if(imm == null){

                    } else {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });

        storage = TeamStorage.getInstance(this);

        // -1 is the default when no extra is present and means a new configuration; any other
        // value is looked up in storage.
        long configID = getIntent().getLongExtra(EXTRA_TEAM_ID, -1);
        if (configID == -1) {
            // Creating a new Config
        } else {
            config = storage.getTeamConfiguration(configID);
            key = config.getConsumerKey();
        }

        if (key != null) {
            tietConsumerKey.setText(key);
            // Posted rather than run now because the button is disabled unconditionally just below
            // and the text watcher is attached only later, so this setText does not enable it; the
            // posted check runs afterwards and enables submit if a 32-character key was loaded.
            tietConsumerKey.post(new Runnable() {
                @Override
                public void run() {
                    submitFrameLayout.setEnabled(key.length() == KEY_LENGTH);
                }
            });
        }

        submitFrameLayout.setEnabled(false);

        submitFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the submit stops here with a toast, leaving the button enabled and
                // no progress shown.
                if (!TmxNetworkUtil.isDeviceConnected(getApplicationContext())) {
                    TmxToast.showLong(getApplicationContext(), R.string.sampleapp_offline_message);
                    return;
                }
                // Disabling first prevents a second remote check while one is pending; both
                // callbacks re-enable it, except a successful save, which finishes the activity.
                submitFrameLayout.setEnabled(false);
                pbSubmit.setVisibility(View.VISIBLE);
                final String consumerKey = tietConsumerKey.getText().toString();
                if (TextUtils.isEmpty(consumerKey)) return;

                // SampleApp: Checking apigee key validity
                PresenceSDK.getPresenceSDK(getApplicationContext()).checkApigeeKey(consumerKey,
                        new PresenceSdkConfigListener() {
                    @Override
                    public void onPresenceSdkConfigSuccessful() {
                        pbSubmit.setVisibility(View.GONE);
                        Log.i(TAG, "Consumer key is valid");
                        // A new TeamConfig is built from the key with an empty second argument; an
                        // existing one only has its key replaced, so its id is kept.
                        try {
                            if(config == null) {
                                Log.d(TAG, "New config created");
                                config = new TeamConfig(consumerKey, "");
                            } else {
                                config.setConsumerKey(consumerKey);
                            }
                            storage.storeTeamConfiguration(config);
                            Intent intent = new Intent();
                            // The caller receives the config's id so it can find the stored team.
                            intent.putExtra(EXTRA_TEAM_ID, config.getId());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        catch (Exception e) {
                            Log.e(TAG, "Error saving configuration in file");
                            e.printStackTrace();
                            submitFrameLayout.setEnabled(true);
                            Toast.makeText(getApplicationContext(), "Could not save the configuration",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onPresenceSdkConfigFailed(String message) {
                        pbSubmit.setVisibility(View.GONE);
                        submitFrameLayout.setEnabled(true);
                        tietConsumerKeyLayout.setError(getString(R.string.invalid_consumer_key_error));
                    }
                });

            }
        });

        tietConsumerKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 31 or 33 characters keep submit disabled and 32 enables it; any
                // edit also clears a previous rejection error.
                submitFrameLayout.setEnabled(s.length() == KEY_LENGTH);
                tietConsumerKeyLayout.setError(null);
            }
        });

        cancelFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finishing so the caller gets RESULT_CANCELED.
                cancelActivity();
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before the superclass finishes the activity.
        cancelActivity();
        super.onBackPressed();
    }

    /**
     * Reports cancellation; the team id is attached only when an existing configuration was
     * loaded, so the caller can tell which team the screen was opened for.
     */
    private void cancelActivity() {
        Intent intent =new Intent();
        if (config == null) {
            // configID == -1: config didn't contain in storage
        } else {
            intent.putExtra(EXTRA_TEAM_ID, config.getId());
        }
        setResult(Activity.RESULT_CANCELED, intent);
    }
}
