/*
 * Picks the locale to use for the web: it loads the web locales allowed for the current Apigee
 * locale, tries an exact language-and-country match against the user's top preference, then a
 * language-only match across all preferences in order, and otherwise takes the first allowed
 * locale.
 */
package com.dranotix.presencesdk.util.locale

import java.util.Locale

class GetLocale(private val localeResourcesProvider: LocaleResourcesProvider, private val localeDelegate: LocaleDelegate){

    fun determineValidLocale(): Locale
    {
        val supportedWebLocalesForCurrentApigeeLocale = localeDelegate.loadSupportedWebLocales(localeResourcesProvider.apigeeCurrentLocale)
        // Throws if the delegate returns an empty list; each branch in LocaleDelegateImpl returns
        // at least one locale.
        val defaultWebLocale = supportedWebLocalesForCurrentApigeeLocale.first()
        val localesPreferredByUser = localeDelegate.loadUsersPreferredLocales()
        // If the device reports no preferences, the exact pass compares against en-US instead.
        val preferredUserLocale = localesPreferredByUser.getOrElse(0) { FALLBACK_LOCALE }

        //exact locale comparison
        for (webLocale: Locale in supportedWebLocalesForCurrentApigeeLocale){
            if(preferredUserLocale.language == webLocale.language && preferredUserLocale.country == webLocale.country){
                return webLocale
            }
        }

        //less accurate locale comparison
        for (preferredLocale: Locale in localesPreferredByUser){
            for(webLocale: Locale in supportedWebLocalesForCurrentApigeeLocale) {
                // Example: Apigee "en-AU" with preferences [fr-FR, en-GB] has no exact match, and
                // fr matches nothing, so en-GB's language matches en-au, which is returned.
                if (preferredLocale.language == webLocale.language) {
                    return webLocale
                }
            }
        }

        //return a default locale matching current apigee locale for the web.
       return defaultWebLocale
    }
}
