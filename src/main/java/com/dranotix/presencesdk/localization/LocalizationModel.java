/*
 * Holds the localization table deserialized by Gson: a list of language entries, each with its own
 * strings and per-region string overrides. getStrings resolves a locale by trying an exact lang
 * match, then a language-prefix match merged with the region's overrides, then the "en" entry, and
 * finally an empty map. The lookup maps are rebuilt from the lists on each call.
 */
package com.dranotix.presencesdk.localization;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dranotix.presencesdk.util.Log;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LocalizationModel implements Serializable {
    @SerializedName("localisations")
    private List<Localizations> localizations;

    static class Localizations implements Serializable {
        @SerializedName("lang")
        private String lang = "";
        @SerializedName("strings")
        private Map<String, String> strings = new HashMap<>();
        @SerializedName("regions")
        private List<Region> regions = new ArrayList<>();
    }

    static class Region implements Serializable {
        @SerializedName("region")
        private String region = "";
        @SerializedName("strings")
        private Map<String, String> strings = new HashMap<>();
    }

    LocalizationModel() {
        localizations = new ArrayList<>();
    }

    static LocalizationModel fromJson(String jsonString) {
        Type type = new TypeToken<LocalizationModel>() {
        }.getType();
        Gson gson = new Gson();
        // On malformed JSON the error is logged and an empty model is returned instead of the
        // exception propagating.
        try {
            return gson.fromJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            Log.e("LocalizationModel", "fromJson: " + e.getMessage());
            return new LocalizationModel();
        }
    }

    Map<String, String> getStrings(String locale) {
        Map<String, LocalizationModel.Localizations> mapLocalizations = mapLocalizations();
        // An exact match needs the whole normalized locale, such as "en-gb", to equal an entry's
        // lang.
        Localizations localizations = mapLocalizations.get(locale);
        if (localizations != null) {
            return localizations.strings;
        } else {
            // String.split drops trailing empty parts, so "fr-" yields only "fr" with an empty
            // region, and "en-gb-x" has three parts so no region is used.
            String[] arrayOfLocale = getArrayOfLocale(locale);
            String languageCode = arrayOfLocale.length > 0 ? arrayOfLocale[0] : "";
            String regionCode = arrayOfLocale.length == 2 ? arrayOfLocale[1] : "";
            localizations = getLocalizationByLanguageCode(mapLocalizations, languageCode);
            if (localizations != null) {
                if (localizations.regions != null) {
                    Map<String, Region> mapRegions = mapRegions(localizations.regions);
                    Region region = mapRegions.get(regionCode);

                    // An unknown region becomes an empty Region, so the merge below just copies
                    // the language strings.
                    if (region == null) {
                        region = new Region();
                    }

                    // Region strings are merged into a copy of the language's map, so the overrides
                    // do not stay in this model for later lookups of other regions.
                    Map<String, String> strings = new HashMap<>(localizations.strings);
                    strings.putAll(region.strings);
                    return strings;
                } else {
                    return localizations.strings;
                }
            } else {
                // With no entry for the language, "en" is the fallback, and an empty map if that
                // is missing too.
                localizations = mapLocalizations.get("en");
                if (localizations == null) {
                    localizations = new Localizations();
                }
                return localizations.strings;
            }
        }
    }

    private Localizations getLocalizationByLanguageCode(Map<String, Localizations> mapLocalizations, String languageCode) {
        if (mapLocalizations.get(languageCode) != null) {
            return mapLocalizations.get(languageCode);
        }
        // Falls back to the first lang key that starts with the language, so "pt" matches "pt-pt";
        // HashMap order is unspecified, so with several such keys the one chosen is arbitrary, and
        // an empty language matches any key.
        for (Map.Entry<String, LocalizationModel.Localizations> entry : mapLocalizations.entrySet()) {
            if (entry.getKey().startsWith(languageCode)) {
                return mapLocalizations.get(entry.getKey());
            }
        }
        return null;
    }

    private Map<String, LocalizationModel.Localizations> mapLocalizations() {
        Map<String, LocalizationModel.Localizations> mapLocalizations = new HashMap<>();
        // Entries sharing a lang overwrite earlier ones, so the last in the list wins; mapRegions
        // does the same for regions.
        for (LocalizationModel.Localizations localizations : this.localizations) {
            mapLocalizations.put(localizations.lang, localizations);
        }
        return mapLocalizations;
    }

    private Map<String, Region> mapRegions(List<Region> regionsArray) {
        Map<String, Region> mapRegions = new HashMap<>();
        for (Region regions : regionsArray) {
            mapRegions.put(regions.region, regions);
        }
        return mapRegions;
    }

    private String[] getArrayOfLocale(String locale) {
        return locale.split("-");
    }
}
