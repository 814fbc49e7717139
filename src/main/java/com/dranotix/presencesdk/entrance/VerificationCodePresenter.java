/*
 * Runs the verification-code screen: it puts the stored member email in the title and moves the
 * submit and resend buttons through their own states. Each button action sets its state to
 * IN_PROGRESS and calls the model with a callback. The callback sets the next state and updates
 * the view if one is attached. Both states live in fields, so start pushes the current states to a
 * newly attached view.
 */
package com.dranotix.presencesdk.entrance;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.login.UserInfoManager;

class VerificationCodePresenter extends BasePresenter<VerificationCodeContract.View>
        implements VerificationCodeContract.Presenter {

    enum SubmitButtonState {ENABLED_STATE, IN_PROGRESS, DISABLED_STATE}

    enum ResendButtonState {INITIAL_STATE, IN_PROGRESS, CODE_SENT}

    private VerificationCodeModel mModel;
    /**
     * Initial states: resend is ready and submit is disabled; start sends these to the view until
     * a button action changes them.
     */
    private ResendButtonState resendBtnState = ResendButtonState.INITIAL_STATE;
    private SubmitButtonState submitBtnState = SubmitButtonState.DISABLED_STATE;

    VerificationCodePresenter(VerificationCodeModel model){
        mModel = model;
    }

    @Override
    public void start(){
        // The title uses the email only when member info exists and its email is non-empty;
        // otherwise the view keeps its default title.
        UserInfoManager.MemberInfo memberInfo = mModel.getArchticsMemberInfoFromStorage();
        if(null != memberInfo) {
            String email = memberInfo.getEmail();
            if(!mModel.isEmpty(email)) {
                getView().setEnterCodeTitle(email);
            }
        }
        getView().setSubmitButtonState(this.submitBtnState);
        getView().setResendButtonState(this.resendBtnState);
    }

    @Override
    public void onResendBtnClicked(){
        //change state to the IN_PROGRESS , call resend Code API,
        //wait for callback
        changeResendState(ResendButtonState.IN_PROGRESS);
        // On success the button shows CODE_SENT, and the view's delayed callback returns it to
        // INITIAL_STATE. On failure it returns to INITIAL_STATE at once.
        mModel.resendCode(response -> {
            if(response.isSuccess()) {
                onNewCodeSentSuccess();
            } else {
                onNewCodeSentError(response.getError());
            }
        });
    }

    @Override
    public void onSubmitBtnClicked(String smsCode){
        //change state to the IN_PROGRESS , call submit Code API,
        //wait for callback
        changeSubmitState(SubmitButtonState.IN_PROGRESS);
        mModel.submitCode(smsCode, response -> {
            if(response.isSuccess()) {
                onSubmitCodeSuccess();
            } else {
                onSubmitCodeError(response.getError());
            }
        });
    }

    private void onNewCodeSentSuccess(){
        if(null != getView()) {
            changeResendState(ResendButtonState.CODE_SENT);
            getView().changeResendStateAfterXSecs(
                    () -> changeResendState(ResendButtonState.INITIAL_STATE)
            );
        }
    }

    private void onNewCodeSentError(String description){
        if(null != getView()) {
            changeResendState(ResendButtonState.INITIAL_STATE);
            if (null != description) {
                getView().showError(description);
            }
        }
    }

    private void onSubmitCodeSuccess(){
        if(null != getView()) {
            // Submit is enabled again before the screen finishes with a success result.
            changeSubmitState(SubmitButtonState.ENABLED_STATE);
            getView().finishWithSuccessResult();
        }
    }

    private void onSubmitCodeError(String description){
        if(null != getView()) {
            changeSubmitState(SubmitButtonState.ENABLED_STATE);
            if (null != description) {
                // The server code WRONG_VALIDATION_STRING is shown as the localized wrong-code
                // message, and any other description is shown as received. A null description
                // shows nothing, but submit is still re-enabled.
                if (description.equals("WRONG_VALIDATION_STRING")) {
                    getView().showError(R.string.presence_sdk_wrong_verification_code);
                } else {
                    getView().showError(description);
                }
            }
        }
    }

    /**
     * The field is updated even with no view attached, so the latest state is kept for start to
     * push later. changeSubmitState follows the same rule.
     */
    private void changeResendState(ResendButtonState state){
        this.resendBtnState = state;
        if(null != getView()) {
            getView().setResendButtonState(this.resendBtnState);
        }
    }

    private void changeSubmitState(SubmitButtonState state){
        this.submitBtnState = state;
        if(null != getView()) {
            getView().setSubmitButtonState(state);
        }
    }
}
