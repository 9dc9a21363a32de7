/*
 * Turns millisecond durations into text through Joda Period and string resources, and converts
 * seconds to milliseconds.
 */
package app.payment

import android.content.Context
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.ActivityHelper
import org.joda.time.Period

fun Long.formatDurationInHours(context: Context) = ActivityHelper.formatDuration(context.resources, Period(this))

fun Long.formatHourMinute(context: Context): String {
    val period = Period(this)
    // Minutes below 10 get a zero passed as a separate format argument. For example, 1 h 5 min
    // gives the arguments 1, "0", 5.
    val minutesLeadingZero = if (period.minutes < 10) "0" else ""
    return context.getString(R.string.hour_and_minute_timer, period.hours, minutesLeadingZero, period.minutes)
}

fun Long.formatMinuteSecond(context: Context): String {
    val period = Period(this)
    val secondsLeadingZero = if (period.seconds < 10) "0" else ""
    return context.getString(R.string.minutes_and_seconds_timer, period.minutes, secondsLeadingZero, period.seconds)
}

/**
 * This is only the period's minutes field, not total minutes: 3,900,000 ms (1 h 5 min) gives 5.
 */
val Long.minutesPart
    get() = Period(this).minutes

val Int.intSecondsToMillis
    get() = (this * 1000)

val Long.secondsToMillis
    get() = this * 1000
