package com.cynetor.vnwebsdk.models

import com.cynetor.vnwebsdk.types.BridgeDataMethod
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Data passed over the bridge as [JsonElement] values
 *
 * @param method the [BridgeDataMethod] to apply, if any
 * @param data the data keyed by name
 */
@Serializable
data class BridgeDataConfig(
    var method: BridgeDataMethod? = null,
    var data: Map<String, JsonElement> = emptyMap(),
)
