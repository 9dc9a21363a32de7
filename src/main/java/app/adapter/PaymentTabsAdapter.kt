/*
 * Builds the pages of a payment pager: a personal page at position 0 and, when the business tab is
 * enabled, a business page at position 1. Each page is a view created on demand, added to the
 * pager's container and returned as its own key, so isViewFromObject only compares the view with
 * that key. The constructor's lists and callbacks go straight into the page views. The two
 * tab-header methods inflate the same layout and differ only in whether the icon is shown.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.databinding.ViewIds
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.view.BottomBusinessPaymentView
import com.lordedex.platform.view.BottomPersonalPaymentView
import com.lordedex.poconos.interfaces.models.payment_options.CreditCard
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption

class PaymentTabsAdapter(
    private val context: Context,
    private val personalSelected: Boolean,
    private val paymentOptionList: List<PaymentOption>,
    private val businessPaymentOptionList: List<PaymentOption>,
    private val onRecyclerItemClicked: (creditCard: CreditCard, adapter: PaymentCardAdapter, onCardRemovedAction: () -> Unit) -> Unit,
    private val onAddPaymentClickListener: () -> Unit,
    private val onPaymentSelectedChanged: (PaymentOption) -> Unit,
    hasBusinessTab: Boolean
) : PagerAdapter() {

    /**
     * The tab count follows from this array: one title without a business tab and two with it.
     * getPageTitle indexes it directly.
     */
    private val tabTitles = if (hasBusinessTab) {
        arrayOf("PERSONAL", "BUSINESS")
    } else {
        arrayOf("PERSONAL")
    }

    override fun getCount(): Int = tabTitles.size

    override fun isViewFromObject(view: View, any: Any): Boolean = view == any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Any position other than 0 yields the business page. Only the personal page receives the
        // add-payment and item-click callbacks.
        val layout: RelativeLayout =
            if (position == 0) {
                BottomPersonalPaymentView(
                    context,
                    personalSelected,
                    paymentOptionList,
                    onAddPaymentClickListener,
                    onRecyclerItemClicked,
                    onPaymentSelectedChanged
                )
            } else {
                BottomBusinessPaymentView(
                    context,
                    businessPaymentOptionList,
                    onPaymentSelectedChanged
                )
            }
        // The page is attached to the container before it is returned, and destroyItem later
        // removes that same view.
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }

    /**
     * Both header builders take their title from getPageTitle, so position must lie within
     * tabTitles' bounds.
     */
    fun createTabWithIcon(position: Int): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.tab_title_with_icon, null, false
        )
        val tabIcon: ImageView = view.findViewById(ViewIds.tabIcon)
        tabIcon.visibility = View.VISIBLE
        val tabTitleText: TextView = view.findViewById(ViewIds.tabTitleText)
        tabTitleText.text = getPageTitle(position)
        return view
    }

    fun createTab(position: Int): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.tab_title_with_icon, null, false
        )
        val tabIcon: ImageView = view.findViewById(ViewIds.tabIcon)
        tabIcon.visibility = View.GONE
        val tabTitleText: TextView = view.findViewById(ViewIds.tabTitleText)
        tabTitleText.text = getPageTitle(position)
        return view
    }

}
