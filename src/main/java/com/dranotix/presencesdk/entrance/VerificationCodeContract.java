/*
 * Splits SMS-code entry into a Presenter driven by start, resend and submit, and a View. The View
 * shows the target email and button states taken from the presenter's own enums. It shows errors
 * as text or as a resource id and finishes with a success result.
 */
package com.dranotix.presencesdk.entrance;

import com.dranotix.presencesdk.entrance.VerificationCodePresenter.ResendButtonState;
import com.dranotix.presencesdk.entrance.VerificationCodePresenter.SubmitButtonState;

/**
 * Contract between {@link VerificationCodeActivity} and {@link VerificationCodePresenter}.
 */
interface VerificationCodeContract {

    interface View {
        void setEnterCodeTitle(String email);

        void setSubmitButtonState(SubmitButtonState submitState);

        void setResendButtonState(ResendButtonState resendState);

        /**
         * Hands the delay to the view, which runs the given runnable later to change the resend
         * state.
         */
        void changeResendStateAfterXSecs(Runnable runnable);

        void showError(String errorMessage);

        void showError(int errorMessage);

        void finishWithSuccessResult();
    }

    interface Presenter {
        void start();

        void onResendBtnClicked();

        void onSubmitBtnClicked(String smsCode);
    }
}
