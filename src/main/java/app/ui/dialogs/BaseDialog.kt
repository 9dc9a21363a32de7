package app.ui.dialogs

import android.app.Dialog
import android.content.Context

/**
 * A dialog the screens close through closeDialog.
 */
abstract class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    abstract fun closeDialog()
}
