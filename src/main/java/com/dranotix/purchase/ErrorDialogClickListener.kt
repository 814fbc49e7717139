/*
 * Finishes the activity held by the dialog's runnable when the error dialog's button is pressed.
 */
package com.dranotix.purchase

import android.content.DialogInterface

internal class ErrorDialogClickListener constructor(
    private val dialogRunnable: ErrorDialogRunnable
) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialogRunnable.activity.finish()
    }
}
