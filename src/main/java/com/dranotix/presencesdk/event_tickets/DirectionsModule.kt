/*
 * Builds a card module offering directions to a latitude and longitude. build returns a bare
 * ModuleBase when either coordinate is missing or exactly zero. Otherwise it adds a header image
 * and a left button whose click opens the Google Maps app at those coordinates.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Intent
import android.net.Uri
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.dranotix.presencesdk.R

class DirectionsModule(
    private val activity: AppCompatActivity,
    private val latitude: Float?,
    private val longitude: Float?
) {

    fun build(): ModuleBase {
        // Zero counts as missing, so a point on the equator or the prime meridian gets no
        // directions button.
        if (latitude == null || longitude == null || latitude == 0f || longitude == 0f) {
            return ModuleBase(activity)
        }

        val directionsModule = ModuleBase(activity)

        directionsModule.setHeader(ImageView(directionsModule.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(
                R.drawable.presence_sdk_directions_header
            )
        })

        directionsModule.setLeftButtonText(directionsModule.context.getString(
            R.string.precense_sdk_get_directions))

        directionsModule.setLeftClickListener { launchGoogleaMapsApp() }

        return directionsModule
    }

    private fun launchGoogleaMapsApp() {
        // For example, 40.7 and -74.0 give geo:0,0?z=16&q=40.7,-74.0, a search for the point at
        // zoom 16.
        val gmmIntentUri = Uri.parse("geo:0,0?z=16&q=$latitude,$longitude")
        val mapIntent =
            Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
                `package` = "com.google.android.apps.maps"
            }
        // When the Maps app is not installed, resolveActivity returns null and the tap does
        // nothing.
        if (mapIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(mapIntent)
        }
    }
}
