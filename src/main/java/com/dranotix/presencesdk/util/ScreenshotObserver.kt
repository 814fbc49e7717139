package com.dranotix.presencesdk.util

import android.annotation.SuppressLint
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi
import com.dranotix.presencesdk.permissions.ReadExternalPermissioner

import java.util.concurrent.Executors

private const val SCREENSHOT = "screenshot"

/**
 * Registers a content observer to listen for new images in external storage. When one appears,
 * the user sees a warning dialog and screenshots are reported to analytics.
 */
internal class ScreenshotObserver constructor(
    private val context: AppCompatActivity,
    private val readExternalPermissioner: ReadExternalPermissioner
) {

    private var alertShown = false
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Searches images in the data path for any file with a path containing 'screenshot'. This
     * way screenshots can be registered and sent to analytics.
     */
    @Suppress("deprecation")
    private fun checkFileData(cursor: Cursor) {
        try {
            val dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            while (cursor.moveToNext()) {
                val path = cursor.getString(dataIndex)
                // Matching ignores case, so "Screenshot_1.png" and ".../Screenshots/..." both
                // count; every matching row sends its own analytics event.
                if (path.contains(SCREENSHOT, true)) {
                    sendScreenshotTakenToAnalytics()
                }
            }
        } catch (e: Exception) {
            // Any exception stops the scan and is only logged, so later rows in the cursor go
            // unchecked.
            Log.e("ScreenshotObserver", "Screenshot cannot be sent to analytics")
        }
    }

    /**
     * Searches images for any file whose display name or relative path contains 'screenshot'.
     * This way screenshots can be registered and sent to analytics.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun checkFilePath(cursor: Cursor) {
        try {
            val pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)
            val displayNameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
            while (cursor.moveToNext()) {
                val name = cursor.getString(displayNameIndex)
                val path = cursor.getString(pathIndex)
                if (name.contains(SCREENSHOT, true) || path.contains(
                        SCREENSHOT,
                        true
                    )
                ) {
                    sendScreenshotTakenToAnalytics()
                }
            }
        } catch (e: Exception) {
            Log.e("ScreenshotObserver", "Screenshot cannot be sent to analytics")
        }
    }

    /**
     * Checks whether the path or name of the image contains the word 'screenshot',
     * provided read permission is granted
     */
    private fun checkIfIsAScreenshot(uri: Uri?) {
        if (uri == null) {
            return
        }
        // Without read permission nothing is queried or reported, though the dialog has already
        // been shown.
        if (!readExternalPermissioner.isReadPermissionsGranted()) {
            return
        }

        // RELATIVE_PATH and DISPLAY_NAME are read from API 29 (Q); older versions read the full
        // file path from the deprecated DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            queryRelativeDataColumn(uri)
        } else {
            queryDataColumn(uri)
        }
    }

    /**
     * Obtains the display name and relative path of the changed image
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun queryRelativeDataColumn(uri: Uri) {
        val projection = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.RELATIVE_PATH
        )
        // The query may return null, and then nothing is checked; use closes the cursor after the
        // scan.
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor -> checkFilePath(cursor) }
    }

    /**
     * Obtains the path to the changed image
     */
    @Suppress("deprecation")
    private fun queryDataColumn(uri: Uri) {
        val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor -> checkFileData(cursor) }
    }

    /**
     * The content observer notified of changes to external images
     */
    private val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)

            // The dialog is shown before checking whether the new image is a screenshot;
            // the check itself runs on the background executor.
            showScreeshotDialog()
            // onChange runs on the main looper, so the blocking content-resolver query is moved to
            // the single-thread executor, which checks changes one at a time in arrival order.
            executor.submit {
                checkIfIsAScreenshot(uri)
            }
        }
    }

    /**
     * Calls the Presence Analytics api to register the screenshot taken
     */
    private fun sendScreenshotTakenToAnalytics() {
        TmxProxyAnalyticsApi.getInstance(context).screenshotTaken()
    }

    /**
     * Activates the content observer
     */
    fun startListeningForScreenshots() {
        // With notifyForDescendants true, changes to single images under this URI also trigger
        // onChange, carrying that image's URI.
        context.contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            contentObserver
        )
    }

    /**
     * Deactivates the content observer
     */
    fun stopListeningForScreenshots() {
        context.contentResolver.unregisterContentObserver(contentObserver)
    }

    /**
     * Shows a simple dialog alerting the user about the screenshot, once at a time
     */
    @SuppressLint("CheckResult")
    private fun showScreeshotDialog() {
        // Both alertShown and the dialog listeners run on the main thread, so repeated
        // notifications while a dialog is visible never stack a second dialog.
        if (alertShown) {
            return
        }
        alertShown = true
        val dialogBuilder = AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.trying_to_screenshot))
            .setMessage(context.getString(R.string.screenshot_message))
            .setPositiveButton(context.getString(R.string.presence_sdk_tickets_cannot_transfer_resale_button_label)) { dialog, _ ->
                dialog.dismiss()
            }
            .setOnCancelListener {
                // Cancel and dismiss both clear the flag, so whichever way the dialog closes, the
                // next change can show it again.
                alertShown = false
            }
            .setOnDismissListener {
                alertShown = false
            }
            .create()
        dialogBuilder.show()
    }
}
