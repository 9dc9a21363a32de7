/*
 * Shows one row per passenger type with its count, and sends each row's count changes back to the
 * constructor callback.
 */
package app.adapter

import android.view.ViewGroup
import com.lordedex.platform.view.PassengerItemView
import com.lordedex.poconos.interfaces.models.PassengerType

class PassengerAdapter(private val passengerCountChanged: (Int, PassengerType) -> Unit) :
    ItemListAdapter<Map.Entry<PassengerType, Int>, PassengerItemView>() {

    override fun createItemView(parent: ViewGroup, viewType: Int): PassengerItemView {
        return PassengerItemView(parent.context)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<PassengerItemView>, position: Int) {
        // Each item is a map entry whose key is the passenger type and whose value is that type's
        // current count.
        holder.view.setPassengerType(items[position].key)
        holder.view.setCount(items[position].value)
        holder.view.setOnCountChangeListener(PassengerCountListener(passengerCountChanged))
    }
}
