package com.lordedex.platform.view

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.DateTimePickersUtil
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import org.joda.time.DateTime
import java.util.Calendar

/**
 * Sheet content for choosing a pick-up day (today and the next six days) and a time on the
 * quarter hour, later than now. The booking button hands the chosen moment on once both are set.
 */
class ScheduledRideRequestView(context: Context) : LinearLayout(context) {

    private var onCancel: () -> Unit = {}
    private var onDateTimeSelected: (DateTime) -> Unit = {}
    private var onSelectDate: (Array<Calendar>) -> Unit = {}
    private var onSelectTime: (Array<Timepoint>) -> Unit = {}
    private var selectedDate: Calendar? = null
    private var selectedTime: Timepoint? = null
    private val dateText = TextView(context)
    private val timeText = TextView(context)
    private val bookButton = DebouncingButton(context)

    init {
        orientation = VERTICAL
        dateText.setText(R.string.select_pickup_date_hint)
        timeText.setText(R.string.select_pickup_time_hint)
        dateText.setOnClickListener { onSelectDate(selectableDates()) }
        timeText.setOnClickListener { onSelectTime(selectableTimes()) }
        bookButton.setText(R.string.ok)
        bookButton.isEnabled = false
        bookButton.setOnClickListener { selectedDateTime()?.let(onDateTimeSelected) }
        val cancelButton = Button(context)
        cancelButton.setText(R.string.cancel)
        cancelButton.setOnClickListener { onCancel() }
        listOf(dateText, timeText, bookButton, cancelButton).forEach { addView(it) }
    }

    fun setOnCancelListener(listener: () -> Unit) {
        onCancel = listener
    }

    fun setOnDateTimeSelectedListener(listener: (DateTime) -> Unit) {
        onDateTimeSelected = listener
    }

    fun setOnSelectDateListener(listener: (Array<Calendar>) -> Unit) {
        onSelectDate = listener
    }

    fun setOnSelectTimeListener(listener: (Array<Timepoint>) -> Unit) {
        onSelectTime = listener
    }

    fun createDatePicker(onDateSet: (DatePickerDialog, Int, Int, Int) -> Unit): DatePickerDialog =
        DateTimePickersUtil.createDatePicker(selectedDate, selectableDates(), onDateSet)

    fun createTimePicker(onTimeSet: (TimePickerDialog, Int, Int, Int) -> Unit): TimePickerDialog =
        DateTimePickersUtil.createTimePicker(selectedTime, selectableTimes(), onTimeSet)

    /**
     * A new day drops a chosen time that is no longer selectable on it.
     */
    fun setSelectedDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        selectedDate = Calendar.getInstance().apply { clear(); set(year, monthOfYear, dayOfMonth) }
        if (selectedTime != null && selectableTimes().none { it == selectedTime }) selectedTime = null
        refresh()
    }

    fun setSelectedTime(hourOfDay: Int, minute: Int) {
        selectedTime = Timepoint(hourOfDay, minute)
        refresh()
    }

    private fun selectedDateTime(): DateTime? {
        val date = selectedDate ?: return null
        val time = selectedTime ?: return null
        return DateTime(date.timeInMillis).withTime(time.hour, time.minute, 0, 0)
    }

    private fun refresh() {
        selectedDate?.let { dateText.text = DateTime(it.timeInMillis).toString(context.getString(R.string.short_text_date)) }
        timeText.text = selectedTime?.let { DateTime().withTime(it.hour, it.minute, 0, 0).toString(context.getString(R.string.short_time_format)) }
            ?: context.getString(R.string.select_pickup_time_hint)
        bookButton.isEnabled = selectedDateTime() != null
    }

    private fun selectableDates(): Array<Calendar> = Array(7) { day ->
        Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, day) }
    }

    /**
     * Quarter hours of the chosen day (today when none is chosen); on today only those after now.
     */
    private fun selectableTimes(): Array<Timepoint> {
        val day = DateTime(selectedDate?.timeInMillis ?: System.currentTimeMillis()).withTimeAtStartOfDay()
        val now = DateTime()
        return (0 until 24 * 4).map { day.plusMinutes(it * 15) }
            .filter { it.isAfter(now) }
            .map { Timepoint(it.hourOfDay, it.minuteOfHour) }
            .toTypedArray()
    }
}
