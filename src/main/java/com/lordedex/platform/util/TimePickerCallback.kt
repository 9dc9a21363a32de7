/*
 * Adapts a Kotlin lambda to the time picker's OnTimeSetListener, passing the dialog, hour, minute
 * and second through unchanged.
 */
package com.lordedex.platform.util

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

internal class TimePickerCallback(private val callback: (TimePickerDialog, Int, Int, Int) -> Unit) :
        TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        callback(view, hourOfDay, minute, second)
    }
}
