/*
 * Shows the about page in a web view: newInstance puts the URL in the arguments under the parent's
 * key, and onViewCreated sets the about title before the parent's setup runs.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.View
import com.lordedex.platform.prirevia.usc.R

class AboutUsWebFragment : WebViewFragment() {


    companion object {
        val tag: String = AboutUsWebFragment::class.java.simpleName

        fun newInstance(url: String?): AboutUsWebFragment {
            val aboutUsFragment = AboutUsWebFragment()
            val args = Bundle()
            // The key is read from an instance, so the fragment is built before the bundle is
            // filled.
            args.putString(aboutUsFragment.URL_PARAM_KEY, url)
            aboutUsFragment.arguments = args
            return aboutUsFragment
        }
    }

    /**
     * Sets the toolbar title before the web view is set up
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateToolbarTitle(this.getString(R.string.navigation_menu_about_title))
        super.onViewCreated(view, savedInstanceState)
    }
}
