package com.cynetor.vnwebsdk.view

import android.location.Location

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.cynetor.vnwebsdk.models.BridgeDataConfig
import com.cynetor.vnwebsdk.types.BridgeDataMethod

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Callback used to resolve the requested location.  Sends the location back to the WebView as a
 * JS event
 *
 * @constructor Creates an instance of the LocationCallback class
 * @param fragment - Fragment in which the webview is being used
 */
class LastKnownLocationCallback (private val fragment: WebViewFragment): LocationCallback() {

  override fun onLocationResult(locationResult: LocationResult) {
    // Results that arrive while the fragment holds no locationRequest are dropped.
    if(fragment.locationRequest != null) {
      // An empty result returns before unregistering, so updates stay active and a later result
      // can still answer the page.
      @Suppress("SENSELESS_COMPARISON")
      if (locationResult == null || locationResult.locations.isEmpty()) {
        return
      }

      val location: Location = locationResult.lastLocation ?: return
      // Coordinates are sent as JSON strings, not numbers. For example, latitude 40.7 becomes
      // "40.7".
      val bridgeLat =
        Json.encodeToJsonElement(
          String.serializer(),
          location.latitude.toString()
        )
      val bridgeLon =
        Json.encodeToJsonElement(
          String.serializer(),
          location.longitude.toString()
        )
      val config = BridgeDataConfig(
        BridgeDataMethod.REQUEST_LOCATION,
        hashMapOf(
          "lat" to bridgeLat,
          "lon" to bridgeLon
        )
      )
      fragment.sendData(config)
      // Unregisters the fragment's callback once a location is sent, so each request gets one
      // reply.
      fragment.fusedLocationClient.removeLocationUpdates(fragment.locationCallback)
    }
  }
}
