package app.payment

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * Extends edit text to handle clicking of drawable end.
 */
fun EditText.onDrawableEndClicked(onDrawableEndClicked: () -> Unit) {
    setOnTouchListener(object : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            if (event?.action == MotionEvent.ACTION_UP) {
                // compoundDrawables is ordered left, top, right, bottom, so index 2 is the right
                // drawable.
                if (compoundDrawables[2] != null) {
                    val drawableEnd = compoundDrawables[2] as Drawable
                    // A tap counts if it lands within the drawable's width of the right edge, e.g.
                    // view width 1000 and drawable width 48 means x of at least 952.
                    if (event.x >= width - drawableEnd.bounds.width()) {
                        onDrawableEndClicked()
                    }
                }
            }
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement.
            return false
        }
    })
}

/**
 * Provides a callback to after text is changed.
 * @param afterTextChanged Provides the current editable object
 */
fun EditText.afterTextChanged(afterTextChanged: (Editable) -> Unit) {
    // Only afterTextChanged is forwarded; the other two callbacks do nothing.
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            afterTextChanged.invoke(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    })
}
