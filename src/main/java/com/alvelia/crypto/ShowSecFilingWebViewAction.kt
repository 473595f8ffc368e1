/*
 * Opens the selected filing in a web view, titled with the current quote's symbol and the SEC
 * filings section label.
 */
package com.alvelia.crypto

class ShowSecFilingWebViewAction(private val selectedSecFiling:SecFiling, private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        val filingUrl = selectedSecFiling.url
        // An empty url falls back to edgarUrl.
        val url = if (filingUrl.isEmpty()) selectedSecFiling.edgarUrl else filingUrl
        controller.showWebViewController(url, controller.stockQuote.symbol, Language.stockSectionSecFilings)
    }
}
