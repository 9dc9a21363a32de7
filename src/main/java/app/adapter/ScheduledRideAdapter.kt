/*
 * Supplies ride rows to the scheduled-list adapter it extends, and hands that parent the cancel
 * callback, which receives the chosen ScheduledRide.
 */
package app.adapter

import android.view.ViewGroup
import com.lordedex.platform.view.ListScheduledRideView
import com.lordedex.platform.view.ListScheduledView
import com.lordedex.poconos.interfaces.models.ScheduledRide

class ScheduledRideAdapter(onCancelPackageClick: (ScheduledRide) -> Unit) :
    ListScheduledAdapter(onCancelPackageClick) {
    override fun createScheduledView(parent: ViewGroup, viewType: Int): ListScheduledView {
        return ListScheduledRideView(parent.context)
    }
}
