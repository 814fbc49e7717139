/*
 * Builds the locale provider and delegate from one Context, and GetLocale shares the same
 * provider.
 */
package com.dranotix.presencesdk.util.locale

import android.content.Context

 class LocaleDependencies(context: Context) {

  private val localeResourcesProvider: LocaleResourcesProvider = LocaleResourcesProviderImpl(context)
  private val localeDelegate: LocaleDelegate = LocaleDelegateImpl(localeResourcesProvider)

  val getLocale: GetLocale = GetLocale(localeResourcesProvider, localeDelegate)
}
