/*
 * Shows one bus trip as a row whose label is the route short name plus headsign and whose
 * background is the route color. A darker shade shows while the row is held down. setTrip computes
 * both colors, and the touch listener set up at construction reads them, so both are 0 until
 * setTrip runs.
 */
package com.lordedex.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.model.BusTrip;
import com.lordedex.platform.util.ColorUtils;

public class RouteListItem extends RelativeLayout {

    int normalColor;
    int selectedColor;
    @BindView(R.id.tv_route_name)
    TextView tvRouteName;
    @BindView(R.id.layout_route_container)
    RelativeLayout layoutRouteContainer;

    public RouteListItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_route, this, true);
        ButterKnife.bind(this, view);
        setupTouchListener();
    }

    // Shows the selected color while the row is pressed.
    void setupTouchListener() {
        // Returning false leaves the event unconsumed, so click handling on the row still runs
        // after the color change.
        layoutRouteContainer.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                layoutRouteContainer.setBackgroundColor(selectedColor);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                layoutRouteContainer.setBackgroundColor(normalColor);
            }
            return false;
        });
    }

    public void setTrip(BusTrip trip) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        normalColor = Color.parseColor(trip.getRoute().getRouteColor());
        selectedColor = ColorUtils.darken(normalColor);
        StringBuilder tvRouteLabel = new StringBuilder();
        tvRouteLabel.append(trip.getRoute().getRouteShortName());
        // With short name 12 and headsign Downtown the label is "12 - Downtown". A null or empty
        // headsign leaves just "12".
        if (trip.getTripHeadsign() != null && !trip.getTripHeadsign().isEmpty()) {
            tvRouteLabel.append(" - " + trip.getTripHeadsign());
        }

        tvRouteName.setText(tvRouteLabel.toString());
        layoutRouteContainer.setBackgroundColor(normalColor);
    }
}
