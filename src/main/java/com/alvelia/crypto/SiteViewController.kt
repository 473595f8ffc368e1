/*
 * Opens a portal page in a web view and, for a logged-in user, carries the login into the page's
 * localStorage. A stored token that passes isTokenValid is written straight into the page.
 * Otherwise a new ID token is requested and loaded through the callback URL. The token the page
 * then keeps is read back into preferences for later visits.
 */
package com.alvelia.crypto

import android.webkit.JavascriptInterface

open class SiteViewController : WebViewController() {

    var startingPath = ""

    override fun viewDidLoad() {
        super.viewDidLoad()

        setNavigationTitle("Finabase AI", "https://portal.example")

        // An empty path falls back to watchlists.
        if (startingPath.length == 0) {
            startingPath = "watchlists"
        }

        url = "https://portal.example/${startingPath}"
        reloadWebContent()
        if (User.isLogedIn()) {
            if (hasValidStorageToken()) {
                applyLocalStorageToken()
            } else {
                customLoginForLoggedInUser()
            }
        }
    }

    private fun reloadWebContent() {
        webView.loadUrl(url)
    }

    private fun customLoginForLoggedInUser() {
        User.generateFirebaseIdToken { _, generatedIdToken ->
            if (generatedIdToken.isNotEmpty()) {
                url = "https://portal.example/firebase/callback?token=$generatedIdToken"

                reloadWebContent()

                // The read runs 800 ms after the callback page starts loading, so it only sees a
                // token that the page has stored by then.
                webView.postDelayed({
                    saveLocalStorageToken()
                }, 800)
            }
        }
    }

    private fun saveLocalStorageToken() {
        webView.evaluateJavascript("localStorage.getItem('token');") { token ->
            if (token != null) {
                // evaluateJavascript returns the value JSON-encoded, so a string arrives wrapped
                // in double quotes, which trim strips before saving.
                AppUtil.writePreferenceString("localStorageToken", token!!.trim('"'))
            }
        }
    }

    private inner class WebAppInterface {
        @JavascriptInterface
        fun printLocalStorageToken() {
            webView.evaluateJavascript("localStorage.getItem('token');") { result ->
                if (result != null && result.isNotEmpty()) {
                    println("Token in localStorage: $result")
                } else {
                    println("No token found in localStorage")
                }
            }
        }
    }

    private fun hasValidStorageToken(): Boolean {
        val token = AppUtil.readPreferenceString("localStorageToken")

        return isTokenValid(token)
    }

    private fun applyLocalStorageToken() {
        val token = AppUtil.readPreferenceString("localStorageToken")

        // Escape the stored value so it stays inside the JS string literal
        val escapedToken = token.replace("\\", "\\\\").replace("'", "\\'")
        val escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'")
        // Sets the token from a page in the portal's origin, then opens the target page
        val script = "window.localStorage.setItem('token', '$escapedToken'); window.location.replace('$escapedUrl');"
        webView.loadDataWithBaseURL(url, "<script>$script</script>", "text/html", "UTF-8", null)
    }

    private fun isTokenValid(token: String): Boolean {
        val parts = token.split(".")
        // A token without exactly three dot-separated parts fails here. For example, an empty
        // string splits into one part.
        if (parts.size != 3) return false

        val headerJson = TextUtil.base64Decode(parts[0])
        val payloadJson = TextUtil.base64Decode(parts[1])

        val header = Util.jsonDecode(headerJson)
        val payload = Util.jsonDecode(payloadJson)

        val alg = Util.dictionaryString(header, "alg")
        val typ = Util.dictionaryString(header, "typ")

        if (alg != "HS256" || typ != "JWT") {
            println("Invalid token: expected alg=HS256 and typ=JWT, got alg=$alg and typ=$typ")

            return false
        }

        val exp = Util.dictionaryLong(payload, "exp")

        val currentUnixTime = (System.currentTimeMillis() / 1000L).toLong()

        // An exp of 0 or less counts as no expiry. Otherwise the token is rejected from that
        // second on, e.g. exp 1000 fails once the current time reaches 1000.
        if (exp > 0 && currentUnixTime >= exp) {
            return false
        }

        return true
    }

    override fun shouldShowAd(): Boolean = false

}
