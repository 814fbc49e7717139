/*
 * Lists the web locales each Apigee region supports and maps an Apigee locale string to its region
 * type; GetLocale treats each list's first entry as that region's default.
 */
package com.dranotix.presencesdk.util.locale

import java.util.Locale

 val US_LOCALES = listOf(
  Locale("en", "us"),
  Locale("en", "ca"),
  Locale("fr", "ca"),
  Locale("es", "us")
)

 val AU_LOCALES = listOf(
  Locale("en", "au"),
  Locale("en", "nz")
)

 val NZ_LOCALES = listOf(
  Locale("en", "nz"),
  Locale("en", "au")
)

 val UK_LOCALES = listOf(
  Locale("en", "gb")
)

 val IE_LOCALES = listOf(
  Locale("en", "ie")
)

 val MX_LOCALES = listOf(
  Locale("es", "mx"),
  Locale("en", "mx")
)

 val FR_LOCALES = listOf(
  Locale("fr", "ca"),
  Locale("en", "ca")
)

 /**
  * Used when the Apigee string is unrecognised, and as the top preference when the device reports
  * none.
  */
 val FALLBACK_LOCALE = Locale("en", "us")

 /**
  * The comparison ignores case, so "EN-au" gives AU, while "en_AU" gives NONE.
  */
 fun String.getWebLocale(): WebLocaleType {
   return when {
     this.equals("en-US", true) -> WebLocaleType.US
     this.equals("en-AU", true) -> WebLocaleType.AU
     this.equals("en-NZ", true) -> WebLocaleType.NZ
     this.equals("en-GB", true) -> WebLocaleType.UK
     this.equals("en-IE", true) -> WebLocaleType.IE
     this.equals("es-MX", true) -> WebLocaleType.MX
     this.equals("fr-CA", true) -> WebLocaleType.FR
     else -> WebLocaleType.NONE
   }
}
