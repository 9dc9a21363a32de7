/*
 * Shows each Service from the inherited list in a ServiceItemView and passes a tap on a row, by
 * its bound position, to the base adapter's click dispatch.
 */
package app.adapter;

import android.view.ViewGroup;

import com.lordedex.platform.view.ServiceItemView;
import com.lordedex.poconos.interfaces.models.Service;

public class ServiceAdapter extends ItemListAdapter<Service, ServiceItemView> {

     @Override
     protected ServiceItemView createItemView(ViewGroup parent, int viewType) {
         return new ServiceItemView(parent.getContext());
     }

     @Override public void onBindViewHolder(ItemViewHolder<ServiceItemView> holder, final int position) {
         Service service = items.get(position);
         holder.getView().setService(service);
        holder.getView().setOnClickListener(v -> notifyItemClicked(position));

     }
 }
