package app.ui.dialogs

import android.content.Context
import android.view.View
import android.widget.TextView

/**
 * Shows a message, or a given view, over the screen. With a timeout it closes itself that many
 * milliseconds after it is shown; a tap outside closes it too.
 */
class CancelledRideDialog(context: Context, view: View, private val timeout: Long?) :
    BaseDialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar) {

    constructor(context: Context, message: String) :
            this(context, TextView(context).apply { text = message; setPadding(48, 48, 48, 48) }, null)

    init {
        setContentView(view)
        setCanceledOnTouchOutside(true)
    }

    override fun show() {
        super.show()
        timeout?.let { window?.decorView?.postDelayed({ closeDialog() }, it) }
    }

    override fun closeDialog() {
        if (isShowing) dismiss()
    }
}
