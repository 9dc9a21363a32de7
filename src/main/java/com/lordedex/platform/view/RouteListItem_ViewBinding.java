/*
 * Fills RouteListItem's label and container fields from its inflated layout by id, and unbind sets
 * them back to null. A missing id fails at construction, and a second unbind throws
 * IllegalStateException.
 */
package com.lordedex.platform.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordedex.platform.prirevia.usc.R;

public class RouteListItem_ViewBinding implements Unbinder {
    private RouteListItem target;

    public RouteListItem_ViewBinding(RouteListItem target, View source) {
        this.target = target;

        target.tvRouteName = Utils.findRequiredViewAsType(source, R.id.tv_route_name, "field 'tvRouteName'", TextView.class);
        target.layoutRouteContainer = Utils.findRequiredViewAsType(source, R.id.layout_route_container, "field 'layoutRouteContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        RouteListItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target first makes any further unbind reach the exception above.
            this.target = null;

            target.tvRouteName = null;
            target.layoutRouteContainer = null;
        }
    }
}
