/*
 * Wires OptimizedLocationFragment's image field, text field and OK button when constructed, and
 * undoes all three on unbind. A second unbind throws.
 */
package com.lordedex.platform.prirevia.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordedex.platform.prirevia.usc.R;

public class OptimizedLocationFragment_ViewBinding implements Unbinder {
    private OptimizedLocationFragment target;
    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View okButton;

    public OptimizedLocationFragment_ViewBinding(OptimizedLocationFragment target, View source) {
        this.target = target;

        target.ivStop = Utils.findRequiredViewAsType(source, R.id.iv_optomized_stop, "field 'ivStop'", ImageView.class);
        target.tvStopInfo = Utils.findRequiredViewAsType(source, R.id.tv_optomized_text, "field 'tvStopInfo'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button_optimized_ok, "method 'okClicked'");
        okButton = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls okClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.okClicked();
            }
        });
    }

    @Override

    public void unbind() {
        OptimizedLocationFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivStop = null;
        target.tvStopInfo = null;

        // Removing the listener drops the listener's reference to target.
        okButton.setOnClickListener(null);
        okButton = null;
    }
}
