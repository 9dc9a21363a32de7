/*
 * Parses and formats ISO 8601 timestamps through Gson's ISO8601Utils, and logs a warning for
 * strings whose fraction does not have seven characters.
 */
package app.util;

import android.util.Log;

import com.google.gson.internal.bind.util.ISO8601Utils;

import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class IsoDateUtil {
    private IsoDateUtil(){

    }

    public static Date parse(String utcTimestamp) throws java.text.ParseException {

        ParsePosition position = new ParsePosition(0);
        Date result = ISO8601Utils.parse(utcTimestamp,position);
        // Runs only after a successful parse; it logs but never rejects the string.
        warnOnUnexpectedFormat(utcTimestamp);
        return result;
    }

    private static TimeZone getTimeZoneOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeZone();
    }

    public static String format(Date date) {
        // Calendar.setTime leaves the calendar's zone unchanged, so this is always the default
        // zone; false drops milliseconds.
        return ISO8601Utils.format(date,false,getTimeZoneOf(date));
    }

    // Expects exactly seven characters after the decimal point.
    private static void warnOnUnexpectedFormat(String utcTimestamp) {
        int decimalSpot = utcTimestamp.indexOf('.');

        // Everything after the point counts, offset included. "x.1234567" passes (9 - 2 = 7),
        // while "x.123Z" warns (6 - 2 = 4), as does a missing or leading point.
        if(decimalSpot <= 0 || utcTimestamp.length() - (decimalSpot + 1) != 7) {
            Log.w( IsoDateUtil.class.getSimpleName(), String.format("Found a date-time string with an unexpected format: \"%1$s\"",utcTimestamp),new IllegalArgumentException());
        }
    }
}
