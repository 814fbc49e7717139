/*
 * Turns an event's start and end data into display text and a Date, and checks its source.
 * getFormattedDate first returns placeholders for missing, TBA/TBD or multi-day starts, then
 * parses the UTC timestamps and shifts them into the event's time zone before formatting.
 */
package unnamed

import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData

import java.util.Date

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Uses !! throughout, so callers must first check that dates and eventStartData are non-null, as
 * getFormattedDate does.
 */
private fun DiscoveryEventDetailsData.isStartDateMissing(): Boolean {
    return this.dates()!!.eventStartData()!!.dateTBA() || this.dates()!!.eventStartData()!!.dateTBD()
}

fun DiscoveryEventDetailsData.getFormattedDate(): String {
    if (dates() == null || dates()!!.eventStartData() == null || dates()!!.eventStartData()!!.dateTime() == null) {
        return ""
    }

    // The event's own zone is preferred, falling back to the first venue's zone.
    val timezone = DateTimeZone.forID(dates()!!.timezone() ?: venueDataList()?.firstOrNull()?.timezone())

    if (isStartDateMissing()) {
        return "TBA"
    }

    if (dates()!!.spanMultipleDays()) {
        return "Multiple Dates and times"
    }

    val isoFormat =
        DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(DateTimeZone.forID("GMT"))
    val parsedStartDate = isoFormat.parseDateTime(dates()!!.eventStartData()!!.dateTime())
    val startDate: DateTime = parsedStartDate.withZone(timezone)
    val endDate = if (dates()!!.eventEndData()?.dateTime() != null) {
        isoFormat.parseDateTime(dates()!!.eventEndData()!!.dateTime())
            .withZone(timezone)
    } else {
        null
    }

    // A time is shown only when the start has a specific, known time and there is no end data.
    return if (!dates()!!.eventStartData()!!.noSpecificTime()
        && !dates()!!.eventStartData()!!.timeTBA()
        && (dates()!!.eventEndData() == null)
    ) {
        // For example, a 19:00 start prints as "7 PM" and a 19:30 start as "7:30PM".
        if (startDate.minuteOfHour().get() == 0) // no minutes so no need to display minutes
            DateTimeFormat.forPattern("EEE, MMM d, h a").print(startDate)
        else
            DateTimeFormat.forPattern("EEE, MMM d, h:mma").print(startDate)
    } else if (endDate != null && endDate.isAfter(startDate)) {
        val startDateFormat = DateTimeFormat.forPattern("EEE, MMM d").print(startDate) + '-' +
                DateTimeFormat.forPattern("EEE, MMM d").print(endDate)
        startDateFormat
    } else {
        DateTimeFormat.forPattern("EEE, MMM d").print(startDate)
    }
}

/**
 * Returns null when no start timestamp exists; the event's time zone plays no part.
 */
fun DiscoveryEventDetailsData.getGMTDate(): Date? {
    if (dates() == null || dates()!!.eventStartData() == null || dates()!!.eventStartData()!!.dateTime() == null) {
        return null
    }
    val isoFormat: DateTimeFormatter =
        DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(DateTimeZone.forID("GMT"))
    return isoFormat.parseDateTime(dates()!!.eventStartData()!!.dateTime()).toDate()
}

fun DiscoveryEventDetailsData.isThirdPartyEvent(): Boolean {
    // Case-insensitive match; a null source gives false.
    return "tmr".equals(source(), true)
}
