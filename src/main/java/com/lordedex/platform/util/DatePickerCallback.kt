/*
 * Adapts a Kotlin lambda to the date picker's OnDateSetListener, passing the dialog, year, month
 * and day through unchanged.
 */
package com.lordedex.platform.util

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

internal class DatePickerCallback(private val callback: (DatePickerDialog, Int, Int, Int) -> Unit) :
        DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        callback(view, year, monthOfYear, dayOfMonth)
    }
}
