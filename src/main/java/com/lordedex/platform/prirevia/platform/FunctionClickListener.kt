/*
 * Adapts a Kotlin lambda to View.OnClickListener, forwarding the clicked view; usable only within
 * this file.
 */
package com.lordedex.platform.prirevia.platform

import android.view.View

private class FunctionClickListener(private val listener: (v: View) -> Unit) : View.OnClickListener {
  override fun onClick(v: View) = listener.invoke(v)
}
