package com.dranotix.presencesdk.util.locale

import java.util.Locale

/** The web locales a configured locale supports, and the user's preferred locales. */
interface LocaleDelegate {
    fun loadSupportedWebLocales(locale: String): List<Locale>

    fun loadUsersPreferredLocales(): List<Locale>
}
