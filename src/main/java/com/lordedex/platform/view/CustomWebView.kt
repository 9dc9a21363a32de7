/*
 * Wraps a WebView with a progress bar that is shown while a page loads and hidden when it
 * finishes. Construction inflates the layout and configures the WebView once, so callers then only
 * pass URLs to loadUrl.
 */
package com.lordedex.platform.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.databinding.ViewIds
import com.lordedex.platform.prirevia.usc.R

class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_webview, this, true)
        bind()
    }

    private fun bind() {
        // JavaScript is enabled before any URL is loaded, so every page shown here can run
        // scripts.
        findViewById<WebView>(ViewIds.pageWebView).settings.javaScriptEnabled = true

        findViewById<WebView>(ViewIds.pageWebView).webViewClient = object : WebViewClient() {
            // Returning false keeps every navigation inside this WebView instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Pairs with onPageStarted below: each page start shows the spinner and each
                // finish hides it again.
                findViewById<ProgressBar>(ViewIds.loading).visibility = View.GONE
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                findViewById<ProgressBar>(ViewIds.loading).visibility = View.VISIBLE
            }
        }
        findViewById<WebView>(ViewIds.pageWebView).webChromeClient = WebChromeClient()
    }

    fun loadUrl(url: String) {
        findViewById<WebView>(ViewIds.pageWebView).loadUrl(url)
    }
}
