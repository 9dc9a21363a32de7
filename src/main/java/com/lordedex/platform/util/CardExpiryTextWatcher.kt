/*
 * Formats a card expiry as MM/yy while the user types into an EditText, and checks the finished
 * value against a date the caller supplies. afterTextChanged works by text length: one to four
 * characters add or restore the slash, and five characters are parsed and compared with
 * systemDate. Each setText made inside the callback re-enters afterTextChanged at once, so every
 * reformat is followed by a nested pass over the new text. lastInput and ignoreAutoValidationOnce
 * carry state between those passes. Results go to DateListener, and the end drawable shows an
 * error icon, a valid icon or nothing.
 */
package com.lordedex.platform.util

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.lordedex.platform.prirevia.usc.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CardExpiryTextWatcher(
    private val editText: EditText,
    private val systemDate: Date,
    private val listener: DateListener
) : TextWatcher {

    /**
     * Callbacks to the owner: the error message, the parsed expiry (the first day of its month),
     * and the raw length after every change, including nested ones.
     */
    interface DateListener {
        fun onExpiryError(message: String)
        fun onValidDate(date: Date)
        fun onInputLengthChanged(length: Int)
    }

    /**
     * Text left in the field after the previous callback. It tells a typed second digit apart from
     * a backspace over the slash, and it restores the field when the month is over 12.
     */
    private var lastInput = ""
    /**
     * Set only by addSlashIfNotAddedInMiddle. The next five-character validation pass clears it
     * and returns without validating.
     */
    private var ignoreAutoValidationOnce = false
    /**
     * Non-lenient, so a month such as 13 throws ParseException instead of rolling over into the
     * next year.
     */
    private val expiryDateFormat = SimpleDateFormat("MM/yy", Locale.getDefault()).apply {
        this.isLenient = false
    }

    /**
     * A null date changes nothing. A parsed MM/yy is the first day of that month at 00:00, and it
     * is compared with the first day of systemDate's month, so a card is valid through its month.
     */
    private fun validateCardIsNotExpired(date: Date?) {
        date?.let {
            if (it.before(expiryDateFormat.parse(expiryDateFormat.format(systemDate)))) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear, 0)
                val errorMessage = editText.context.getString(R.string.txt_card_expired)
                listener.onExpiryError(errorMessage)
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_valid, 0)
                listener.onValidDate(it)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun addSlashIfNotAddedInMiddle(s: String) {
        // Handles four characters with no slash, such as 1234, which becomes 12/34 with the cursor
        // after the month; the result is not validated until a later edit again leaves five
        // characters.
        if (!s.contains('/')) {
            val first = s.substring(0, 2)
            val second = s.substring(2, 4)
            // Must be set before setText, because the nested pass runs inside that call.
            ignoreAutoValidationOnce = true
            editText.setText("$first/$second")
            editText.setSelection(2)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun addSlashIfNotAddedAtEnd(s: String) {
        // Handles three characters with no slash, so 123 becomes 12/3 with the cursor at the end;
        // text such as 05/ from the one-digit handler already has its slash and is left alone.
        val ch = s[s.length - 1]
        if (ch != '/' && !s.contains('/')) {
            val first = s.substring(0, 2)
            editText.setText("$first/$ch")
            editText.setSelection(editText.text.toString().length)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun handleMonthInputForFirstCharacter(s: String) {
        // A single digit from 2 to 9 can only be a one-digit month, so 5 becomes 05/; 0 and 1
        // stay, because a second digit can follow.
        val month = Integer.parseInt(s)
        if (month in 2..11) {
            editText.setText("0" + editText.text + "/")
            editText.setSelection(editText.text.toString().length)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun handleMonthInputForSecondCharacter(newSubString: String) {
        // A slash in lastInput means the user just deleted it, for example from 12/ to 12, so no
        // slash is re-added and backspace can move past it.
        if (!lastInput.contains("/")) {
            val monthValue = Integer.parseInt(newSubString)
            // For 13 the field reverts to lastInput, 1, whose nested one-character pass leaves it
            // unchanged, and then the error is reported.
            if (monthValue > 12) {
                editText.setText(lastInput)
                editText.setSelection(editText.text.toString().length)
                // set the error drawable
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear, 0)
                // return error
                val errorMessage = editText.context.getString(R.string.txt_invalid_expiry_month_year_entered)
                listener.onExpiryError(errorMessage)
            } else {
                // 09 becomes 09/; the nested three-character pass sees the slash and changes
                // nothing.
                editText.setText("${editText.text}/")
                editText.setSelection(editText.text.toString().length)
            }
        }
    }

    private fun validateDateAndCallListener(s: String) {
        try {
            if (ignoreAutoValidationOnce) {
                // skip the change caused by the slash inserted in addSlashIfNotAddedInMiddle
                ignoreAutoValidationOnce = false
                return
            }

            // Only text with the slash at index 2 is parsed; five characters with the slash
            // elsewhere get no error.
            if (s[2] == '/') {
                val ccExpiry = expiryDateFormat.parse(s)
                validateCardIsNotExpired(ccExpiry)
            }
        } catch (pe: ParseException) {
            // set the error drawable
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear, 0)
            // return error
            val errorMessage = editText.context.getString(R.string.txt_invalid_expiry_month_year_entered)
            listener.onExpiryError(errorMessage)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // blank override
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // blank override
    }

    @SuppressLint("SetTextI18n")
    override fun afterTextChanged(s: Editable) {
        val newSubString = s.toString()
        // Reported before any reformatting, so a keystroke that triggers setText reports the typed
        // length and then the rewritten length.
        listener.onInputLengthChanged(s.length)

        // At length 5 the validation below may set the icon again after this clears it.
        if (s.length in 1..4) {
            // set the error drawable
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear, 0)
        } else {
            // empty or complete input: remove the drawable
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        when (s.length) {
            1 -> handleMonthInputForFirstCharacter(newSubString)
            2 -> handleMonthInputForSecondCharacter(newSubString)
            3 -> addSlashIfNotAddedAtEnd(newSubString)
            4 -> addSlashIfNotAddedInMiddle(newSubString)
            5 -> {
                // Validate the entire month/year is valid or not, should not be in the past.
                validateDateAndCallListener(newSubString)
            }
        }

        // Update 'last input', regardless of what input is allowed.
        lastInput = editText.text.toString()
    }

    companion object {
        /**
         * serverDate becomes systemDate, so expiry is judged against the given date, not the
         * device clock; each call registers another watcher on the field.
         */
        fun attach(editText: EditText, serverDate: Date, listener: DateListener) {
            editText.addTextChangedListener(CardExpiryTextWatcher(editText, serverDate, listener))
        }
    }
}
