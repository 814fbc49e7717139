/*
 * Turns the date fields of an event-list entry into display text, times until start or end, and
 * relative countdown text. Every formatter resolves the event's zone id with
 * getTimeZoneIfAvailable, builds a Date with getEventDateTime, and renders it through
 * getDateString and getTimeString in that zone. Override texts replace computed values, and any
 * parse failure falls back to the raw override text or an empty string rather than throwing. The
 * parse helper calls setTimeZone on the format object it is given, so each call sets the zone
 * immediately before parsing and leaves that zone set afterwards.
 */
package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.TmxConstants;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("WeakerAccess")
public class DateUtil {
    private static final String TIMEZONE_UTC = "UTC";

    /**
     * Patterns for date and time display, built with the default locale. Hour-only "h a" is chosen
     * when the minute is zero, so 19:00 renders as 7 PM and 19:30 as 7:30 PM.
     */
    private static final String FORMAT_DATE = "EEE, MMM d";
    private static final String FORMAT_DATE_FRENCH = "EEE dd MMM";
    private static final String FORMAT_HOUR = "h a";
    private static final String FORMAT_HOUR_MINUTE = "h:mm a";

    private static final String SEPARATOR_DATE_TIME = ", ";
    private static final String SEPARATOR_START_END = " - ";

    /**
     * Zero doubles as the "unknown" result of getMillisToEvent. An event starting exactly now
     * therefore reads as unavailable in isGameDay.
     */
    public static final int NOT_AVAILABLE = 0;
    public static final int MILLIS_ONE_SECOND = 1000;
    public static final int MILLIS_ONE_MINUTE = 60000;
    public static final int MILLIS_ONE_HOUR = 3600000;
    public static final int MILLIS_ONE_DAY = 86400000;

    /**
     * A positive result means the start is still in the future and a negative one means it has
     * passed. The result is 0 when no UTC start string is present or it cannot be parsed.
     */
    public static long getMillisToEventStart(TmxEventListResponseBody.EventDate eventDate) {
        return getMillisToEvent(eventDate, true);
    }

    public static long getMillisToEventEnd(TmxEventListResponseBody.EventDate eventDate) {
        return getMillisToEvent(eventDate, false);
    }

    /**
     * Only the UTC strings are read here, not the local date/time fields. An event that has only
     * local fields always yields 0.
     */
    private static long getMillisToEvent(TmxEventListResponseBody.EventDate eventDate, boolean isStartDate) {
        if (eventDate == null) {
            return 0;
        }

        String eventTime = isStartDate ? eventDate.mDateTimeUtc : eventDate.mEndDatetimeUtc;
        if (TextUtils.isEmpty(eventTime)) {
            return 0;
        }
        Date dateTimeUtc = parseToDateInSystemTimeZone(TmxConstants.DATE_TIME_FORMAT, eventTime,
            TimeZone.getTimeZone(TIMEZONE_UTC));
        if (dateTimeUtc == null) {
            return 0;
        }
        // Example: a start one hour from now gives about 3,600,000.
        return dateTimeUtc.getTime() - new Date().getTime();
    }

    /**
     * Builds the text from the pattern "startDate, startTime", and for multi-day events appends "
     * - endDate, endTime". Any empty piece is dropped together with its separator.
     */
    public static String getFormattedDate(TmxEventListResponseBody.EventDate eventDate) {
        if (eventDate == null) {
            return "";
        }

        String formattedDate = "";
        // The zone is null when the id is unknown, and getDateString and getTimeString then return
        // "". In that case only override texts can produce output.
        TimeZone timeZone = getTimeZoneIfAvailable(eventDate);
        Date eventStartDate = getEventStartDate(eventDate);

        // Part 1, start time
        String startDate = getFormattedTimeZoneDate(eventDate, timeZone, eventStartDate);
        String startTime = getFormattedTimeZoneTime(eventDate, timeZone, eventStartDate);

        formattedDate += startDate;
        // The ", " separator is added only when both the date and the time are present.
        if (TextUtils.isEmpty(formattedDate) || TextUtils.isEmpty(startTime)) {
            // No separator needed, just startDate or startTime
        } else {
            formattedDate += SEPARATOR_DATE_TIME;
        }
        formattedDate += startTime;

        // Part 2, end time, only if multidayEvent
        if (!eventDate.mIsMultiDayEvent) {
            return formattedDate;
        }

        // With no start part at all, the end part is suppressed as well, so the text never begins
        // with " - ".
        if (TextUtils.isEmpty(formattedDate)) {
            return formattedDate;
        }

        Date eventEndDate = getEventEndDate(eventDate);

        String endDate = getFormattedTimeZoneDate(eventDate, timeZone, eventEndDate);
        String endTime = getFormattedTimeZoneTime(eventDate, timeZone, eventEndDate);
        String endPart = endDate;
        // The end part follows the same rule: its separator appears only when both the end date
        // and the end time exist.
        if (!TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(endTime)) {
            endPart += SEPARATOR_DATE_TIME;
        }
        endPart += endTime;

        if (TextUtils.isEmpty(endPart)) {
            // No end part available, keep the start part only
        } else {
            // End date + end time
            formattedDate += SEPARATOR_START_END + endPart;
        }

        return formattedDate;
    }

    /**
     * This variant takes the time pattern from localized resources. For multi-day events it shows
     * only "startDate - endDate" without times. When the start text is empty, it retries from the
     * raw date-time strings in the event's zone or the default zone.
     */
    public static String getFormattedDate(Context context, TmxEventListResponseBody.EventDate eventDate) {
        if (eventDate == null) {
            return "";
        }

        String formattedDate = "";
        TimeZone timeZone = getTimeZoneIfAvailable(eventDate);
        Date eventStartDate = getEventStartDate(eventDate);

        // Part 1, start time
        String startDate = getFormattedTimeZoneDate(eventDate, timeZone, eventStartDate);
        String startTime = getFormattedTimeZoneTime(context, eventDate, timeZone, eventStartDate);

        formattedDate += startDate;
        // For a multi-day event the start time is computed but never appended, so an event whose
        // only start value is a time yields an empty start and falls through to the raw-string
        // fallback.
        if (TextUtils.isEmpty(formattedDate) || TextUtils.isEmpty(startTime)) {
            // No separator needed, just startDate or startTime
        } else if (eventDate.mIsMultiDayEvent) {
            // Multi-day events show only the date range, without start time
        } else {
            formattedDate += SEPARATOR_DATE_TIME;
        }

        if (eventDate.mIsMultiDayEvent) {
        } else {
            formattedDate += startTime;
        }


        if (!TextUtils.isEmpty(formattedDate)) {
        } else {
            formattedDate = tryGetFormattedDateFromAvailableDatetimes(eventDate.mDateTime, eventDate.mDateTimeUtc, eventDate.mTimeZone);
        }

        // Part 2, end date, only if multidayEvent
        if (!eventDate.mIsMultiDayEvent) {
            return formattedDate;
        }

        if (TextUtils.isEmpty(formattedDate)) {
            return formattedDate;
        }

        // The end date is rendered in the same zone as the start. An unknown zone id leaves
        // endDate empty and triggers the raw-string fallback below.
        Date eventEndDate = getEventEndDate(eventDate);

        String endDate = getFormattedTimeZoneDate(eventDate, timeZone, eventEndDate);

        if (!TextUtils.isEmpty(endDate)) {
        } else {
            endDate = tryGetFormattedDateFromAvailableDatetimes(eventDate.mEndDateTime, eventDate.mEndDatetimeUtc, eventDate.mTimeZone);
        }

        if (TextUtils.isEmpty(endDate)) {
            // No end date available, keep the start part only
        } else {
            formattedDate += SEPARATOR_START_END + endDate;
        }

        return formattedDate;
    }

    /**
     * An override time is parsed with TIME_FORMAT and shown in the standard h/h:mm pattern. If it
     * does not parse, the raw override text is shown. Otherwise, when the event has any start time
     * field and no full start Date was resolved, the bare mTime is parsed on its own.
     */
    private static String getFormattedTimeZoneTime(TmxEventListResponseBody.EventDate eventDate, TimeZone timezone, Date eventStartDate) {
        String startTime = "";
        if (eventDate.mHasTimeOverride && !TextUtils.isEmpty(eventDate.mTimeOverrideText)) {
            // If possible parse the time and display it localized
            Date startTimeOverride = parseToDateInSystemTimeZone(TmxConstants.TIME_FORMAT, eventDate.mTimeOverrideText, timezone);
            startTime = getTimeString(startTimeOverride, timezone);
            // If not, display the timeOverrideText as it is
            if (TextUtils.isEmpty(startTime)) {
                startTime = eventDate.mTimeOverrideText;
            }
        } else if (hasStartTime(eventDate)) {
            if (eventStartDate == null) {
                eventStartDate = !TextUtils.isEmpty(eventDate.mTime)
                    ? parseToDateInSystemTimeZone(TmxConstants.TIME_FORMAT, eventDate.mTime, timezone) : null;
            }

            startTime = getTimeString(eventStartDate, timezone);
        }
        return startTime;
    }

    /**
     * Same selection as the overload above, but the output pattern comes from string resources
     * through the Context.
     */
    private static String getFormattedTimeZoneTime(Context context, TmxEventListResponseBody.EventDate eventDate, TimeZone timezone, Date eventStartDate) {
        String startTime = "";
        if (eventDate.mHasTimeOverride && !TextUtils.isEmpty(eventDate.mTimeOverrideText)) {
            // If possible parse the time and display it localized
            startTime = parseDateTimeStartOverride(context, eventDate, timezone);
        } else if (hasStartTime(eventDate)) {
            if (eventStartDate == null) {
                eventStartDate = !TextUtils.isEmpty(eventDate.mTime)
                        ? parseToDateInSystemTimeZone(TmxConstants.TIME_FORMAT, eventDate.mTime, timezone) : null;
            }

            startTime = getTimeString(context, eventStartDate, timezone);
        }
        return startTime;
    }

    /**
     * A parse failure or a null zone makes getTimeString return "", so the override text is
     * returned unchanged.
     */
    private static String parseDateTimeStartOverride(Context context, TmxEventListResponseBody.EventDate eventDate, TimeZone timezone) {
        Date startTimeOverride = parseToDateInSystemTimeZone(TmxConstants.TIME_FORMAT, eventDate.mTimeOverrideText, timezone);
        String startTime = getTimeString(context, startTimeOverride, timezone);
        if(TextUtils.isEmpty(startTime)) {
            String dateTime = eventDate.mTimeOverrideText;
            return dateTime;
        }else{
            return startTime;
        }
    }

    /**
     * An override date that parses with DATE_FORMAT is reformatted by locale, and one that does
     * not parse is shown verbatim. Without an override, the given Date is formatted, and a null
     * Date yields "".
     */
    private static String getFormattedTimeZoneDate(TmxEventListResponseBody.EventDate eventDate, TimeZone timezone, Date eventStartDate) {
        String startDate;

        if (eventDate.mHasDateOverride && !TextUtils.isEmpty(eventDate.mDateOverrideText)) {
            // If possible parse the date and display it localized
            Date startDateOverride = parseToDateInSystemTimeZone(
                TmxConstants.DATE_FORMAT, eventDate.mDateOverrideText, timezone);
            startDate = getDateString(startDateOverride, timezone);
            // If not, display the dateOverrideText as it is
            if (TextUtils.isEmpty(startDate)) {
                startDate = eventDate.mDateOverrideText;
            }
        } else {
            startDate = getDateString(eventStartDate, timezone);
        }
        return startDate;
    }

    public static Date getEventStartDate(TmxEventListResponseBody.EventDate eventDate) {
        return getEventDateTime(eventDate, true);
    }

    public static Date getEventEndDate(TmxEventListResponseBody.EventDate eventDate) {
        return getEventDateTime(eventDate, false);
    }

    /**
     * Sources are tried in a fixed order: the UTC string first, then dateTime, then date plus an
     * optional time. Each later step runs only while the result is still null, so a present but
     * unparsable UTC string still lets the local fields be used.
     */
    private static Date getEventDateTime(TmxEventListResponseBody.EventDate eventDate, boolean isStartDate) {
        if (eventDate == null) {
            return null;
        }

        Date eventDateTime = null;
        TimeZone timeZone = getTimeZoneIfAvailable(eventDate);
        String dateTime = isStartDate ? eventDate.mDateTime : eventDate.mEndDateTime;
        String dateTimeUtc = isStartDate ? eventDate.mDateTimeUtc : eventDate.mEndDatetimeUtc;
        String date = isStartDate ? eventDate.mDate : eventDate.mEndDate;
        String time = isStartDate ? eventDate.mTime : eventDate.mEndTime;

        // If UTC exists, use it as it is. No need to parse based on timeZone
        if (TextUtils.isEmpty(dateTimeUtc)) {
        } else {
            eventDateTime = parseToDateInSystemTimeZone(TmxConstants.DATE_TIME_FORMAT, dateTimeUtc, TimeZone.getTimeZone(TIMEZONE_UTC));
        }

        // No UTC, check dateTime
        if (eventDateTime != null) {
        } else if (TextUtils.isEmpty(dateTime)) {
        } else {
            // A trailing "Z" marks the dateTime as UTC
            if (dateTime.endsWith("Z")) {
                // A dateTime ending in "Z" is read as UTC regardless of the event's zone.
                // Otherwise it is read in the venue zone.
                eventDateTime = parseToDateInSystemTimeZone(TmxConstants.DATE_TIME_FORMAT, dateTime, TimeZone.getTimeZone(TIMEZONE_UTC));
            } else {
                eventDateTime = parseToDateInSystemTimeZone(TmxConstants.DATE_TIME_FORMAT, dateTime, timeZone);
            }
        }

        // No dateTime, check date and time separate
        if (eventDateTime != null) {
        } else if (TextUtils.isEmpty(date)) {
        } else {
            // Only the hour and minute of the separately parsed time are copied onto the parsed
            // date. If the time is missing or unparsable, the result stays at the date's parsed
            // time of day.
            eventDateTime = parseToDateInSystemTimeZone(TmxConstants.DATE_FORMAT, date, timeZone);

            if (eventDateTime == null) {
            } else if (TextUtils.isEmpty(time)) {
            } else {
                Date timeParsed = parseToDateInSystemTimeZone(TmxConstants.TIME_FORMAT, time, timeZone);
                if (timeParsed == null) {
                } else {
                    // Both calendars use the venue zone, so a time string such as 19:30 lands at
                    // 19:30 local to the venue on the parsed day.
                    Calendar dateCal = Calendar.getInstance(timeZone);
                    dateCal.setTime(eventDateTime);

                    Calendar timeCal = Calendar.getInstance(timeZone);
                    timeCal.setTime(timeParsed);
                    dateCal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
                    dateCal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));

                    eventDateTime = dateCal.getTime();
                }
            }
        }

        return eventDateTime;
    }

    /**
     * True if any start source exists, even one that later fails to parse. The caller then may
     * produce "".
     */
    static boolean hasStartTime(TmxEventListResponseBody.EventDate eventDate) {
        if (eventDate == null) {
            return false;
        }
        return !TextUtils.isEmpty(eventDate.mDateTimeUtc)
                || !TextUtils.isEmpty(eventDate.mDateTime)
                || !TextUtils.isEmpty(eventDate.mTime);
    }

    static boolean hasEndTime(TmxEventListResponseBody.EventDate eventDate) {
        if (eventDate == null) {
            return false;
        }
        return !TextUtils.isEmpty(eventDate.mEndDatetimeUtc)
                || !TextUtils.isEmpty(eventDate.mEndDateTime)
                || !TextUtils.isEmpty(eventDate.mEndTime);
    }

    /**
     * Reads the minute in the given zone, so the choice between the hour and hour-minute patterns
     * follows venue time and not the device zone.
     */
    static boolean hasMinutes(Date date, TimeZone timeZone) {
        if (date == null) {
            return false;
        }
        Calendar cal = Calendar.getInstance(timeZone);
        if (cal == null) {
            return false;
        }
        cal.setTime(date);
        return cal.get(Calendar.MINUTE) > 0;
    }

    /**
     * The date pattern depends on the default locale's language. Output is in the given zone, and
     * either argument being null yields "".
     */
    static String getDateString(Date date, TimeZone timeZone) {
        if (date == null) {
            return "";
        }
        if (timeZone == null) {
            return "";
        }
        DateFormat dfVenueDate = getDateFormatByLocale();
        dfVenueDate.setTimeZone(timeZone);
        return dfVenueDate.format(date);
    }

    static String getTimeString(Date date, TimeZone timeZone) {
        if (date == null) {
            return "";
        }
        if (timeZone == null) {
            return "";
        }
        String timeFormat;
        if (hasMinutes(date, timeZone)) {
            timeFormat = FORMAT_HOUR_MINUTE;
        } else {
            timeFormat = FORMAT_HOUR;
        }
        // A new format is created on every call, so no formatter state is shared between calls.
        DateFormat dfVenueTime = new SimpleDateFormat(timeFormat);
        dfVenueTime.setTimeZone(timeZone);
        return dfVenueTime.format(date);
    }

    /**
     * Same rule as getTimeString, but the two patterns come from string resources, so each locale
     * can supply, for example, a 24-hour format.
     */
    private static String getTimeString(Context context, Date date, TimeZone timeZone) {
        if (date == null) {
            return "";
        }
        if (timeZone == null) {
            return "";
        }
        String timeFormat;
        DateFormat dfVenueTime;

        if (hasMinutes(date, timeZone)) {
            timeFormat = context.getString(R.string.presence_sdk_national_time_format_hour_minute);
            dfVenueTime = new SimpleDateFormat(timeFormat);
        } else {
            timeFormat = context.getString(R.string.presence_sdk_national_time_format_hour);
            dfVenueTime = new SimpleDateFormat(timeFormat);
        }

        dfVenueTime.setTimeZone(timeZone);
        return dfVenueTime.format(date);
    }

    /**
     * Returns null when the text is null or does not parse, logging the message. Callers treat
     * null as "field absent" and move on to their next source.
     */
    static Date parseToDateInSystemTimeZone(DateFormat dateFormat, String date, TimeZone timeZoneOfGivenDate) {
        Date parsedDate;
        try {
            dateFormat.setTimeZone(timeZoneOfGivenDate);
            parsedDate = dateFormat.parse(date);
        } catch (ParseException|NullPointerException e) {
            Log.e("parseToDateInSystemTimeZone", "Message: " + e.getMessage());
            return null;
        }
        return parsedDate;
    }

    /**
     * Picks the largest whole unit below the interval, truncating downward. For example,
     * 10,900,000 ms is under one day and above two hours, so it divides to 3 and yields the hours
     * plural with 3.
     */
    public static String makeIntervalTimeText(Context context, long millisInterval) {
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();

        // Negative intervals, such as a start that has already passed, also take this branch. For
        // example, -5,000 ms becomes a seconds count of -5.
        if (millisInterval < MILLIS_ONE_MINUTE) {
            int secondsLeft = (int) (millisInterval / MILLIS_ONE_SECOND);

            return resources.getQuantityString(R.plurals.presence_sdk_seconds, secondsLeft, secondsLeft);
        }

        // From one minute up to just under two minutes, the singular form is requested with no
        // format argument. For example, 90,000 ms gives "1 minute" rather than a computed count.
        if (millisInterval < 2 * MILLIS_ONE_MINUTE) {
            return resources.getQuantityString(R.plurals.presence_sdk_minutes, 1);
        }

        if (millisInterval < MILLIS_ONE_HOUR) {

            int minutesLeft = (int) (millisInterval / MILLIS_ONE_MINUTE);

            return resources.getQuantityString(R.plurals.presence_sdk_minutes, minutesLeft, minutesLeft);
        }

        if (millisInterval < 2 * MILLIS_ONE_HOUR) {
            return resources.getQuantityString(R.plurals.presence_sdk_hours, 1);
        }

        if (millisInterval < MILLIS_ONE_DAY) {

            int hoursLeft = (int) (millisInterval / MILLIS_ONE_HOUR);

            return resources.getQuantityString(R.plurals.presence_sdk_hours, hoursLeft, hoursLeft);
        }

        if (millisInterval < 2 * MILLIS_ONE_DAY) {
            return resources.getQuantityString(R.plurals.presence_sdk_days, 1);
        }

        // At two days or more, the whole number of days is used. For example, 200,000,000 ms gives
        // 2.
        final int daysLeft = (int) (millisInterval / MILLIS_ONE_DAY);

        return resources.getQuantityString(R.plurals.presence_sdk_days, daysLeft, daysLeft);
    }

    /**
     * Returns defaultOnEmptyDate when there is no event or no usable UTC start.
     */
    public static boolean isGameDay(TmxEventListResponseBody.EventDate eventDate, boolean defaultOnEmptyDate) {
        long millisToEventStart = getMillisToEventStart(eventDate);

        if (eventDate == null) {
        } else if (millisToEventStart == NOT_AVAILABLE) {
        } else {
            // Game day means the start lies within half a day, 43,200,000 ms, either side of now.
            // For example, a start 5 hours ahead (18,000,000 ms) qualifies, while one 13 hours ago
            // does not.
            boolean isGameDay = Math.abs(millisToEventStart) < MILLIS_ONE_DAY / 2;
            if (eventDate.mIsMultiDayEvent && millisToEventStart < NOT_AVAILABLE) {
                // A started multi-day event counts as game day until it ends
                isGameDay = getMillisToEventEnd(eventDate) > NOT_AVAILABLE;
            }
            return isGameDay;
        }

        return defaultOnEmptyDate;
    }

    /**
     * Only ids that exactly match an entry in the platform's available ids are accepted. A null or
     * unknown id returns null instead of letting getTimeZone fall back to GMT.
     */
    static TimeZone getTimeZoneIfAvailable(TmxEventListResponseBody.EventDate eventDate) {
        List<String> availableIds = Arrays.asList(TimeZone.getAvailableIDs());

        TimeZone timeZone;
        if (eventDate == null) {
            timeZone = null;
        } else if (!availableIds.contains(eventDate.mTimeZone)) {
            timeZone = null;
        } else {
            timeZone = TimeZone.getTimeZone(eventDate.mTimeZone);
        }
        return timeZone;
    }

    /**
     * French uses "EEE dd MMM", and every other language uses "EEE, MMM d".
     */
    private static SimpleDateFormat getDateFormatByLocale() {
        Locale locale = Locale.getDefault();

        String format;
        if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
            format = FORMAT_DATE_FRENCH;
        } else {
            format = FORMAT_DATE;
        }
        return new SimpleDateFormat(format);
    }

    /**
     * Tries to format the date part (yyyy-MM-dd) of the given date time, falling back to the UTC one,
     * in the given time zone or the default one.
     */
    private static String tryGetFormattedDateFromAvailableDatetimes(String dateTime, String dateTimeUtc, String timeZone) {
        String formattedDate = "";
        try {
            // The pattern covers only the leading yyyy-MM-dd, and parse(String) ignores the rest
            // of the text; the date is parsed and formatted in tz.
            TimeZone tz = TextUtils.isEmpty(timeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
            SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
            dfDate.setTimeZone(tz);
            // The local dateTime is preferred, and the UTC string is used only when it is empty.
            // If both are empty, parse fails and the catch leaves the result as "".
            Date date = dfDate.parse(TextUtils.isEmpty(dateTime) ? dateTimeUtc : dateTime);
            formattedDate = getDateString(date, tz);
        }catch(Exception e){
            Log.e("tryGetFormattedDateFromAvailableDatetimes", "Message: " + e.getMessage());
        }
        return formattedDate;
    }
}
