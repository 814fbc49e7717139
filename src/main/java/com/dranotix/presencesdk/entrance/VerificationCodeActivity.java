/*
 * Runs the screen where the user types a verification code, sends it for checking and can ask for
 * a new code. onCreate inflates the layout, reads the intent flag and code length, applies
 * branding colors, and builds an api, model and presenter chain. It then starts the presenter,
 * which drives the screen back through the view methods: the title text, the resend and submit
 * button states, error dialogs and finishing. Text edits and clicks flow forward to the presenter.
 * Leaving through the home button either cancels at once or, in the posting flow, asks for
 * confirmation first.
 */
package com.dranotix.presencesdk.entrance;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.StateSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.TmxBaseActivity;
import com.dranotix.presencesdk.entrance.VerificationCodePresenter.ResendButtonState;
import com.dranotix.presencesdk.entrance.VerificationCodePresenter.SubmitButtonState;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

public class VerificationCodeActivity extends TmxBaseActivity
        implements View.OnClickListener, VerificationCodeContract.View {

    /**
     * Accent color for the resend text, its spinner, the tick icon and dialog buttons. It is a
     * fixed brand blue in the dark theme and the branding color otherwise.
     */
    private int buttonTextColor;

    private EditText verificationCodeEt;
    private FrameLayout resendCodeBtn;
    private TextView resendBtnText;
    private ProgressBar resendProgress;
    private FrameLayout submitBtn;
    private TextView submitBtnText;
    private ProgressBar submitProgress;
    private TextView enterCodeTitle;

    private VerificationCodePresenter presenter;

    /**
     * Read from the "is_posting_flow" intent extra and false when absent. When true, the home
     * button asks for confirmation instead of cancelling at once.
     */
    private boolean isPostingFlow;

    /**
     * Runs the delayed runnables from changeResendStateAfterXSecs; onDestroy clears whatever is
     * still queued on the Handler this field holds.
     */
    private Handler mHandler = new Handler();

    private static final long RESEND_CODE_BACK_TO_INITIAL_TIME = 5000;

    /**
     * Exact number of characters the code must have before submit is enabled. It is read from an
     * integer resource in onCreate.
     */
    private int verificationCodeLength;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        // Submit is enabled only at exactly verificationCodeLength characters: with a length N,
        // N-1 or N+1 characters leave it disabled and N enables it. An empty field also disables
        // it.
        @Override
        public void afterTextChanged(Editable s) {
            boolean isSubmitEnabled;

            if (TextUtils.isEmpty(s)) {
                isSubmitEnabled = false;
            } else if (s.length() == verificationCodeLength) {
                isSubmitEnabled = true;
            } else {
                isSubmitEnabled = false;
            }

            setSubmitButtonState(isSubmitEnabled ? SubmitButtonState.ENABLED_STATE
                    : SubmitButtonState.DISABLED_STATE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so every findViewById from that point on,
        // including getToolbar, can resolve views.
        setContentView(R.layout.presence_sdk_activity_verification_code);

        super.onCreate(savedInstanceState);

        isPostingFlow = getIntent().getBooleanExtra("is_posting_flow", false);
        verificationCodeLength = getResources().getInteger(R.integer.presence_sdk_verification_code_lenght);

        enterCodeTitle = findViewById(R.id.presence_sdk_enter_code_title);
        verificationCodeEt = findViewById(R.id.presence_sdk_verification_code);

        resendCodeBtn = findViewById(R.id.presence_sdk_resend_code_btn);
        resendBtnText = findViewById(R.id.presence_sdk_resend_code_text);
        resendProgress = findViewById(R.id.presence_sdk_resend_code_progress);

        submitBtn = findViewById(R.id.presence_sdk_submit_btn);
        submitBtnText = findViewById(R.id.presence_sdk_submit_btn_text);
        submitProgress = findViewById(R.id.presence_sdk_submit_progress);

        int color = PresenceSdkBrandingColor.getBrandingColor(this);

        buttonTextColor = PresenceSdkThemeUtil.getTheme(this) == PresenceSdkTheme.DARK ?
                ContextCompat.getColor(this, R.color.presence_sdk_tm_brand_blue) : color;

        resendBtnText.setTextColor(buttonTextColor);

        changeColorOfSubmitBtn(color, PresenceSdkThemeUtil.getTheme(this));

        verificationCodeEt.addTextChangedListener(textWatcher);

        // The submit spinner takes the theme color while the resend spinner takes the accent
        // color, matching the text each one replaces.
        submitProgress.getIndeterminateDrawable().setColorFilter(PresenceSdkThemeUtil.getTheme(this).getColor(),
                PorterDuff.Mode.MULTIPLY);
        resendProgress.getIndeterminateDrawable().setColorFilter(buttonTextColor,
                PorterDuff.Mode.MULTIPLY);

        submitBtn.setOnClickListener(this);
        resendCodeBtn.setOnClickListener(this);

        // The presenter must be created and given this view before start(), since start calls back
        // into view methods such as setEnterCodeTitle.
        setPresenter();
        presenter.start();
    }

    /**
     * Wires the network queue into the api, the api and user info into the model, and the model
     * into the presenter. The presenter then holds this activity as its view.
     */
    private void setPresenter() {
        VerificationCodeApi api = new VerificationCodeApi(this, TmxNetworkRequestQueue.getInstance(this));
        VerificationCodeModel model = new VerificationCodeModel(api, UserInfoManager.getInstance(this));

        presenter = new VerificationCodePresenter(model);
        presenter.setView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected Toolbar getToolbar() {
        return findViewById(R.id.presence_sdk_verification_code_toolbar);
    }

    /**
     * This method is to change branding color for the submitted button programmatically
     *
     * @param color returned from {@link PresenceSdkBrandingColor#getBrandingColor(android.content.Context)}
     */
    void changeColorOfSubmitBtn(int color, PresenceSdkTheme theme) {
        // Assumes the submit background is a state-list drawable whose child at index 1 is a
        // GradientDrawable. Only that child is recolored, so the other states keep their
        // layout-defined look.
        StateListDrawable drawable = (StateListDrawable) submitBtn.getBackground();
        DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) drawable.getConstantState();
        if (dcs != null) {
            Drawable[] children = dcs.getChildren();
            ((GradientDrawable) children[1]).setColor(color);
        }
        int textColor = theme == PresenceSdkTheme.DARK ? ContextCompat.getColor(this, R.color.presence_sdk_tm_brand_blue)
                : theme.getColor();
        // A ColorStateList uses the first matching spec, so the disabled entry must come before
        // the wildcard. A disabled button gets the disabled text color; any other state gets the
        // brand blue in the dark theme or the theme color otherwise.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        StateSet.WILD_CARD
                },
                new int[]{
                        ContextCompat.getColor(this, R.color.presence_sdk_text_color_disabled),
                        textColor
                }
        );
        submitBtnText.setTextColor(colorStateList);
    }

    @Override
    public void setEnterCodeTitle(String email) {
        enterCodeTitle.setText(getString(R.string.presence_sdk_verification_code_title, email));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home. The keyboard is hidden first so it
        // does not linger after the screen closes or while the dialog shows.
        if (item.getItemId() == android.R.id.home) {
            CommonUtils.hideKeyboard(this, verificationCodeEt);
            if (isPostingFlow) {
                showDialog();
            } else {
                setResult(RESULT_CANCELED);
                this.finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both the container and the label are toggled, so the label's ColorStateList switches to the
     * disabled color together with the button.
     */
    private void setSubmitEnabled(boolean isEnable) {
        submitBtn.setEnabled(isEnable);
        submitBtnText.setEnabled(isEnable);
    }

    @Override
    public void setResendButtonState(ResendButtonState resendState) {
        switch (resendState) {
            case INITIAL_STATE:
                resendBtnText.setText(R.string.presence_sdk_resend_code);
                // Clearing compound drawables removes the tick that CODE_SENT may have added
                // earlier.
                resendBtnText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                resendProgress.setVisibility(View.GONE);
                resendCodeBtn.setClickable(true);
                break;
            case IN_PROGRESS:
                resendBtnText.setText(R.string.presence_sdk_resend_code);
                resendBtnText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                resendProgress.setVisibility(View.VISIBLE);
                resendCodeBtn.setClickable(false);
                break;
            case CODE_SENT:
                resendBtnText.setText(R.string.presence_sdk_code_sent);
                // The tick is tinted with the accent color when the resource loads. If it is null,
                // setCompoundDrawablesWithIntrinsicBounds simply shows no icon.
                Drawable tickDrawable = ContextCompat.getDrawable(this, R.drawable.presence_sdk_ic_tick);
                if (tickDrawable != null) {
                    DrawableCompat.setTint(tickDrawable, buttonTextColor);
                }
                resendBtnText.setCompoundDrawablesWithIntrinsicBounds(tickDrawable, null, null, null);
                resendProgress.setVisibility(View.GONE);
                // The button stays unclickable after a send until the presenter returns it to
                // INITIAL_STATE, for example through changeResendStateAfterXSecs.
                resendCodeBtn.setClickable(false);
                break;
        }
    }

    @Override
    public void setSubmitButtonState(SubmitButtonState submitState) {
        switch (submitState) {
            case DISABLED_STATE:
                submitBtnText.setVisibility(View.VISIBLE);
                submitProgress.setVisibility(View.GONE);
                setSubmitEnabled(false);
                submitBtn.setClickable(false);
                break;
            case ENABLED_STATE:
                submitBtnText.setVisibility(View.VISIBLE);
                submitProgress.setVisibility(View.GONE);
                setSubmitEnabled(true);
                submitBtn.setClickable(true);
                break;
            case IN_PROGRESS:
                submitBtnText.setVisibility(View.GONE);
                submitProgress.setVisibility(View.VISIBLE);
                // While in progress the button stays enabled, so the background keeps its enabled
                // look. It is made unclickable so the code cannot be submitted twice, and the
                // spinner replaces the label.
                setSubmitEnabled(true);
                submitBtn.setClickable(false);
                break;
        }
    }

    @Override
    public void showError(String errorMessage) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.PresenceSdkBrandingColorDialogStyle)
                .setMessage(errorMessage)
                .setNeutralButton(R.string.presence_sdk_okay, (dialog, which) -> dialog.dismiss())
                .create();

        alertDialog.show();

        // The button is fetched only after show(), because the dialog's buttons are looked up from
        // its shown views. The null check skips recoloring if no neutral button is found.
        Button okayBtn = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (okayBtn != null) {
            okayBtn.setTextColor(buttonTextColor);
        }
    }

    @Override
    public void showError(int errorMessage) {
        // Resolves a string resource id and reuses the String overload, so both paths show the
        // same styled dialog.
        showError(getString(errorMessage));
    }

    @Override
    public void finishWithSuccessResult() {
        setResult(RESULT_OK);
        finish();
    }

    private void showDialog() {
        // The dialog cannot be dismissed by back or outside taps, so the user must choose. The
        // positive button, labeled "no", only closes the dialog; the negative button, labeled
        // "yes", cancels and finishes the activity.
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.PresenceSdkBrandingColorDialogStyle)
                .setTitle(R.string.presence_sdk_resend_code_dialog_title)
                .setMessage(R.string.presence_sdk_resend_code_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.presence_sdk_no, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.presence_sdk_yes, (dialog, which) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .create();
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // Both buttons are recolored only when both were found, keeping their colors consistent.
        if (positiveButton != null && negativeButton != null) {
            positiveButton.setTextColor(buttonTextColor);
            negativeButton.setTextColor(buttonTextColor);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit and resend views have this listener, so any id other than submit is
        // treated as a resend click. The current field text is passed as typed.
        if (v.getId() == R.id.presence_sdk_submit_btn) {
            presenter.onSubmitBtnClicked(verificationCodeEt.getText().toString());
        } else {
            presenter.onResendBtnClicked();
        }
    }

    @Override
    public void changeResendStateAfterXSecs(Runnable runnable) {
        // A new Handler is created on each call, then the runnable is posted to run after
        // RESEND_CODE_BACK_TO_INITIAL_TIME, which is 5000 ms.
        mHandler = new Handler();
        mHandler.postDelayed(runnable, RESEND_CODE_BACK_TO_INITIAL_TIME);
    }
}
