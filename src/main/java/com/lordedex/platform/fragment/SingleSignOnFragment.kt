package com.lordedex.platform.fragment

import android.os.Bundle

class SingleSignOnFragment : WebViewFragment() {
    companion object {
        fun newInstance(url: String?): SingleSignOnFragment {
            return SingleSignOnFragment().apply {
                arguments = Bundle().apply {
                    putString(DISMISS_PERMISSION_DIALOG, url)
                }
            }
        }

        val TAG: String = SingleSignOnFragment::class.java.simpleName
    }

}
