package com.cynetor.vnwebsdk.view

import android.content.Context

import com.cynetor.vnwebsdk.models.BridgeDataConfig
import com.cynetor.vnwebsdk.types.BridgeDataMethod

/**
 * Implementation of the WebViewFragment.JsBridgeInterface.  This implementation is responsible for
 * overriding the methods to define the actual behavior
 *
 * @property fragment - the fragment  that is hosting the webview
 * @property context - the context of the webview
 *
 */
class JsBridgeInterfaceImpl(
  private val fragment: WebViewFragment,
  context: Context,
  superContext: Context
): WebViewFragment.JsBridgeInterface(superContext) {
  /**
   * Routes each bridge message to the hosting fragment by its method. A method with no branch here
   * is silently ignored.
   */
  override fun onDataReceived(config: BridgeDataConfig) {
    when (config.method) {
      BridgeDataMethod.SET_BRIGHTNESS_LEVEL -> {
        fragment.setBrightnessLevel(config)
      }
      BridgeDataMethod.REQUEST_LOCATION -> {
        fragment.checkLocation()
      }
      BridgeDataMethod.ANALYTICS_EVENT -> {
        fragment.handleAnalyticsEvent(config)
      }
      BridgeDataMethod.SDK_PAYMENT_REQUEST -> {
        fragment.handleSDKPaymentRequest(config)
      }
      BridgeDataMethod.SDK_MODAL_OPEN -> {
        fragment.handleSDKModalOpen(config)
      }
      else -> {}
    }
  }
}
