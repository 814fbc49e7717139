package com.dranotix.presencesdk.event_tickets

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

/**
 * A module shown under the tickets. A module that is a [ModuleBase] builds as itself.
 */
interface PSDKModule {
    fun build(): ModuleBase = this as ModuleBase

    fun build(fragment: Fragment, intentActivityResultLauncher: ActivityResultLauncher<Intent>): ModuleBase = build()
}
