/*
 * Connects StopListItem to its inflated layout. Single views are looked up by id and assigned to
 * their fields. The two stop-time text views and the two clock icons are collected into lists, and
 * the two drawables are loaded from the view's context. unbind nulls the view fields and lists,
 * and throws if run twice.
 */
package com.lordedex.platform.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordedex.platform.prirevia.usc.R;

public class StopListItem_ViewBinding implements Unbinder {
    private StopListItem target;

    public StopListItem_ViewBinding(StopListItem target, View source) {
        this.target = target;

        target.tvStopName = Utils.findRequiredViewAsType(source, R.id.tv_stop_name, "field 'tvStopName'", TextView.class);
        target.ivCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'ivCircle'", ImageView.class);
        target.ivTopLine = Utils.findRequiredViewAsType(source, R.id.iv_top_line, "field 'ivTopLine'", ImageView.class);
        target.ivBottomLine = Utils.findRequiredViewAsType(source, R.id.iv_bottom_line, "field 'ivBottomLine'", ImageView.class);
        target.layoutRouteContainer = Utils.findRequiredViewAsType(source, R.id.layout_route_container, "field 'layoutRouteContainer'", RelativeLayout.class);
        // Both ids are required, so the list holds the first id at index 0 and the second at index
        // 1, the order bindStopTimes relies on.
        target.tvStopTimes = Utils.listFilteringNull(new TextView[] {
                Utils.findRequiredViewAsType(source, R.id.tv_stop_time_1, "field 'tvStopTimes'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_stop_time_2, "field 'tvStopTimes'", TextView.class)
        });
        target.ivStopTimes = Utils.listFilteringNull(new ImageView[] {
                Utils.findRequiredViewAsType(source, R.id.iv_clock_1, "field 'ivStopTimes'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_clock_2, "field 'ivStopTimes'", ImageView.class)
        });

        // Each drawable is loaded through ContextCompat from the view's own context. They reach
        // the target during ButterKnife.bind, before the StopListItem constructor calls
        // setupDrawables, which places circleWhite and lineSquare into the image views.
        Context context = source.getContext();
        target.circleWhite = ContextCompat.getDrawable(context, R.drawable.circle_white_transparent);
        target.lineSquare = ContextCompat.getDrawable(context, R.drawable.line_square);
    }

    @Override
    public void unbind() {
        StopListItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tvStopName = null;
            target.ivCircle = null;
            target.ivTopLine = null;
            target.ivBottomLine = null;
            target.layoutRouteContainer = null;
            target.tvStopTimes = null;
            target.ivStopTimes = null;
        }
    }
}
