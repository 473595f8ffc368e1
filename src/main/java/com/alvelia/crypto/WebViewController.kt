/*
 * Hosts a WebView in the controller's content view, turns on JavaScript and DOM storage, and loads
 * the current url once the view has loaded. Navigation events from the WebView come back through
 * WebViewNavigation lambdas into the hook methods here. The url field also drives the share and
 * external-browser actions in both the action list and the bottom toolbar. A global layout
 * listener keeps the web view's height in step with the on-screen keyboard.
 */
package com.alvelia.crypto

import android.app.Activity
import android.graphics.Rect
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews

open class WebViewController: AdViewController() {
    /**
     * loadUrl reads this during viewDidLoad, so set it before then; sharing and opening in a
     * browser read it later too.
     */
    var url: String = stringEmpty
    val webView = WebView(ctx)

    override fun viewDidLoad() {
        super.viewDidLoad()
        contentView.subviews(webView)
        adjustLayoutForKeyboard()
        with(webView.settings) {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
        }
        webView.webChromeClient = WebChromeClient()
        webView.addJavascriptInterface(WebAppInterface(ctx), "Android")
        webView.webViewClient = WebViewNavigation(
            shouldOverrideUrlLoading = { webviewShouldOverrideUrlLoading(it) },
            pageLoaded = { webviewPageLoaded() },
            pageStartLoad = { webviewStartLoad() }
        )
        // Loading comes last so the settings, clients and JavaScript bridge are in place before
        // the first request.
        loadUrl()
    }

    // Shrink the web view so it stays above the keyboard while it is open; the layout is
    // changed only when the keyboard state or height has changed, so layout settles.
    fun adjustLayoutForKeyboard(){
        layout(0, I - webView - I, 10)
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            val activity = this.context
            val height = when {
                // The result equals the visible frame height: with a content height of 1800 and a
                // keyboard height of 700, the web view gets 1100.
                activity != null && (this.context as Activity).isKeyboardOpen -> contentView.height - getKeyboardHeight()
                else -> ViewGroup.LayoutParams.MATCH_PARENT
            }
            if (webView.layoutParams.height != height) {
                webView.layoutParams.height = height
                webView.requestLayout()
            }
        }
    }

    open fun loadUrl(){
        webView.loadUrl(url)
    }

    fun webviewShouldOverrideUrlLoading(url: String): Boolean {
        Log.i(" ---------------- ", url)
        // Returning false lets the WebView load every url itself after it is logged.
        return false
    }

    fun webviewPageLoaded(){

    }

    fun webviewStartLoad(){

    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
            ActionItem.create("Share the Link", R.drawable.icon_gray_share) { shareUrlLink() },
            ActionItem.create("View in Browser", R.drawable.icon_gray_edit) { viewInExtenalBrowser() }
        )
    }

    override fun initBottomToolbar(){
        val items = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_share) { shareUrlLink() },
            ToolbarItem(R.drawable.icon_gray_edit) { viewInExtenalBrowser() }
        )
        buildBottomToolbar(items)
    }

    fun shareUrlLink() { AppUtil.shareUrl(url) }

    fun viewInExtenalBrowser(){
        // Only urls beginning with "http" (which includes "https") are sent to an external intent;
        // any other url is ignored.
        if (url.startsWith("http")) AppUtil.openUrlInIntent(url)
    }

    fun getKeyboardHeight(): Int {
        val r = Rect()
        contentView.getWindowVisibleDisplayFrame(r)
        // This is the part of the content view below the visible window frame, so it includes
        // anything else that covers the bottom of the window as well as the keyboard.
        return contentView.height - r.height()
    }

    override fun shouldShowAd() = false
}
