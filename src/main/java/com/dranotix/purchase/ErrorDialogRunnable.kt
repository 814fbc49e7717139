/*
 * Builds and shows an error dialog on the purchase activity whose single OK button finishes that
 * activity through ErrorDialogClickListener.
 */
package com.dranotix.purchase

import androidx.appcompat.app.AlertDialog

internal class ErrorDialogRunnable constructor(val activity: PurchaseActivity) : Runnable {

    override fun run() {
        val dialog = AlertDialog.Builder(activity, R.style.tm__DialogStyle).create()
        // Back presses and outside taps cannot dismiss it, so the OK button is the only way out.
        dialog.setCancelable(false)
        dialog.setMessage(activity.getString(R.string.tm__error_dialog_message))
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            activity.getString(R.string.tm__ok),
            ErrorDialogClickListener(this)
        )
        dialog.show()
    }
}
