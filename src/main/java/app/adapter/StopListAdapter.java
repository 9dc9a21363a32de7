/*
 * Binds each list item, a List of StopTime, into a StopListItem, tells the view whether it is the
 * first or last row, and sends taps through the base adapter's click dispatch. One colour set with
 * setColor is applied both when views are created and each time they are bound.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lordedex.platform.model.StopTime;
import com.lordedex.platform.view.StopListItem;

import java.util.List;

public class StopListAdapter extends ItemListAdapter<List<StopTime>, StopListItem>{

     /**
      * Stays 0 until setColor is called.
      */
     int color;


     public void setColor(int color){
         this.color = color;
     }

     @Override
     protected StopListItem createItemView(ViewGroup parent, int viewType) {

         StopListItem view = new StopListItem(parent.getContext());
         view.setColor(color);
         return view;
     }

     @Override
     public void onBindViewHolder(ItemViewHolder<StopListItem> holder, final int position)
     {
         // A list with one item marks its only row as both first and last.
         boolean first = position == 0;
         boolean last = position == getItemCount() - 1;
         List<StopTime> stopTime = items.get(position);

         // The colour is set again on every bind, because a recycled view may have been created
         // before a later setColor call.
         holder.getView().setColor(color);
         holder.getView().bindStopTimes(stopTime, first, last);

         holder.getView().setOnClickListener(new View.OnClickListener(){

             @Override
             public void onClick(View v) {
             notifyItemClicked(position);
             }
         });
     }
}
