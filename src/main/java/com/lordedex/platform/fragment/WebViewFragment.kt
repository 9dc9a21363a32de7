/*
 * Shows a web page whose URL comes from the fragment arguments under URL_PARAM_KEY. When the view
 * is created, cookies, cache and history are cleared, JavaScript is enabled, the client is
 * installed and the URL is loaded. The default client shows a progress dialog when a page starts
 * and hides it when the page finishes.
 */
package com.lordedex.platform.fragment

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lordedex.platform.prirevia.usc.R
import kotlinx.android.synthetic.main.fragment_webview.*

open class WebViewFragment : BaseFragment() {

    private var url: String? = null
    protected val URL_PARAM_KEY = "arguments_url_key"
    // Replace this before onViewCreated, because initViews copies it into the WebView once and
    // later assignments do not reach the view.
    var webViewClient: WebViewClient = CustomWebViewClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stays null when there are no arguments or the key is absent.
        url = arguments?.getString(URL_PARAM_KEY)
        return inflateAndBindViews(R.layout.fragment_webview, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun removeCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop the removal is asynchronous and no completion callback is passed;
            // older versions use the synchronous call.
            CookieManager.getInstance().removeAllCookies(null)
        } else {
            CookieManager.getInstance().removeAllCookie()
        }
    }

    fun initViews() {
        removeCookies()
        webview.apply {
            // Passing true also deletes cached files on disk, not only in memory.
            this.clearCache(true)
            this.clearHistory()

            // Allow javascript on the webpage.
            this.settings.javaScriptEnabled = true
            this.webViewClient = this@WebViewFragment.webViewClient
            this.webChromeClient = WebChromeClient()

            this.loadUrl(this@WebViewFragment.url)
        }
    }

    private inner class CustomWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            hideProgressDialog()
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Paired with hideProgressDialog in onPageFinished, so the dialog covers each page
            // load.
            showProgressDialog(getString(R.string.dialog_title_loading))
        }
    }
}
