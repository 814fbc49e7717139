/*
 * Builds and shows the SDK's AuroraDialog popups: server alerts, resale and health-check notices,
 * account and transfer errors, and one-button error messages. Each public method creates a new
 * dialog, fills in its title, text and buttons, attaches a listener and shows it. Callers that
 * pass a ResultListener receive button presses through it, while the single-message helpers turn a
 * press into an OnDismissListener call.
 */
package com.dranotix.presencesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.customui.dialog.AuroraBaseDialog;
import com.dranotix.presencesdk.customui.dialog.AuroraDialog;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;

public class DialogUtils {
    /**
     * Shows a server-sent alert with one white button per action, and a press on any of them just
     * dismisses the dialog; when actions is null or empty, the method returns without showing
     * anything.
     */
    public static void showAlertDialog(final Context context,
                                       final TmxAlertMessageResponseObject alertObject) {
        AuroraDialog dialog = new AuroraDialog(context);
        dialog.setTitle(alertObject.title);
        dialog.setText(alertObject.body);
        if (alertObject.actions != null && !alertObject.actions.isEmpty()) {
            for (TmxAlertMessageResponseObject.Action ac : alertObject.actions) {
                dialog.addButton(ac.actionTitle, AuroraDialog.ButtonStyle.WHITE);
                dialog.setResultListener(new AuroraBaseDialog.ResultListener() {
                    @Override
                    public void onResult(Dialog dialog, int buttonId) {
                        dialog.dismiss();
                    }
                });
            }
            // Cancelable, so the back key can also close the alert without a button press.
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Adds two buttons, Learn more in white and then Continue in colour; this method attaches no
     * behaviour of its own, so the caller's listener decides what each press does.
     */
    public static void showFanToFanResaleInformationDialog(final Context context,
                                                           final AuroraBaseDialog.ResultListener listener) {
        AuroraDialog dlg  = new AuroraDialog(context);
        dlg.setTitle(R.string.presence_sdk_resale_fixed_price_details_title);
        dlg.setText(R.string.presence_sdk_resale_fixed_price_details);
        dlg.addButton(context.getResources().getString(R.string.presence_sdk_learn_more), AuroraDialog.ButtonStyle.WHITE);
        dlg.addButton(context.getResources().getString(R.string.presence_sdk_continue), AuroraDialog.ButtonStyle.COLOR);
        dlg.setResultListener(listener);
        dlg.show();
    }

    /**
     * Every field of healthCheckInfo is optional: the title, icon and text are set only when
     * non-empty, while both buttons are always added.
     */
    public static void showHealthCheckDialog(final Context context,
                                             final TmxEventListResponseBody.HealthCheck healthCheckInfo,
                                             final AuroraBaseDialog.ResultListener listener) {
        final AuroraDialog dlg = new AuroraDialog(context);
        if (!TextUtils.isEmpty(healthCheckInfo.mSummary)) {
            dlg.setTitle(healthCheckInfo.mSummary);
            // The larger title size applies only when a summary title is present.
            dlg.setTitleSize(20);
        }
        if (!TextUtils.isEmpty(healthCheckInfo.mSmallIcon)) {
            // The remote icon is resized to a square of 24 dp in pixels, and if loading fails,
            // Picasso shows the bundled health_check_small drawable instead.
            int pxSize = Math.round(ContextKt.dpToPx(context, 24.0f));
            dlg.getTitleIcon().setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(healthCheckInfo.mSmallIcon)
                    .resize(pxSize, pxSize)
                    .error(R.drawable.health_check_small)
                    .into(dlg.getTitleIcon());
        }
        if (!TextUtils.isEmpty(healthCheckInfo.mDescription)) {
            dlg.setText(healthCheckInfo.mDescription);
        }
        dlg.addButton(context.getResources().getString(R.string.presence_sdk_learn_more), AuroraDialog.ButtonStyle.WHITE);
        dlg.addButton(context.getResources().getString(R.string.presence_sdk_got_it), AuroraDialog.ButtonStyle.COLOR);
        dlg.setResultListener(listener);
        dlg.show();
    }

    /**
     * Shows a generic error with a single Got it button; the caller's listener alone handles the
     * press.
     */
    public static void showModernAccountsAlertDialog(final Context context,
                                                     final AuroraBaseDialog.ResultListener listener) {
        AuroraDialog dialog = new AuroraDialog(context);
        dialog.setTitle(context.getString(R.string.presence_sdk_error_dialog_generic_title));
        dialog.setText(context.getString(R.string.presence_sdk_error_dialog_generic_message));
        dialog.addButton(context.getString(R.string.presence_sdk_got_it), AuroraDialog.ButtonStyle.COLOR);
        dialog.setResultListener(listener);
        dialog.show();
    }

    /**
     * Shows a single OK button, and any follow-up after the press is left to the caller's
     * listener.
     */
    public static void showNeedDifferentRecipientDialog(final Context context,
                                                        final AuroraBaseDialog.ResultListener listener) {
        AuroraDialog dialog = new AuroraDialog(context);
        dialog.setTitle(context.getString(R.string.presence_sdk_transfer_pardon_the_interruption));
        dialog.setText(context.getString(R.string.presence_sdk_transfer_recipient_different_from_account_holder));
        dialog.addButton(context.getString(R.string.presence_sdk_transfer_ok), AuroraDialog.ButtonStyle.COLOR);
        dialog.setResultListener(listener);
        dialog.show();
    }

    /**
     * No listener is passed, so pressing Okay triggers no callback from the helper.
     */
    public static void showOfflineError(final Context context) {
        getSingleMessageDialog(context, R.string.presence_sdk_tmx_error_view_offline_error_single_line, null).show();
    }

    public static void showNonChromeBrowserError(final Context context, final DialogInterface.OnDismissListener listener) {
        getSingleMessageDialog(context, R.string.presence_sdk_tmx_error_non_chrome_browser, listener).show();
    }

    public static void showNotAvailableWebBrowsersError(final Context context, final DialogInterface.OnDismissListener listener) {
        getSingleMessageDialog(context, R.string.presence_sdk_tmx_error_not_available_web_browsers, listener).show();
    }

    /**
     * Builds the dialog without showing it, so callers must call show(). The title is cleared so
     * only the message appears. A non-null listener gets onDismiss with the dialog for any button
     * press, whatever its id; with a null listener, no result listener is attached.
     */
    private static AuroraDialog getSingleMessageDialog(final Context context, int messageId,
                                                       final DialogInterface.OnDismissListener listener) {
        final AuroraDialog dlg  = new AuroraDialog(context);
        dlg.setTitle(null);
        dlg.setText(messageId);
        dlg.addButton(context.getResources().getString(R.string.presence_sdk_okay), AuroraDialog.ButtonStyle.COLOR);
        if (listener != null) {
            dlg.setResultListener((dialog, id) -> listener.onDismiss(dialog));
        }
        return dlg;
    }
}
