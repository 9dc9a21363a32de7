/*
 * Shows a full-screen, non-cancelable dialog whose message is set once at construction;
 * closeDialog dismisses it.
 */
package app.ui.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.databinding.ViewIds
import com.lordedex.platform.prirevia.usc.R

class ProgressDialog2(context: Context,  message: String) :
    BaseDialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    init {
        LayoutInflater.from(context).inflate(
            R.layout.progress_dialog_full_screen, null
        ).also {
            it.findViewById<TextView>(ViewIds.progressText).text = message
            setContentView(it)
            // The back key cannot close the dialog, so its owner must call closeDialog.
            setCancelable(false)
        }
    }

    override fun closeDialog() {
        dismiss()
    }
}
