/*
 * Creates themed AlertDialogs from a title, a message, an optional custom view and a dismiss
 * listener; a button is added only when its label is non-null.
 */
package com.lordedex.platform.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lordedex.platform.prirevia.usc.R;

public class DialogUtils {

    /**
     * Returns the created dialog without showing it, so the caller must call show(). It passes no
     * button labels, so the dialog has no buttons.
     */
    public static AlertDialog showDialog(Context context, String title,
                                                String message, boolean cancellable,
                                                 View view,
                                                DialogInterface.OnDismissListener dismissListener) {

        return buildDialog(context, title, message, cancellable, view, null,
                null, null, null, dismissListener);
    }

    private static AlertDialog buildDialog(Context context,
                                                 String title,
                                                 String message,
                                                 boolean cancellable,
                                                 View contentView,
                                                 String positiveText,
                                                 String negativeText,
                                                 DialogInterface.OnClickListener addButtonListener,
                                                 DialogInterface.OnClickListener cancelButtonListener,
                                                 DialogInterface.OnDismissListener dismissListener) {

        // Every dialog gets the AppSystemDialogTheme style from resources.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context,
                R.style.AppSystemDialogTheme);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancellable);
        // The dismiss listener runs however the dialog closes, including a back press when
        // cancellable is true.
        dialog.setOnDismissListener(dismissListener);
        // A custom view is shown in addition to the message, not in place of it.
        if (contentView != null) {
            dialog.setView(contentView);
        }
        // A null label leaves that button out even if a listener was given, because the listener
        // is attached only together with the label.
        if (positiveText != null) {
            dialog.setPositiveButton(positiveText, addButtonListener);
        }
        if (negativeText != null) {
            dialog.setNegativeButton(negativeText, cancelButtonListener);
        }

        return dialog.create();
    }


}
