/*
 * Converts Date to Joda DateTime and formats either type with a pattern string.
 * formatDateWithCustomizedText builds a date-and-time label from string resources. When the moment
 * falls on the current day, it puts the txt_today string in place of the date.
 */
package app.payment

import android.content.res.Resources
import android.text.format.DateUtils
import com.lordedex.platform.prirevia.usc.R
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.toDateTime() = DateTime(this)
fun Date.formatDate(format: String) = SimpleDateFormat(format).format(this)

fun DateTime.formatDate(format: String) = SimpleDateFormat(format).format(toDate())

fun DateTime.formatDateWithCustomizedText(resources: Resources): String {
    val dateFormatter = SimpleDateFormat(resources.getString(R.string.short_text_date), Locale.getDefault())
    val timeFormatter = SimpleDateFormat(resources.getString(R.string.short_time_format), Locale.getDefault())
    val date = dateFormatter.format(toDate())
    val time = timeFormatter.format(toDate())
    // millis is in epoch milliseconds, which DateUtils.isToday checks against the device's current
    // day.
    val dateTitle = if(DateUtils.isToday(millis)) resources.getString(R.string.txt_today) else date
    return String.format(resources.getString(R.string.txt_date_time_format), dateTitle, time)
}
