/*
 * Turns a package's duration into display text through ActivityHelper, using a Joda Period.
 */
package app.payment

import android.content.res.Resources
import com.lordedex.platform.util.ActivityHelper
import com.lordedex.poconos.interfaces.models.Package
import org.joda.time.Period

fun Package.getDurationInHoursAndMinutes(resources: Resources) : String {
    // Joda's Period(long) takes milliseconds, hence the factor of 1000.
    return ActivityHelper.formatDuration(resources, Period(duration * 1000))
}
