/*
 * A WebViewFragment for the FAQ page: newInstance stores the URL under the base class's
 * URL_PARAM_KEY, and onViewCreated sets the FAQ toolbar title.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.View
import com.lordedex.platform.prirevia.usc.R

class FaqFragment : WebViewFragment() {
    companion object {
        val tag: String = FaqFragment::class.java.simpleName
        fun newInstance(url: String): FaqFragment {
            return FaqFragment().apply {
                arguments = Bundle().apply {
                    putString(URL_PARAM_KEY, url)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title is set before the base class's view setup runs.
        updateToolbarTitle(getString(R.string.faq_screen_title))
        super.onViewCreated(view, savedInstanceState)
    }
}
