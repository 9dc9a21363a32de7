/*
 * Builds date and time picker dialogs from the materialdatetimepicker library. It wraps the
 * caller's lambda in DatePickerCallback or TimePickerCallback and chooses which value each dialog
 * starts on.
 */
package com.lordedex.platform.util

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import java.util.Calendar

class DateTimePickersUtil {

    companion object {

        /**
         * The start time is initialSelectedTime if given, else the first selectable time, else the
         * dialog default; false turns off 24-hour mode, and selectableTimes only supplies the
         * start value here.
         */
        fun createTimePicker(initialSelectedTime: Timepoint?, selectableTimes: Array<Timepoint>, onTimeSet: (TimePickerDialog, Int, Int, Int) -> Unit): TimePickerDialog {
            val timePickerCallback = TimePickerCallback(onTimeSet)
            return when {
                initialSelectedTime != null -> TimePickerDialog.newInstance(timePickerCallback, initialSelectedTime.hour, initialSelectedTime.minute, false)
                selectableTimes.isNotEmpty() ->  TimePickerDialog.newInstance(timePickerCallback, selectableTimes[0].hour, selectableTimes[0].minute, false)
                else -> TimePickerDialog.newInstance(timePickerCallback, false)
            }
        }

        /**
         * The start date follows the same order: initialSelectedDate, then selectableDates[0],
         * then the library default; selectableDates is not applied to the dialog here.
         */
        fun createDatePicker(initialSelectedDate: Calendar?, selectableDates: Array<Calendar>, onDateSet: (DatePickerDialog, Int, Int, Int) -> Unit): DatePickerDialog {
            val datePickerCallback = DatePickerCallback(onDateSet)
            return when {
                initialSelectedDate != null -> DatePickerDialog.newInstance(datePickerCallback, initialSelectedDate)
                selectableDates.isNotEmpty() -> DatePickerDialog.newInstance(datePickerCallback, selectableDates[0])
                else -> DatePickerDialog.newInstance(datePickerCallback)
            }
        }
    }
}
