/*
 * Looks up ServiceItemView's name, arrow and check views by id and assigns them to its fields. It
 * fails at construction if an id is missing or has the wrong view type. unbind nulls the three
 * fields.
 */
package com.lordedex.platform.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordedex.platform.prirevia.usc.R;

public class ServiceItemView_ViewBinding implements Unbinder {
    private ServiceItemView target;

    public ServiceItemView_ViewBinding(ServiceItemView target, View source) {
        this.target = target;

        target.serviceName = Utils.findRequiredViewAsType(source, R.id.service_item_name, "field 'serviceName'", TextView.class);
        target.arrowImage = Utils.findRequiredViewAsType(source, R.id.service_item_arrow, "field 'arrowImage'", ImageView.class);
        target.checkImage = Utils.findRequiredViewAsType(source, R.id.service_item_selected_check, "field 'checkImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        ServiceItemView target = this.target;
        // The first unbind clears the target, so calling it again throws instead of touching the
        // view a second time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.serviceName = null;
            target.arrowImage = null;
            target.checkImage = null;
        }
    }
}
