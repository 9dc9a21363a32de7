package com.lordedex.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lordedex.platform.prirevia.usc.R

/**
 * A small round choice (icon from android:src, caption from android:text) of the save-bookmark
 * sheet. select() marks it chosen with a tick; once a cancel listener is set, the tick turns into
 * a close mark that runs it.
 */
class CircularSmallContentDisplayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val mark = ImageView(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
        val icon = ImageView(context).apply { setImageDrawable(a.getDrawable(0)) }
        val caption = TextView(context).apply { text = a.getText(1) }
        a.recycle()
        addView(FrameLayout(context).apply {
            addView(icon)
            addView(mark, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        })
        addView(caption)
    }

    fun select() {
        isSelected = true
        mark.setImageResource(R.drawable.ic_valid)
        mark.visibility = View.VISIBLE
    }

    fun setOnCancelClickListener(onCancel: () -> Unit) {
        mark.setImageResource(R.drawable.ic_clear)
        mark.visibility = View.VISIBLE
        mark.setOnClickListener { onCancel() }
    }
}
