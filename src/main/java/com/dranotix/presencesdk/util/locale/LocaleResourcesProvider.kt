package com.dranotix.presencesdk.util.locale

import androidx.core.os.LocaleListCompat

/** The device's preferred locales and the locale of the SDK configuration. */
interface LocaleResourcesProvider {
    val devicePreferredLocales: LocaleListCompat
    val apigeeCurrentLocale: String
}
