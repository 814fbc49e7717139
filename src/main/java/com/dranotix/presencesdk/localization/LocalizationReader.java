/*
 * Builds a LocalizationMap for a formatted locale by pairing that locale's strings from the local
 * repository with the strings the default localization reader gives for it. The built map and its
 * locale are kept in static fields, so every instance shares one cache entry. A repeat request for
 * the same locale returns the stored map without reading either source. getLocale and
 * getLocalizationMap expose that shared entry.
 */
package com.dranotix.presencesdk.localization;

import com.dranotix.presencesdk.base.Reader;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads localized strings for a locale from the local localization repository, backed by the strings of the default localization.
 * The last read locale and its strings are cached.
 */
class LocalizationReader implements Reader<LocalizationFormatter.FormattedLocale, LocalizationMap> {
    private LocalLocalizationRepository mLocalLocalizationRepository;
    private DefaultLocalizationReader mDefaultLocalizationReader;
    /**
     * Static, so it is shared by every instance; it changes only when read misses the cache.
     */
    private static String mLocale = "";
    private static LocalizationMap mStrings = new LocalizationMap(new HashMap<>(), new HashMap<>());

    public LocalizationReader(LocalLocalizationRepository localLocalizationRepository, DefaultLocalizationReader defaultLocalizationReader) {
        mLocalLocalizationRepository = localLocalizationRepository;
        mDefaultLocalizationReader = defaultLocalizationReader;
    }

    @Override
    public LocalizationMap read(LocalizationFormatter.FormattedLocale formattedLocale) {
        String locale = formattedLocale.getFormattedLocale();
        // The match ignores case, so a read for "EN-us" after "en-US" returns the cached map.
        if (mLocale.equalsIgnoreCase(locale)) {
            return mStrings;
        } else {
            Map<String, String> localeStrings = mLocalLocalizationRepository.fetch().getStrings(locale);
            Map<String, String> defaultStrings = mDefaultLocalizationReader.read(locale).getStrings(locale);
            // On a miss both sources are read, and the new map is stored before the locale is
            // recorded, replacing the single previous entry.
            mStrings = new LocalizationMap(localeStrings, defaultStrings);
            mLocale = locale;
            return mStrings;
        }
    }

    static String getLocale() {
        return mLocale;
    }

    static LocalizationMap getLocalizationMap() {
        return mStrings;
    }

}
