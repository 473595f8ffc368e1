/*
 * Shows a compact summary of one portfolio (name, total and today's gain with percentages, market
 * value, cost, cash and account value) and keeps it current from live quotes. viewDidLoad
 * subscribes to cloud setting changes and calls reloadData, which picks the portfolio by Setting's
 * bottomPopupPortfolioIndex, installs the quote callback, then loads quotes asynchronously. When
 * the load returns, the portfolio is recalculated, streaming starts and the labels are filled.
 * Each streamed quote then triggers a throttled recalculation through updateViewByStockQuoteList,
 * and free() undoes the subscription and stops the stream.
 */
package com.alvelia.crypto

import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.textColor

class PortfolioQuickView: LayoutView() {
    /**
     * Optional action run by buttonClicked; when it is null a click does nothing.
     */
    var showPortfolioBlock: (()->Unit)? = null
    val labelPortfolioName = UiUtil.labelView
    val labelUpdateDate = UiUtil.labelView
    val labelGain = UiUtil.labelView
    val labelGainInPercent = UiUtil.labelView
    val labelTodayGain = UiUtil.labelView
    val labelTodayGainInPercent = UiUtil.labelView
    val viewSeparator = UiUtil.view
    val detailContainerView = UiUtil.view
    val detailContainerLeftView = UiUtil.view
    val detailContainerRightView = UiUtil.view
    val labelMarketValue = UiUtil.labelView
    val labelCostBasis = UiUtil.labelView
    val labelCash = UiUtil.labelView
    val labelAccountValue = UiUtil.labelView
    
    var portfolio = Portfolio()
    /**
     * A val, so the same list object is handed to stockRealtimeUtil on every start; only its
     * contents are replaced on each load.
     */
    val currentStockQuoteList = mutableListOf<StockQuote>()
    val stockRealtimeUtil = StockRealtimeUtil()
    /**
     * Time of the last throttled refresh, compared against the current time in
     * updateViewByStockQuoteList.
     */
    var lastUpateDate = dateEmpty
    /**
     * Bound to listSettingChangedInCloud; registered in viewDidLoad, then removed and cleared in
     * free().
     */
    var notificationObserver: NotificationObserver? = NotificationObserver(::listSettingChangedInCloud)
    
    init {
        labelPortfolioName.apply {
            textAlignment = TEXT_ALIGNMENT_TEXT_START
            fontSize = 10.0
            textColor = Color.gray
        }
        labelUpdateDate.apply {
            textAlignment = TEXT_ALIGNMENT_TEXT_START
            fontSize = 10.0
            textColor = Color.gray
        }
        labelGain.apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            fontSize = 32.0
            textFit = true
        }
        labelGainInPercent.apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            fontSize = 18.0
            textFit = true
        }
        viewSeparator.backgroundColor = Color.lightGray
        labelTodayGain.apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            fontSize = 32.0
            textFit = true
        }
        labelTodayGainInPercent.apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            fontSize = 18.0
            textFit = true
        }
    }
    
    override fun viewDidLoad() {
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        reloadData()
    }
    
    /**
     * Stops the quote stream and unregisters the observer added in viewDidLoad; afterwards
     * notificationObserver is null.
     */
    fun free() {
        stockRealtimeUtil.free()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }
    
    fun listSettingChangedInCloud(notification: Notification) {
        // Only a String item equal to "portfolioList" reloads; other items and non-String items
        // are ignored.
        if ((notification.item as? String) == "portfolioList") {
            reloadData()
        }
    }
    
    fun reloadData() {
        portfolio = Portfolio.portfolioByIndex(Setting.instance.bottomPopupPortfolioIndex).clone()
        // The callback is installed before populatePortfolioList starts the stream, so the first
        // streamed quote already has a handler.
        createRealTimeStockQuoteObserver()
        populatePortfolioList()
    }
    
    fun updateView() {
        labelPortfolioName.text = portfolio.name
        labelGain.text = Util.groupingNumberFormat(portfolio.gain)
        // Signed two-decimal percent, e.g. 3.456 gives "+3.46%" and -1.2 gives "-1.20%".
        labelGainInPercent.text = "%+.2f%%".format(portfolio.gainPercent)
        labelTodayGain.text = Util.groupingNumberFormat(portfolio.gainToday)
        labelTodayGainInPercent.text = "%+.2f%%".format(portfolio.gainTodayPercent)
        labelMarketValue.text = Util.groupingNumberFormat(portfolio.marketValue)
        labelCostBasis.text = Util.groupingNumberFormat(portfolio.cost)
        labelCash.text = Util.groupingNumberFormat(portfolio.cash)
        labelAccountValue.text = Util.groupingNumberFormat(portfolio.accountValue)
        
        // A gain of exactly 0.0 counts as up and gets the up color.
        if (portfolio.gain >= 0.0) {
            labelGain.textColor = StockUtil.stockUpColor
            labelGainInPercent.textColor = StockUtil.stockUpColor
        }
        else {
            labelGain.textColor = StockUtil.stockDownColor
            labelGainInPercent.textColor = StockUtil.stockDownColor
        }
        
        if (portfolio.gainToday >= 0.0) {
            labelTodayGain.textColor = StockUtil.stockUpColor
            labelTodayGainInPercent.textColor = StockUtil.stockUpColor
        }
        else {
            labelTodayGain.textColor = StockUtil.stockDownColor
            labelTodayGainInPercent.textColor = StockUtil.stockDownColor
        }
    }
    
    fun populatePortfolioList() {
        // Runs asynchronously; the callback recalculates, starts streaming and updates the labels
        // in that order, so the stream works on the list just loaded.
        PortfolioUtil.loadPortfolioStockQuote(portfolio) {
            stockQuoteList ->
            currentStockQuoteList.replaceWith(stockQuoteList)
            PortfolioUtil.calculatePortfolioInBackground(portfolio, stockQuoteList)
            startRealTimeStockQuoteObserver()
            updateView()
        }
    }
    
    fun buttonClicked() {
        showPortfolioBlock?.let {
            it()
        }
    }
    
    fun createRealTimeStockQuoteObserver() {
        stockRealtimeUtil.stockQuoteReceviedBlock = {
            stockQuote ->
            updateViewByStockQuoteList(arrayListOf(stockQuote))
        }
    }
    
    fun startRealTimeStockQuoteObserver() {
        stockRealtimeUtil.stockQuoteList = currentStockQuoteList
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }
    
    fun updateViewByStockQuoteList(updatedStockQuoteList: List<StockQuote>) {
        // The passed list only decides whether to refresh; the recalculation itself uses
        // currentStockQuoteList.
        if (updatedStockQuoteList.isNotEmpty()) {
            // refresh only if the last update is older than 1.58s
            if (Util.timestamp() - Util.timestamp(lastUpateDate) > 1.58) {
                PortfolioUtil.calculatePortfolioInBackground(portfolio, currentStockQuoteList)
                updateView()
                lastUpateDate = Util.time()
            }
        }
    }
}
