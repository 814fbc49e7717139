/*
 * Maps an Apigee locale string to its list of supported web locales, and copies the device's
 * preferred locales into a plain list in priority order.
 */
package com.dranotix.presencesdk.util.locale

import java.util.Locale

internal class LocaleDelegateImpl(private val localeResourcesProvider: LocaleResourcesProvider): LocaleDelegate {

    override fun loadSupportedWebLocales(locale: String): List<Locale>
    {
        // An unrecognised string gives NONE, whose result is just en-US; every branch returns a
        // non-empty list.
        return when (locale.getWebLocale()) {
            WebLocaleType.AU -> AU_LOCALES
            WebLocaleType.IE -> IE_LOCALES
            WebLocaleType.MX -> MX_LOCALES
            WebLocaleType.NZ -> NZ_LOCALES
            WebLocaleType.US -> US_LOCALES
            WebLocaleType.UK -> UK_LOCALES
            WebLocaleType.FR -> FR_LOCALES
            WebLocaleType.NONE -> {
                //If get to here then this is a problem with the Apigee locale or we have a gap
                listOf(FALLBACK_LOCALE)
            }
        }
    }

    override fun loadUsersPreferredLocales(): List<Locale>
    {
        val newLocales = mutableListOf<Locale>()
        val devicePreferredLocales = localeResourcesProvider.devicePreferredLocales
        // LocaleListCompat is read by index, and index 0 is the user's highest preference.
        for (i in 0 until devicePreferredLocales.size()) {
            newLocales.add(devicePreferredLocales[i])
        }

        return newLocales
    }
}
