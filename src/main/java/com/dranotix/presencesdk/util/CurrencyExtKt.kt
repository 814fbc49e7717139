/*
 * Formats price strings with a currency symbol. The symbol comes from the device locale, or from
 * an ISO currency code, and the code can be read from the first price-breakdown entry. Canadian
 * dollars get their own layout based on the device language.
 */
@file:JvmName("CurrencyExtKt")

package com.dranotix.presencesdk.util

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

const val CURRENCY_CODE_CANADA = "CAD"
const val CURRENCY_PREFIX_CANADA = "CA"

fun getLocaleBasedCurrencySymbol(): String {
    val currency = Currency.getInstance(Locale.getDefault())
    return currency.symbol
}

fun String.getFormattedPriceWithLocaleCurrency(): String = String.format("%s%s", getLocaleBasedCurrencySymbol(), this)
/**
 * The receiver is a currency code. The Canadian branch runs first; if it returns null, the symbol
 * is placed directly before formattedPrice with no space. A null or unknown code makes
 * Currency.getInstance throw a RuntimeException, which leaves the symbol empty.
 */
fun String?.getFormattedPriceWithCurrencyByLocale(originalPrice: String, formattedPrice: String): String {
    return this.getFormattedPriceWithCurrencyForCanada(originalPrice) ?: run {
        val symbol = try {
            Currency.getInstance(this).symbol
        } catch (e: RuntimeException) {
            ""
        }
        "%s%s".format(symbol, formattedPrice)
    }
}

/**
 * Applies only to exactly "CAD" with an English or French default language. "12.5" gives "CA
 * $12.50" in English and "12,50 $CA" in French. A non-numeric originalPrice throws
 * NumberFormatException from BigDecimal.
 */
private fun String?.getFormattedPriceWithCurrencyForCanada(originalPrice: String): String? {
    return if (this.equals(CURRENCY_CODE_CANADA)) {
        when (Locale.getDefault().language) {
            Locale.ENGLISH.language -> {
                val format: NumberFormat = NumberFormat.getCurrencyInstance(Locale.CANADA)
                "$CURRENCY_PREFIX_CANADA ${format.format(BigDecimal(originalPrice))}"
            }
            Locale.FRENCH.language -> {
                val format: NumberFormat = NumberFormat.getCurrencyInstance(Locale.CANADA_FRENCH)
                "${format.format(BigDecimal(originalPrice))}$CURRENCY_PREFIX_CANADA"
            }
            else -> null
        }
    } else {
        null
    }
}

/**
 * A null or empty list gives an empty code.
 */
fun List<TmxEventTicketsResponseBody.BreakdownPrice>?.getCurrencyFromPriceBreakdown(): String {
    return this?.firstOrNull()?.currency ?: ""
}
