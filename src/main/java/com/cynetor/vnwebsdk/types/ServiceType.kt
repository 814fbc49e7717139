package com.cynetor.vnwebsdk.types

import kotlinx.serialization.Serializable

/**
 * How a food order is served, pre-selected by `VNNavigationController.showFnB(serviceType, context)`.
 */
@Serializable
enum class ServiceType {
    PICKUP,
    DELIVERY
}
