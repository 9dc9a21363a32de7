package com.lordedex.platform.dialog

import android.content.Context
import android.widget.TextView
import app.ui.dialogs.BaseDialog

/**
 * Confirms a finished action with its message; a tap outside closes it.
 */
class ConfirmationDialog(context: Context, message: String) :
    BaseDialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar) {

    init {
        setContentView(TextView(context).apply { text = message; setPadding(48, 48, 48, 48) })
        setCanceledOnTouchOutside(true)
    }

    override fun closeDialog() {
        dismiss()
    }
}
