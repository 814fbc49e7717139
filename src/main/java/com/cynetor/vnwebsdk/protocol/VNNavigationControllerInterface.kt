package com.cynetor.vnwebsdk.protocol

import com.cynetor.vnwebsdk.types.VNWebPageType

/**
 * Told when the web screen closes (registered with `VNNavigationController.addNavigationListener`).
 */
interface VNNavigationControllerInterface {
    fun vnFinish()

    fun vnFinish(pageType: VNWebPageType, originClass: String?)

    fun vnDidDismissWebView(pageType: VNWebPageType)
}
