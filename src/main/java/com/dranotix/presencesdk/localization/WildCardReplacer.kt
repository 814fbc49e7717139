package com.dranotix.presencesdk.localization

internal class WildCardReplacer {
    /**
     * replace in the string '%s' with the parameter {@link replacement}
     */
    fun replace(string: String, replacement: String): String {
        // Every '%s' is replaced, not only the first; other specifiers stay.
        return string.replace("%s", replacement)
    }
}
