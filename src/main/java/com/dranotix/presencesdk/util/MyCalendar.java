/*
 * Holds one shared Calendar, created at class load, that every caller reads through getInstance
 * and can replace through setCalendar.
 */
package com.dranotix.presencesdk.util;

import java.util.Calendar;

public class MyCalendar {

    private static Calendar calendar = Calendar.getInstance();

    private MyCalendar() {
    }

    public static Calendar getInstance() {
        return MyCalendar.calendar;
    }

    public static void setCalendar(Calendar calendar) {
        MyCalendar.calendar = calendar;
    }
}
