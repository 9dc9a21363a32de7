package app.adapter

import android.view.ViewGroup
import com.lordedex.platform.view.ListScheduledView
import com.lordedex.poconos.interfaces.models.ScheduledRide

/**
 * Rows of scheduled rides. Subclasses supply the row view; a tap on a row reports its ride, and the
 * row's cancel action goes to onCancelPackageClick.
 */
abstract class ListScheduledAdapter(private val onCancelPackageClick: (ScheduledRide) -> Unit) :
    ItemListAdapter<ScheduledRide, ListScheduledView>() {

    abstract fun createScheduledView(parent: ViewGroup, viewType: Int): ListScheduledView

    override fun createItemView(parent: ViewGroup, viewType: Int): ListScheduledView = createScheduledView(parent, viewType)

    override fun onBindViewHolder(holder: ItemViewHolder<ListScheduledView>, position: Int) {
        val ride = items[position]
        holder.view.bind(ride)
        holder.view.onCancelClick = { onCancelPackageClick(ride) }
        holder.view.setOnClickListener { notifyItemClicked(position) }
    }
}
