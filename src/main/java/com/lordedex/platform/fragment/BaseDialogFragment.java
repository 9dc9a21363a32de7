/*
 * Subclasses call inflateAndBindViews while creating their view. The unbinder it keeps is released
 * in onDestroyView, and onDismiss forwards to an optional listener after the framework's own
 * handling.
 */
package com.lordedex.platform.fragment;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialog fragments: inflates a layout and binds its views, and tells the
 * dismiss listener when the dialog goes away.
 */
public class BaseDialogFragment extends DialogFragment {

    public abstract static class DismissListener {
        public abstract void onDismiss();
    }

    private Unbinder unbinder;
    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    protected View inflateAndBindViews(@LayoutRes int layoutResource, LayoutInflater inflater) {
        // Inflated with no parent, so the layout's root layout parameters are not applied.
        View view = inflater.inflate(layoutResource, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no layout was bound or after an earlier unbind, so each binding is unbound at
        // most once.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
