/*
 * Wraps FragmentManager transactions that add or replace a fragment in a container, and one helper
 * that empties the back stack. Each helper begins its own transaction, may set the slide
 * animations, and commits. A non-null tag names the fragment and decides whether the transaction
 * goes on the back stack under that name.
 */
package com.lordedex.platform.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lordedex.platform.prirevia.usc.R

class FragmentUtil {
    companion object {
        fun addFragment(fragmentManager: FragmentManager,
                        fragment: Fragment,
                        containerViewId: Int,
                        tag: String?,
                        withAnimation: Boolean) {

            val transaction = fragmentManager.beginTransaction()

            if (withAnimation)
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)

            // With a null tag the add is kept off the back stack, so back navigation will not
            // remove the fragment.
            if (tag == null) {
                transaction.add(containerViewId, fragment)
            } else {
                transaction.add(containerViewId, fragment, tag)
                transaction.addToBackStack(tag)
            }

            // commit only schedules the transaction, which runs later on the main thread, unlike
            // addFragmentForResult below.
            transaction.commit()
        }

        fun replaceFragment(fragmentManager: FragmentManager,
                            fragment: Fragment,
                            containerViewId: Int,
                            tag: String?,
                            addToBackStack: Boolean,
                            withAnimation: Boolean) {

            val transaction = fragmentManager.beginTransaction()

            if (withAnimation) {
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
            }

            // A null tag ignores addToBackStack; the back stack is used only when a tag is given
            // and the flag is true.
            if (tag == null) {
                transaction.replace(containerViewId, fragment)
            } else {
                transaction.replace(containerViewId, fragment, tag)
                if (addToBackStack) {
                    transaction.addToBackStack(tag)
                }
            }

            transaction.commit()
        }

        fun addFragmentForResult(fragmentManager: FragmentManager,
                                 hostFragment: Fragment,
                                 fragment: Fragment,
                                 containerViewId: Int,
                                 tag: String?,
                                 requestCode: Int) {

            val transaction = fragmentManager.beginTransaction()
            // The target fragment and requestCode let the added fragment send a result back to
            // hostFragment.
            fragment.setTargetFragment(hostFragment, requestCode)

            if (tag == null) {
                transaction.add(containerViewId, fragment)
            } else {
                transaction.add(containerViewId, fragment, tag)
                transaction.addToBackStack(tag)
            }

            // Commits allowing state loss, then runs pending transactions so that the fragment is
            // attached before this returns.
            transaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }

        fun clearBackStack(fragmentManager: FragmentManager) {
            // popBackStack is asynchronous, so the count is read once and one pop is queued for
            // each entry.
            val fragmentCount = fragmentManager.backStackEntryCount
            for (i in 0 until fragmentCount) {
                fragmentManager.popBackStack()
            }
        }
    }
}
