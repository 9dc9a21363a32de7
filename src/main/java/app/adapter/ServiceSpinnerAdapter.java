/*
 * Spinner adapter for Service items. The closed spinner shows the selected service's name in its
 * own layout, and the dropdown inflates itemLayout rows at full screen width. Each call to getView
 * records its position as the selection, and the dropdown shows a check mark on that row. An
 * id-to-position index built once in the constructor lets callers turn a service id into a spinner
 * position.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.Service;

import java.util.HashMap;
import java.util.List;

public class ServiceSpinnerAdapter extends ArrayAdapter<Service> {

    private final LayoutInflater inflater;
    private final int itemLayout;
    private final List<Service> services;

    /**
     * Filled only once, from the constructor's list, so later changes to that list do not show up
     * here. With duplicate ids, the last position wins.
     */
    private HashMap<Long, Integer> idToPosition = new HashMap<>();

    /**
     * Written by createSelectedView and read by createDropDownView, so the check mark follows the
     * position most recently drawn in the closed spinner.
     */
    private int selectedPosition;

    public ServiceSpinnerAdapter(Context context, int itemLayout, List<Service> services) {
        super(context, itemLayout, services);
        inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
        this.services = services;
        buildIdIndex();
    }

    private View createDropDownView(int position, View view, ViewGroup parent) {
        // Every row is freshly inflated and convertView is ignored, so the check keeps its layout
        // visibility unless this row is the selected one.
        View itemView = inflater.inflate(itemLayout, parent, false);
        itemView.<TextView>findViewById(R.id.service_item_name).setText(services.get(position).getName());
        // The minimum width comes from the system display metrics, so dropdown rows stretch to the
        // full screen width.
        itemView.setMinimumWidth(Resources.getSystem().getDisplayMetrics().widthPixels);
        if (selectedPosition == position)
            itemView.<ImageView>findViewById(R.id.service_item_selected_check).setVisibility(View.VISIBLE);
        return itemView;
    }

    private View createSelectedView(int position, View view, ViewGroup parent) {
        selectedPosition = position;
        View itemView = inflater.inflate(R.layout.spinner_service_selected, parent, false);
        itemView.<TextView>findViewById(R.id.selected_service).setText(services.get(position).getName());
        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createSelectedView(position, convertView, parent);
    }

    private void buildIdIndex(){
        for (int i = 0; i < services.size(); i++)
            idToPosition.put(services.get(i).getId(), i);
    }

    public int getPosition(Long id) {
        // An id that is missing from the index gives null, and unboxing it to int throws
        // NullPointerException.
        return idToPosition.get(id);
    }
}
