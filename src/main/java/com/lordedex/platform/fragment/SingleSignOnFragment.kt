/*
 * Web view screen whose newInstance stores the given URL, which may be null, in the arguments
 * under URL_PARAM_KEY for the parent WebViewFragment.
 */
package com.lordedex.platform.fragment

import android.os.Bundle

class SingleSignOnFragment : WebViewFragment() {
    companion object {
        fun newInstance(url: String?): SingleSignOnFragment {
            return SingleSignOnFragment().apply {
                arguments = Bundle().apply {
                    putString(URL_PARAM_KEY, url)
                }
            }
        }

        val TAG: String = SingleSignOnFragment::class.java.simpleName
    }

}
