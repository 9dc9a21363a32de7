package com.lordedex.platform.view

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Swipe-to-confirm control: a drag released at 90 % of the track or more submits; any release
 * puts the thumb back at the start.
 */
class SwipeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    private var onSubmit: (() -> Unit)? = null

    init {
        max = 100
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val submitted = progress >= max * 9 / 10
                progress = 0
                if (submitted) onSubmit?.invoke()
            }
        })
    }

    fun setOnSubmitListener(listener: () -> Unit) {
        onSubmit = listener
    }
}
