package com.lordedex.platform.view

import android.content.Context
import android.widget.RelativeLayout
import com.lordedex.poconos.interfaces.models.ScheduledRide

/**
 * A row of a scheduled-rides list; onCancelClick is what the row's cancel action runs.
 */
abstract class ListScheduledView(context: Context) : RelativeLayout(context) {
    var onCancelClick: () -> Unit = {}

    abstract fun bind(ride: ScheduledRide)
}
