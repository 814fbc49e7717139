/*
 * Launches SellWebViewActivity for an event, an order or the edit of a posting, and forwards an
 * OAuth token to FanSellerRepository. Each launch first stores the caller's listener in a weak
 * reference, replacing the one from any earlier launch. navigationListener then hands that
 * listener back to later code.
 */
package com.dranotix.mobile.resalesdk

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity

import com.dranotix.mobile.resalesdk.internal.FanSellerRepository
import com.dranotix.mobile.resalesdk.ui.SellWebViewActivity

import java.lang.ref.WeakReference

object ResaleSdk {
  /**
   * Held weakly so the SDK does not keep the listener, often an activity, from being garbage
   * collected.
   */
  var resaleNavigationListener: WeakReference<ResaleSdkNavigationListener>? = null

  @JvmStatic
  fun startResaleWebviewWithEvent(
    context: AppCompatActivity,
    eventId: String,
    navigationListener: ResaleSdkNavigationListener,
  ) {
    // Set before startActivity, so the new listener is already in place when the screen starts.
    resaleNavigationListener = WeakReference(navigationListener)
    val intent = SellWebViewActivity.getIntentEvent(context, eventId)
    context.startActivity(intent)
  }

  @JvmStatic
  fun startResaleWebviewWithOrder(
    context: AppCompatActivity,
    orderId: String,
    navigationListener: ResaleSdkNavigationListener,
  ) {
    resaleNavigationListener = WeakReference(navigationListener)
    val intent = SellWebViewActivity.getIntentOrder(context, orderId)
    context.startActivity(intent)
  }

  /**
   * Accepts a plain Activity, where the other two launchers need an AppCompatActivity.
   */
  @JvmStatic
  fun editPostingWithResaleWebView(
    context: Activity,
    orderId: String,
    postingId: String,
    navigationListener: ResaleSdkNavigationListener,
  ) {
    resaleNavigationListener = WeakReference(navigationListener)
    val intent = SellWebViewActivity.getIntentPost(context, orderId, postingId)
    context.startActivity(intent)
  }

  @JvmStatic
  fun setAccessToken(oauth: String) {
    FanSellerRepository.setOauthToken(oauth)
  }

  /**
   * Null before any launch, or once the listener has been collected.
   */
  val navigationListener: ResaleSdkNavigationListener?
    get() = resaleNavigationListener?.get()
}
