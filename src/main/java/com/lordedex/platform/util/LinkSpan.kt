package com.lordedex.platform.util

import android.text.style.ClickableSpan
import android.view.View

/**
 * A link in text that hands its url to the given handler when tapped.
 */
class LinkSpan(private val url: String, private val handler: (String) -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        handler(url)
    }
}
