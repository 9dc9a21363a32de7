/*
 * Shows each BusTrip from the inherited item list in a RouteListItem and sends taps on that row,
 * by its bound position, to the base adapter's click dispatch.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lordedex.platform.model.BusTrip;
import com.lordedex.platform.view.RouteListItem;

public class BusTripAdapter extends ItemListAdapter<BusTrip, RouteListItem>
{
     @Override
     protected RouteListItem createItemView(ViewGroup parent, int viewType)
     {
         return new RouteListItem(parent.getContext());
     }

     @Override
     public void onBindViewHolder(ItemViewHolder<RouteListItem> holder, final int position)
     {
         BusTrip trip = items.get(position);
         holder.getView().setTrip(trip);

         // The listener keeps the position it was bound with; notifyItemClicked drops the click if
         // the list has since shrunk to that size or below.
         holder.getView().setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v){
                notifyItemClicked(position);
            }});
     }
}
