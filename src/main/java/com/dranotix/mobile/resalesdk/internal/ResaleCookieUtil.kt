/*
 * Builds SORTC and SOTC cookie strings and writes them into the WebView CookieManager for a set of
 * fan-seller origins chosen by FanSellerDomain. addFanSellCookies writes SORTC with a fixed
 * placeholder value to every origin in the set, then SOTC carrying the access token. Both cookies
 * expire one hour after the string is built. The caller's callback is attached to only one write,
 * the SOTC write for the last origin.
 */
package com.dranotix.mobile.resalesdk.internal

import android.webkit.CookieManager
import android.webkit.ValueCallback

import java.util.Calendar

object ResaleCookieUtil {
  enum class FanSellerDomain {
    NA,
    INTL,
    US,
    CA
  }

  val na_nonProdDomainList = listOf(
    "https://.staging.fanseller-test.example",
    "https://.fanseller-test.example",
  )

  private val FAN_SELLER_NORTH_AMERICA_DOMAINS = setOf(
    "https://my.fanseller-us.example",
    "https://my.fanseller-ca.example",
  )
  private val FAN_SELLER_INTERNATIONAL_DOMAINS = setOf(
    "https://.fanseller-uk.example",
    "https://.fanseller-ie.example",
    "https://.fanseller-au.example",
    "https://.fanseller-nz.example",
  )
  private val FAN_SELLER_US_DOMAIN = setOf("https://my.fanseller-us.example")
  private val FAN_SELLER_CANADA_DOMAIN = setOf("https://my.fanseller-ca.example")

  /**
   * NA is the union of the US and CA sets. For example, INTL yields four origins and US yields
   * one.
   */
  fun getDomainSet(domain: FanSellerDomain) = when (domain) {
    FanSellerDomain.NA -> FAN_SELLER_NORTH_AMERICA_DOMAINS
    FanSellerDomain.INTL -> FAN_SELLER_INTERNATIONAL_DOMAINS
    FanSellerDomain.US -> FAN_SELLER_US_DOMAIN
    FanSellerDomain.CA -> FAN_SELLER_CANADA_DOMAIN
  }

  // Generates string `expires=d MMM yyyy HH:mm:ss GMT;` with expiration set to now plus one hour
  // toGMTString is deprecated
  @Suppress("DEPRECATION")
  private fun expiresString(): String {
    val cal = Calendar.getInstance()
    // An hour is added in local time, then rendered in GMT. A string built at 10:15 local gives
    // 11:15 local, written as GMT.
    cal.add(Calendar.HOUR, 1)
    return "expires=${cal.time.toGMTString()};"
  }

  fun getEmptySORTCCookie(): String {
    return "SORTC=----; ${expiresString()} path='/'; secure=1"
  }

  fun SOTCCookie(token: String): String {
    return "SOTC=$token; ${expiresString()} path='/'; secure=1"
  }

  fun addFanSellCookies(accessToken: String, method: ValueCallback<Boolean>, domains: FanSellerDomain) {
    // SORTC is written first and passes no callback, so the caller hears back only from the SOTC
    // write.
    addSORTCCookie(domains)
    addSOTCCookie(accessToken, method, domains)
  }

  fun addSOTCCookie(accessToken: String, method: ValueCallback<Boolean>, domains: FanSellerDomain) {
    val cookieManager = CookieManager.getInstance()
    val domainsSet = getDomainSet(domains)
    // setOf keeps insertion order, so last() is the last origin listed. For NA that is the CA
    // origin.
    domainsSet.forEach {
      // Only the write for the last domain reports back through the callback
      val value: ValueCallback<Boolean>? = if (it == domainsSet.last()) method else null
      cookieManager.setCookie(it, SOTCCookie(accessToken), value)
    }
  }

  fun addSORTCCookie(domains: FanSellerDomain) {
    val cookieManager = CookieManager.getInstance()
    getDomainSet(domains).forEach {
      // Written without a callback, so these writes are not reported back.
      cookieManager.setCookie(it, getEmptySORTCCookie(), null)
    }
  }
}
