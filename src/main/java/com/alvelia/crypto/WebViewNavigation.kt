/*
 * Adapts WebViewClient to three lambdas, so the owner can handle url overriding, page start and
 * page finish without subclassing.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewNavigation(
    val shouldOverrideUrlLoading: (String) -> Boolean,
    val pageLoaded: () -> Unit,
    val pageStartLoad: () -> Unit)
    : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?) =
        if (url == null) {
            true
        } else {
            shouldOverrideUrlLoading(url)
        }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        pageLoaded()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        pageStartLoad()
    }

}
