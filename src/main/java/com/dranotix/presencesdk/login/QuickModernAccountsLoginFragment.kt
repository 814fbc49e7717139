package com.dranotix.presencesdk.login

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

private const val BACKEND_TYPE = "BACKEND_TYPE"

/**
 * Finds all URLSpans in the current text view and replaces them with a custom ClickableSpan which has a
 * callback that is triggered when the url is clicked.
 *
 * @param onClicked Callback that is triggered when one of the URLSpans in this TextView is
 * clicked.
 */
fun TextView.handleUrlClicks(onClicked: ((String) -> Unit)? = null) {
    val spannableString = SpannableStringBuilder.valueOf(text)
    val urlSpans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
    for (urlSpan in urlSpans) {
        val start = spannableString.getSpanStart(urlSpan)
        val end = spannableString.getSpanEnd(urlSpan)

        val urlClickableSpan =
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // With no callback, taps do nothing and the URL is not opened.
                    onClicked?.invoke(urlSpan.url)
                }
            }

        // The new span takes the URL span's exact range before the original is removed, so the
        // clickable area stays the same.
        spannableString.setSpan(urlClickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.removeSpan(urlSpan)
    }
    text = spannableString
    // ClickableSpan taps reach onClick only with a LinkMovementMethod.
    movementMethod = LinkMovementMethod.getInstance()
}
