/*
 * Connects a PassengerItemView to its inflated layout. The constructor looks up the four views by
 * id and stores them in the target's fields. It also wires the two image buttons to minusClicked
 * and plusClicked, and unbind later detaches all of it. Keeping minusView and plusView lets unbind
 * remove the click listeners after the target's own fields have been cleared.
 */
package com.lordedex.platform.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordedex.platform.prirevia.usc.R;

public class PassengerItemView_ViewBinding implements Unbinder {
    private PassengerItemView target;

    private View minusView;
    private View plusView;

    public PassengerItemView_ViewBinding(final PassengerItemView target, View source) {
        this.target = target;

        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_passenger_label, "field 'tvLabel'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_passenger_count, "field 'tvCount'", TextView.class);
        View view;
        // One lookup serves both the ivMinus field and the click handler. findRequiredView fails
        // at construction if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.iv_minus, "field 'ivMinus' and method 'minusClicked'");
        target.ivMinus = Utils.castView(view, R.id.iv_minus, "field 'ivMinus'", ImageView.class);
        minusView = view;
        // DebouncingOnClickListener drops clicks that arrive in rapid succession before forwarding
        // to the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.minusClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_plus, "field 'ivPlus' and method 'plusClicked'");
        target.ivPlus = Utils.castView(view, R.id.iv_plus, "field 'ivPlus'", ImageView.class);
        plusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.plusClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PassengerItemView target = this.target;
        // A second call throws, so unbind must run at most once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tvLabel = null;
            target.tvCount = null;
            target.ivMinus = null;
            target.ivPlus = null;

            minusView.setOnClickListener(null);
            minusView = null;
            plusView.setOnClickListener(null);
            plusView = null;
        }
    }
}
