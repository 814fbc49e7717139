/*
 * Lets the user enter a consumer key, pick a host environment and submit, then returns a team
 * config id to the caller. The activity is the view half of a view–presenter pair: it wires the
 * widgets and forwards taps to ConsumerKeyPresenter, which checks the key through ConfigManager
 * and stores it through ConsumerKeyModel. The presenter then calls back into showProgress,
 * showError, enableSubmitButton, handleSuccess or handleCancel. Each finishing path puts "team_id"
 * in the result Intent, with RESULT_OK after a successful store and RESULT_CANCELED on cancel or
 * back.
 */
package com.dranotix.android_presencesdk.teamselection.setup.key;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.SimpleTextWatcher;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.TmxToast;

public class ConsumerKeyActivity extends AppCompatActivity implements Contract.View {
    /**
     * Submit is enabled only when the text is exactly this long; for example, 31 or 33 characters
     * leave it disabled.
     */
    private final int KEY_LENGTH = 32;
    private HostEnvironmentRadioHandler mHostEnvironmentRadioHandler;

    // UI elements
    private TextInputEditText mTietConsumerKey;
    TextInputLayout mTietLayoutConsumerKey;
    FrameLayout mBtnSubmit;
    private ProgressBar mPbSubmit;

    private Contract.Presenter mPresenter;
    /**
     * Runs after every edit, so the button follows the current length and any error set by
     * showError is cleared as soon as the user changes the key.
     */
    private final TextWatcher ConsumerKeyTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            mBtnSubmit.setEnabled(s.length() == KEY_LENGTH);
            mTietLayoutConsumerKey.setError(null);
        }
    };

    /**
     * Hides the soft keyboard when the key field loses focus; if no InputMethodManager is
     * available it does nothing.
     */
    private final View.OnFocusChangeListener ConsumerKeyFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;//can't hide keyboard
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);//hide keyboard
            }
        }
    };

    /**
     * The offline check comes first, so without a connection only a toast is shown and the
     * presenter is never called; empty text is also skipped.
     */
    private final View.OnClickListener SubmitButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!TmxNetworkUtil.isDeviceConnected(getApplicationContext())) {
                TmxToast.showLong(getApplicationContext(), R.string.team_key_enter_offline_message);
                return;
            }
            String consumerKey = ((AppCompatEditText) mTietConsumerKey).getText().toString();
            if (!TextUtils.isEmpty(consumerKey)) {
                mPresenter.submitTapped(ConfigManager.getInstance(getApplicationContext()), consumerKey, mHostEnvironmentRadioHandler.getSelectedHostEnvironment());
            }
        }
    };

    private final View.OnClickListener CancelButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPresenter.cancelTapped();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consumer_key_entry);

        // attach UI elements
        mBtnSubmit = findViewById(R.id.sampleapp_fl_submit);

        // Starts disabled until a key of KEY_LENGTH characters is typed or restored by
        // displayData.
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setOnClickListener(SubmitButtonListener);
        Button btnCancel = findViewById(R.id.consumer_key_cancel_button);
        btnCancel.setOnClickListener(CancelButtonListener);
        mTietConsumerKey = findViewById(R.id.sampleapp_tiet_consumer_key);
        mTietConsumerKey.setInputType(InputType.TYPE_CLASS_TEXT);
        mTietLayoutConsumerKey = findViewById(R.id.sampleapp_tiet_consumer_key_layout);
        mPbSubmit = findViewById(R.id.sampleapp_submit_progress);

        mTietConsumerKey.setOnFocusChangeListener(ConsumerKeyFocusListener);
        mTietConsumerKey.addTextChangedListener(ConsumerKeyTextWatcher);

        // initialize the RadioButton Handler
        mHostEnvironmentRadioHandler = new HostEnvironmentRadioHandler((RadioGroup) findViewById(R.id.sampleapp_rg_host_environment));

        // get team config data from intents
        long teamConfigId = getIntent().getLongExtra("team_id", -1);
        // Default storage file, replaced when the caller passes a "file_name" extra.
        String fileName = "teamConfigs.ser";
        if (getIntent() != null && getIntent().hasExtra("file_name"))
            fileName = getIntent().getStringExtra("file_name");

        TeamStorage storage = new TeamStorage(this, fileName);

        // create model, view, and start presenter
        final ConsumerKeyModel model = new ConsumerKeyModel(storage, teamConfigId);
        // The presenter is built after all views and listeners are set up, because start may call
        // displayData, which writes to the key field and the submit button.
        mPresenter = new ConsumerKeyPresenter(this, model);
        mPresenter.start();
    }

    @Override
    public void onBackPressed() {
        // cancelTapped ends in handleCancel, which sets RESULT_CANCELED with the current id before
        // the default back handling runs.
        mPresenter.cancelTapped();
        super.onBackPressed();
    }

    @Override
    public void showProgress(boolean show) {
        mPbSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleCancel(long teamConfigId) {
        // bubble up result
        Intent data = new Intent();
        // The id is -1 when the model holds no config.
        data.putExtra("team_id", teamConfigId);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void handleSuccess(long teamConfigId) {
        // bubble up result
        Intent data = new Intent();
        data.putExtra("team_id", teamConfigId);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void displayData(TeamConfig teamConfig) {
        // set UI to stored values
        final String key = teamConfig.getConsumerKey();
        // With no stored key the field stays empty and submit stays disabled.
        if (key == null) return;
        mTietConsumerKey.setText(key);
        // Applies the same length rule to the restored key on the UI thread after the text has
        // been set.
        mTietConsumerKey.post(new Runnable() {
            @Override
            public void run() {
                mBtnSubmit.setEnabled(key.length() == KEY_LENGTH);
            }
        });
    }

    @Override
    public void showError() {
        mTietLayoutConsumerKey.setError(getString(R.string.team_key_enter_invalid_consumer_key_error));
    }

    @Override
    public void enableSubmitButton(boolean enable) {
        mBtnSubmit.setEnabled(enable);
    }
}
