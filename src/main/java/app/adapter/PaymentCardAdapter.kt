package app.adapter

import android.view.View
import android.view.ViewGroup
import com.lordedex.platform.view.OnItemRemoveClickListener
import com.lordedex.platform.view.PaymentCardView
import com.lordedex.platform.view.ViewStateListener
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption

/**
 * A recyclerView adapter used to display a list of different payment options.
 *
 * @property onItemRemoveClickListener Click listener to listener to item removal.
 * @property radioButtonsVisible Toggle to indicate whether radio buttons is visible.
 * @property removeButtonVisible Toggle to indicate whether remove button is visible.
 */
class PaymentCardAdapter(
    private val onItemRemoveClickListener: OnItemRemoveClickListener,
    private val radioButtonsVisible: Boolean,
    private val removeButtonVisible: Boolean
) :
    ItemListAdapter<PaymentOption, PaymentCardView>(), ViewStateListener, OnItemRemoveClickListener {
    /**
     * The adapter registers itself as both the selection and the removal listener on every view it
     * creates.
     */
    override fun createItemView(parent: ViewGroup, viewType: Int): PaymentCardView =
        PaymentCardView(parent.context).apply {
            radioButtonChangedListener = this@PaymentCardAdapter
            onItemClickListener = this@PaymentCardAdapter
        }

    override fun onBindViewHolder(holder: ItemViewHolder<PaymentCardView>, position: Int) {
        // The position is passed to the view so its callbacks can report which row changed.
        holder.view.bind(items[position], position, radioButtonsVisible, removeButtonVisible)
    }

    /**
     * A callback method for invocation when the payment card is selected or unselected.
     * @param position The position of the view in the recyclerView.
     * @param isSelected Toggle to indicate whether the payment option is selected.
     */
    override fun onStateChanged(position: Int, isSelected: Boolean) {
        notifyItemClicked(position)
        // Rebinds every row, not only the clicked one, so the other rows redraw their radio state
        // from the items.
        notifyDataSetChanged()
    }


    override fun onItemRemoveClicked(position: Int, paymentOption: PaymentOption, view: View) {
        // Only forwards the event; the adapter never removes the item from its own list.
        onItemRemoveClickListener.onItemRemoveClicked(position, paymentOption, view)
    }
}
