package app.adapter

import android.view.ViewGroup
import com.lordedex.platform.view.ListPastRideView
import com.lordedex.poconos.interfaces.models.Ride

/**
 * One ListPastRideView row per finished ride; a tap reports the row's ride.
 */
class PastRidesAdapter : ItemListAdapter<Ride, ListPastRideView>() {
    override fun createItemView(parent: ViewGroup, viewType: Int): ListPastRideView = ListPastRideView(parent.context)

    override fun onBindViewHolder(holder: ItemViewHolder<ListPastRideView>, position: Int) {
        holder.view.bind(items[position])
        holder.view.setOnClickListener { notifyItemClicked(position) }
    }
}
