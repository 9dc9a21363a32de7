/*
 * A two-line option row that flips its checked state on each click and reports the new state to an
 * optional OnOptionSelectedListener. Construction inflates the layout into itself, reads both line
 * texts from styled attributes and copies them into the child TextViews, then installs the
 * internal click handler. setChecked, toggle and clicks all end in refreshDrawableState, which
 * adds the checked drawable state and recolors the text.
 */
package com.lordedex.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.res.Styleables
import app.databinding.ViewIds
import com.lordedex.platform.prirevia.usc.R

class CheckableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), Checkable {
    private var checked = false
    private val checkedState = intArrayOf(android.R.attr.state_checked)
    private var firstLineText: String? = null
    private var secondLineText: String? = null
    private var onOptionSelectedListener: OnOptionSelectedListener? = null
    /**
     * Toggles before notifying, so the listener receives the state after the click; an unchecked
     * row reports true.
     */
    private val onClickListener: (View) -> Unit = { view: View ->
        toggle()
        onOptionSelectedListener?.onOptionSelected(view, isChecked)
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.checkable_layout, this, true)
        setAttributes(attrs)
        setOnClickListener(onClickListener)
    }

    private fun initViews() {
        findViewById<TextView>(ViewIds.firstLine).text = firstLineText
        findViewById<TextView>(ViewIds.secondLine).text = secondLineText
    }

    override fun isChecked(): Boolean = checked

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Requests one extra slot so mergeDrawableStates has room to append state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) View.mergeDrawableStates(drawableState, checkedState)
        return drawableState
    }

    /**
     * Overridden so every drawable-state refresh, not only setChecked, also reapplies the text
     * colors.
     */
    override fun refreshDrawableState() {
        super.refreshDrawableState()
        updateTextColor()
    }


    override fun setChecked(checked: Boolean) {
        this.checked = checked
        refreshDrawableState()
    }

    fun setOnOptionSelectedListener(listener: OnOptionSelectedListener) {
        onOptionSelectedListener = listener
    }

    // Clicks always go through the internal toggle handler; the given listener is ignored.
    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(onClickListener)
    }

    private fun updateTextColor() {
        // Checked rows show both lines in white, while unchecked rows use different colors for the
        // first and second line.
        if (checked) {
            findViewById<TextView>(ViewIds.firstLine).setTextColor(ContextCompat.getColor(context, R.color.white))
            findViewById<TextView>(ViewIds.secondLine).setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            findViewById<TextView>(ViewIds.firstLine).setTextColor(ContextCompat.getColor(context, R.color.value_text_color))
            findViewById<TextView>(ViewIds.secondLine).setTextColor(ContextCompat.getColor(context, R.color.label_text_color))
        }
    }


    override fun toggle() {
        // Assigns through the isChecked setter, which is setChecked, so the drawable state and
        // colors refresh too.
        isChecked = !checked
    }

    private fun setAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, Styleables.CheckableLayout)
        try {
            // Reads positions 0 and 1 of the styleable; either is null when the attribute is
            // absent, leaving that line without text.
            firstLineText = a.getString(0)
            secondLineText = a.getString(1)
        } finally {
            a.recycle()
        }
        initViews()
    }

    interface OnOptionSelectedListener {
        fun onOptionSelected(view: View, isChecked: Boolean)
    }
}
