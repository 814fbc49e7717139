/*
 * Shows a non-cancelable "session expired" dialog after clearing stored authorization values for
 * both the HOST and ARCHTICS backends. Before showing it, it records the stored user's email, the
 * backend and the SDK state on the TMLoginApi instance for a later re-login. Dismissing the dialog
 * logs out the given backend and refreshes the main view. A static flag stops repeated calls from
 * stacking dialogs.
 */
package com.dranotix.presencesdk.login;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dranotix.presencesdk.MainView;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.SDKState;
import com.dranotix.presencesdk.util.Log;

public class TmxSessionExpiredAlert {

    private static final String TAG = TmxSessionExpiredAlert.class.getSimpleName();

    /**
     * Shared by all calls; set just before a dialog is built, and cleared by the OK button or when
     * the activity is already finishing.
     */
    private static boolean isDisplayed = false;

    public static void showFailureAlertDialog(final Activity context, final TMLoginApi.BackendName backendName, SDKState state) {
        if (context == null) {
            Log.e(TAG, "Context is null.");
            return;
        }

        //reset authorization values
        TokenManager.resetAuthorizationValues(context, TMLoginApi.BackendName.HOST);
        TokenManager.resetAuthorizationValues(context, TMLoginApi.BackendName.ARCHTICS);

        if (isDisplayed) {
            //Alert for "Session expired" dialog is already displaying.
            return;
        }
        isDisplayed = true;
        final TMLoginApi loginApi = TMLoginApi.getInstance(context);
        final UserInfoManager userInfoManager = UserInfoManager.getInstance(context);
        final UserInfoManager.MemberInfo memberInfo = userInfoManager.getMemberInfoFromStorage(backendName);

        // When no member info is stored, the previously recorded email is kept unchanged.
        if (memberInfo != null) {
            loginApi.mReloginPreviousUser = memberInfo.getEmail();
        }
        loginApi.mReloginPreviousBackend = backendName;
        loginApi.mReloginPreviousState = state;
        Log.e(TAG, "Expiration occurs in state:" + state);

        // A finishing activity cannot host the dialog, so the flag is cleared again to let a later
        // call show one.
        if(!context.isFinishing()) {

            // Display the session expired dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PresenceSdkBrandingColorDialogStyle);
            builder.setTitle(context.getString(R.string.presence_sdk_session_expired))
                    .setMessage(context.getString(R.string.presence_sdk_please_signed_in_again))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.presence_sdk_session_expired_ok_button),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //reset isDisplayed;
                            isDisplayed = false;
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        // The dialog cannot be cancelled, so the OK button is the only way to
                        // dismiss it, and dismissing it logs out the backend passed in.
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                                //logout the user. This shouldn't wait for logout callback.
                                loginApi.logOut(backendName);

                                //refresh the view
                                MainView mainView = PresenceSDK.getPresenceSDK(context).getMainView();
                                if (mainView != null) {
                                    mainView.refreshView();
                                }
                            }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            isDisplayed = false;
        }
    }

}
