package com.cynetor.vnwebsdk.types

import kotlinx.serialization.Serializable

/**
 * The methods of the messages exchanged with the web page over the JS bridge.
 */
@Serializable
enum class BridgeDataMethod {
    SDK_GO_BACK,
    SDK_PAYMENT_REQUEST,
    SET_BRIGHTNESS_LEVEL,
    REQUEST_LOCATION,
    ANALYTICS_EVENT,
    SDK_MODAL_OPEN
}
