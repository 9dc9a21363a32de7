/*
 * Declares two callbacks: one receives the selected Fragment, the other takes no arguments.
 */
package com.lordedex.platform.fragment

import androidx.fragment.app.Fragment

interface FragmentCallback {
    fun onFragmentSelected(selectedFragment: Fragment)
    fun onCancelled()
}
