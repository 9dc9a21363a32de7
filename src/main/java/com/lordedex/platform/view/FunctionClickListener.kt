/*
 * Adapts a lambda to View.OnClickListener, handing it the clicked view.
 */
package com.lordedex.platform.view

import android.view.View

internal class FunctionClickListener(private val action: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        action(v)
    }
}
