/*
 * Launches the CyneTor web flow for one venue instance and then closes itself. Callers use
 * newInstance to pass the instance and the action as intent extras, and onCreate initializes
 * CyneTorWeb with them before asking VNNavigationController for the matching screen.
 */
package com.dranotix.android_presencesdk.configuration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.VNNavigationController
import com.dranotix.presencesdk.CyneTorDelegate.CyneTorAction

/**
 * Opens the CyneTor web ordering of one venue instance: its ordering page for ORDER, its wallet
 * for WALLET. The web screen replaces this one.
 */
class CyneTorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing instance extra becomes an empty string and is passed as both arguments of
        // initialize.
        val instance = intent.getStringExtra(EXTRA_INSTANCE) ?: ""
        CyneTorWeb.initialize(instance, instance)
        // A missing or non-WALLET action, ORDER included, opens the ordering list.
        when (intent.getSerializableExtra(EXTRA_ACTION) as CyneTorAction?) {
            CyneTorAction.WALLET -> VNNavigationController.showWallet(this)
            else -> VNNavigationController.showRvCs(this)
        }
        finish()
    }

    companion object {
        private const val EXTRA_INSTANCE = "cynetor_instance"
        private const val EXTRA_ACTION = "cynetor_action"

        fun newInstance(context: Context, instance: String, action: CyneTorAction) {
            context.startActivity(
                Intent(context, CyneTorActivity::class.java)
                    .putExtra(EXTRA_INSTANCE, instance)
                    .putExtra(EXTRA_ACTION, action)
            )
        }
    }
}
