/*
 * Turns a system locale and an optional forced locale into one lowercase, hyphen-separated locale
 * string, falling back to "en" when neither gives a usable value.
 */
package com.dranotix.presencesdk.localization;

class LocalizationFormatter {
    static class FormattedLocale {
        private final String mFormattedLocale;

        private FormattedLocale(String formattedLocale){
            mFormattedLocale = formattedLocale;
        }

        public String getFormattedLocale() {
            return mFormattedLocale;
        }
    }

    LocalizationFormatter() {
    }

    // A forced locale contributes only its region; the language comes from the system locale.
    FormattedLocale format(String sL, String fL) {
        // Both null gives "en"; with no forced locale the system locale is normalized, or "en" if
        // it is empty.
        if (sL != null || fL != null) {
            if (fL == null) {
                if (sL.isEmpty()) {
                    return new FormattedLocale("en");
                } else {
                    sL = replaceAndLowerCase(sL);
                    return new FormattedLocale(sL);
                }
            }
            sL = sL == null ? "en" : sL;
            sL = replaceAndLowerCase(sL);
            fL = replaceAndLowerCase(fL);
            String[] forcedArray = fL.split("-");
            String forcedCountry = "";
            // Only a forced locale with exactly one hyphen yields a region, so sL "fr_FR" with fL
            // "en_GB" gives "fr-gb", while fL "de" gives "fr-" with a trailing hyphen.
            if (forcedArray.length == 2) {
                forcedCountry = forcedArray[1];
            }
            return new FormattedLocale(sL.split("-")[0].concat("-").concat(forcedCountry));
        }
        return new FormattedLocale("en");
    }

    private String replaceAndLowerCase(String string) {
        return string.replace("_", "-").toLowerCase();
    }
}
