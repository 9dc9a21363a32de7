/*
 * A counter row for one passenger type. The plus and minus images step a count, tvCount shows that
 * count, and each click's change goes to an optional listener along with the type.
 * setPassengerType must run before getTotal, because the total multiplies the count by that type's
 * current fare. setPassengerType also fills the label and the accessibility descriptions of both
 * buttons. The constructor inflates and binds the views, so setters can be called right after
 * construction.
 */
package com.lordedex.platform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.PassengerType;

public class PassengerItemView extends RelativeLayout {

    /**
     * Starts at 0. The minus button never takes it below zero, but setCount writes any value it is
     * given.
     */
    private int count;
    private OnCountChangeListener onCountChangeListener;
    private PassengerType passengerType;

    @BindView(R.id.iv_minus)
    ImageView ivMinus;
    @BindView(R.id.iv_plus)
    ImageView ivPlus;
    @BindView(R.id.tv_passenger_label)
    TextView tvLabel;
    @BindView(R.id.tv_passenger_count)
    TextView tvCount;

    public PassengerItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_passenger_view, this, true);
        ButterKnife.bind(this, view);
    }

    public long getCount() {
        return count;
    }

    /**
     * For example, a count of 3 with a current fare of 2.5 gives 7.5.
     */
    public double getTotal() {
        return count * passengerType.getCurrentFare();
    }

    @OnClick(R.id.iv_minus)
    void minusClicked() {
        // A click while the count is zero does nothing and sends no event.
        if (count > 0) {
            count--;
            tvCount.setText(String.valueOf(count));
            if (onCountChangeListener != null) {
                onCountChangeListener.onCountChanged(count, passengerType);
            }
        }
    }

    @OnClick(R.id.iv_plus)
    void plusClicked() {
        count++;
        tvCount.setText(String.valueOf(count));
        if (onCountChangeListener != null) {
            onCountChangeListener.onCountChanged(count, passengerType);
        }
    }

    /**
     * Unlike the click handlers, this does not notify the listener.
     */
    public void setCount(int count) {
        this.count = count;
        tvCount.setText(String.valueOf(count));
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public void setPassengerType(PassengerType passengerType) {
        this.passengerType = passengerType;
        ivMinus.setContentDescription(getResources().getString(R.string.passenger_minus_button_content_descriptor, passengerType.getLabel()));
        ivPlus.setContentDescription(getResources().getString(R.string.passenger_plus_button_content_descriptor, passengerType.getLabel()));
        tvLabel.setText(passengerType.getLabel().toUpperCase());
    }

    public interface OnCountChangeListener {
        void onCountChanged(int count, PassengerType passengerType);
    }
}
