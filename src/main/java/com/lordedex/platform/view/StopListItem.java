/*
 * Renders one stop on a route line: a tinted circle between a top and a bottom line segment, the
 * stop name, and up to two arrival times, each with an optional clock icon. setColor stores the
 * tint and bindStopTimes applies it, so setColor has to come first. The field starts at 0.
 * bindStopTimes resets every time view and line before filling them, so binding the same item
 * again carries over no earlier visibility.
 */
package com.lordedex.platform.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.model.StopTime;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.Period;

public class StopListItem extends RelativeLayout {

    @BindDrawable(R.drawable.line_square)
    Drawable lineSquare;
    @BindDrawable(R.drawable.circle_white_transparent)
    Drawable circleWhite;
    @BindView(R.id.iv_circle)
    ImageView ivCircle;
    @BindView(R.id.iv_top_line)
    ImageView ivTopLine;
    @BindView(R.id.iv_bottom_line)
    ImageView ivBottomLine;

    /**
     * Both lists follow the id order here, so index 0 shows the first stop time and index 1 the
     * second.
     */
    @BindViews({R.id.tv_stop_time_1, R.id.tv_stop_time_2})
    List<TextView> tvStopTimes;
    @BindViews({R.id.iv_clock_1, R.id.iv_clock_2})
    List<ImageView> ivStopTimes;

    @BindView(R.id.tv_stop_name)
    TextView tvStopName;

    @BindView(R.id.layout_route_container)
    RelativeLayout layoutRouteContainer;

    int color;

    public StopListItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_stop, this, true);
        ButterKnife.bind(this, view);
        setupDrawables();
    }

    /**
     * ivCircle gets the circleWhite drawable itself, which is why tinting circleWhite later
     * recolors the circle.
     */
    void setupDrawables() {
        ivCircle.setImageDrawable(circleWhite);
        ivTopLine.setImageDrawable(lineSquare);
        ivBottomLine.setImageDrawable(lineSquare);
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * stopTimes must hold one or two entries. Index 0 supplies the stop name, and each index i
     * also indexes the two-element view lists.
     */
    public void bindStopTimes(List<StopTime> stopTimes, boolean isFirst, boolean isEnd) {
        for (TextView tvStopTime : tvStopTimes) {
            tvStopTime.setVisibility(View.GONE);
        }
        for (ImageView ivStopTime : ivStopTimes) {
            ivStopTime.setVisibility(View.GONE);
        }
        tvStopName.setText(stopTimes.get(0).getStop().getStopName());
        circleWhite.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        ivTopLine.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        ivBottomLine.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        ivTopLine.setVisibility(View.VISIBLE);
        ivBottomLine.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the segment's space, so the circle stays in place at
        // either end of the line.
        if (isFirst) {
            ivTopLine.setVisibility(View.INVISIBLE);
        }
        if (isEnd) {
            ivBottomLine.setVisibility(View.INVISIBLE);
        }
        DateTime now = new DateTime();
        for (int i = 0; i < stopTimes.size(); i++) {
            StringBuilder stopTime = new StringBuilder();
            StopTime currentStopTime = stopTimes.get(i);
            int seconds = (int) currentStopTime.getSeconds();
            // Negative values also take this branch and show the arriving message.
            if (seconds < 30 && seconds != 0) {
                stopTime.append(getContext().getString(R.string.stop_item_arriving_message_text));
            } else if (seconds == 0) {
                stopTime.append(getContext().getString(R.string.stop_item_bus_crossed_message_text));
            }else {
                // The delay becomes a Period from now so it splits into hours, minutes and
                // seconds. For 3725 seconds that is 1 hour, 2 minutes and 5 seconds, and only the
                // hours and minutes are shown.
                DateTime myDate = now.plusSeconds(seconds);
                Interval interval = new Interval(now, myDate);
                Period timeSpan = interval.toPeriod();
                int mins = timeSpan.getMinutes();
                int hours = timeSpan.getHours();
                int hoursSecond = timeSpan.getSeconds();

                // An entry at index 1 gets the & prefix only when it shows a time, not when it
                // shows the arriving or crossed message.
                if (i != 0) {
                    stopTime.append("& ");
                }
                if (hours > 0) {
                    stopTime.append(getContext().getString(R.string.hour_abbreviation, hours));
                }
                stopTime.append(getContext().getString(R.string.minute_abbreviation, mins));
                // Minutes are written even when zero. For 45 seconds the text is a zero-minute
                // value followed by 45 seconds.
                if (mins == 0 && hours == 0) {
                    stopTime.append(getContext().getString(R.string.second_abbreviation, hoursSecond));
                }
            }
            TextView tv = tvStopTimes.get(i);
            ImageView iv = ivStopTimes.get(i);
            if (tv != null) {
                tv.setText(stopTime.toString());
                tv.setVisibility(View.VISIBLE);
            }
            if (iv != null && currentStopTime.isScheduled()) {
                iv.setVisibility(View.VISIBLE);
            }
        }
    }
}
