/*
 * Exposes showToast to JavaScript in a WebView through the JavascriptInterface annotation.
 */
package com.alvelia.crypto

import android.content.Context
import android.webkit.JavascriptInterface

class WebAppInterface(private val context: Context) {
    @JavascriptInterface
    fun showToast(toast: String) {
    }
}
