/*
 * Displays a service name in a row with an arrow image and a check image, inflated and bound at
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

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.Service;

public class ServiceItemView extends RelativeLayout {

    @BindView(R.id.service_item_arrow)
    ImageView arrowImage;
    @BindView(R.id.service_item_name)
    TextView serviceName;
    @BindView(R.id.service_item_selected_check)
    ImageView checkImage;


    public ServiceItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.service_item, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * Each call shows the arrow and hides the check whatever their previous state, so a row given
     * a new service is never left looking selected.
     */
    public void setService(Service service) {
        serviceName.setText(service.getName());
        arrowImage.setVisibility(VISIBLE);
        checkImage.setVisibility(GONE);
    }
}
