/*
 * Answers web page permission requests for camera capture. Access is granted at once when the app
 * already holds the camera permission; otherwise the user sees a dialog first, and then the system
 * permission prompt. The pending request is stored on the fragment so it can be granted or denied
 * later. The class also supplies a small video poster.
 */
package com.cynetor.vnwebsdk.view

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

import androidx.core.content.ContextCompat

/**
 * Implementation of the WebView WebChromeClient.  Provides the implementation for
 * the onPermissionRequest() and getDefaultVideoPoster() methods
 *
 * @constructor Creates an instance of the WebChromeClient
 * @param fragment - Fragment in which the webview is being used
 */
class WebChromeClientImpl(private val fragment: WebViewFragment): WebChromeClient() {
  /**
   * Only RESOURCE_VIDEO_CAPTURE is handled, so other requested resources get no grant or deny
   * here.
   */
  override fun onPermissionRequest(request: PermissionRequest) {
    fragment.permissionRequest = request
    val requestedResources: Array<out String> = request.getResources()
    for (r in requestedResources) {
      if (r == PermissionRequest.RESOURCE_VIDEO_CAPTURE) {
        if (ContextCompat.checkSelfPermission(fragment.activity!!, Manifest.permission.CAMERA)
          != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder(fragment.activity)
              .setTitle("Allow permission to Camera")
              .setMessage("Camera use is limited to only this scanning session.")
              .setPositiveButton("Allow"
              ) { dialog, which ->
                dialog.dismiss()
                // Checks again after the dialog; while the permission is still missing, the system
                // prompt is shown with request code 1010 and the stored request stays pending.
                if (ContextCompat.checkSelfPermission(fragment.activity!!, Manifest.permission.CAMERA)
                  != PackageManager.PERMISSION_GRANTED) {
                  fragment.requestPermissions(
                    arrayOf(Manifest.permission.CAMERA), 1010
                  )
                } else {
                  fragment.permissionRequest.grant(
                    arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                  )
                }
              }
            .setNegativeButton("Deny"
              ) { dialog, which ->
                dialog.dismiss()
                fragment.permissionRequest.deny()
              }
            .create()
            .show()
        } else {
          fragment.permissionRequest.grant(
            arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
          )
        }
      }
    }
  }

  /**
   * Returns a new 10x10 ARGB_8888 bitmap, which is fully transparent.
   */
  override fun getDefaultVideoPoster(): Bitmap? {
    val dummyBitmap:Bitmap = Bitmap.createBitmap(10,10, Bitmap.Config.ARGB_8888)
    return dummyBitmap
  }
}
