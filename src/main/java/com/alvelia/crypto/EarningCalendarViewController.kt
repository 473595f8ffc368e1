/*
 * Shows the earnings calendar as a web page inside a site screen. Every link the page opens goes
 * through handleNavigation, which opens a stock detail screen for symbol links. The menu and the
 * bottom toolbar each offer a refresh action that calls reloadData.
 */
package com.alvelia.crypto

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class EarningCalendarViewController : SiteViewController() {

	override fun viewDidCreate() {
		// startingPath is assigned before the super call so it is already set when the base
		// implementation runs.
		startingPath = "a/earning"
		super.viewDidCreate()
	}

	override fun viewDidLoad() {
		super.viewDidLoad()
		// The client is installed after super.viewDidLoad so that it replaces any client the base
		// set up.
		webView.webViewClient = object: WebViewClient() {
			override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
				return handleNavigation(request.url.toString())
			}
		}
	}

	override fun updateNavigationTitle() {
		super.updateNavigationTitle()
		setNavigationTitle(Language.stockFinancialEarnings, Language.stockEarningsCalendarMarket)
	}

	/**
	 * Returning true stops the WebView from loading the URL. For example, "link:/symbol/AAPL"
	 * opens the AAPL detail screen, an empty "link:" is swallowed, and any other URL returns false
	 * and loads normally.
	 */
	fun handleNavigation(url: String): Boolean {
		val urlStr = url.replace("link:", "")
		if (urlStr.isEmpty()) {
			return true
		}

		val symbol = TextUtil.extractString(urlStr, "/symbol/(.+)")
		if (symbol.isNotEmpty()) {
			val stockQuote = StockQuote.create(symbol)
			showStockQuoteDetailViewController(stockQuote)
			return true
		}

		return false
	}

	fun showStockQuoteDetailViewController(stockQuote: StockQuote) {
		val controller = StockQuoteDetailViewController()
		controller.stockQuote = stockQuote
		pushReplaceViewController(controller)
	}

	override fun buildActionItemList(): List<ActionItem> {
		val actionItemList = arrayListOf<ActionItem>()

		actionItemList.add(ActionItem.create(TextUtil.textPrefixAdd(Language.actionRefreshData), R.drawable.icon_gray_refresh) {
			reloadData()
		})

		return actionItemList
	}

	override fun initBottomToolbar() {
		val toolbarItemList = arrayListOf(
						ToolbarItem(R.drawable.icon_gray_refresh) {
			reloadData()
		})

		buildBottomToolbar(toolbarItemList)
	}

	fun reloadData() {
	}
}
