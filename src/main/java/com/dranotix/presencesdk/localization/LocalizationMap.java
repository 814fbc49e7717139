/*
 * Looks up a localized string by key, falling back to the default map when the primary map has no
 * non-null value; the result is null if neither map has it.
 */
package com.dranotix.presencesdk.localization;

import java.util.Map;

public class LocalizationMap {
    private final Map<String, String> mStrings;
    private final Map<String, String> mDefaultStrings;

    public LocalizationMap(Map<String, String> strings, Map<String, String> defaultStrings) {
        mStrings = strings;
        mDefaultStrings = defaultStrings;
    }

    public String getString(String key) {
        if (mStrings.get(key) == null) {
            return mDefaultStrings.get(key);
        } else {
            return mStrings.get(key);
        }
    }
}
