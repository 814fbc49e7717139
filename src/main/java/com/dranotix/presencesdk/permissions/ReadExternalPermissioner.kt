/*
 * Checks for and requests the READ_EXTERNAL_STORAGE runtime permission on behalf of one
 * FragmentActivity. The launcher is registered when the object is built, so instances must be
 * created before the activity starts. Callers learn the outcome only by calling
 * isReadPermissionsGranted again.
 */
package com.dranotix.presencesdk.permissions

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

class ReadExternalPermissioner(private val activity: FragmentActivity) {
    private val readPermissionLauncher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            // The result is not acted upon
        }

    fun isReadPermissionsGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun launchReadPermission() {
        readPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}
