package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A pager adapter used to display a number of tab fragments in the tab layout.
 */
class FragmentTabsAdapter(
    fm: FragmentManager,
    private val fragmentsList: List<Fragment>,
    private val tabsTitles: List<String>
) : FragmentPagerAdapter(fm) {
    /**
     * The count follows the fragments, so tabsTitles needs at least as many entries or
     * getPageTitle throws.
     */
    override fun getCount(): Int  = fragmentsList.size

    override fun getItem(position: Int): Fragment = fragmentsList[position]

    override fun getPageTitle(position: Int): CharSequence? = tabsTitles[position]
}
