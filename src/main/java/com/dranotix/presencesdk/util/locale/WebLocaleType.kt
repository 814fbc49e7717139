package com.dranotix.presencesdk.util.locale

/** The web markets whose locales the SDK knows ([getWebLocale]). */
enum class WebLocaleType {
    US, AU, NZ, UK, IE, MX, FR, NONE
}
