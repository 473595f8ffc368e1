package com.alvelia.crypto

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import yummypets.com.stevia.height
import yummypets.com.stevia.textColor

// Builds the stock quote screen's cells (comparison, portfolio, virtual trading, links, summary and note)
// and the screens they open.
class StockQuoteDetailViewController : TableViewController() {
    private var stockQuote = StockQuote()
    private var stockNote: StockNote? = null
    private val cellPortfolioStockPosition = CellPortfolioStockPosition()
    private val cellPortfolioVirtualPosition = CellPortfolioStockPosition()
    private val cellLeftRightStockVirtual = CellLeftRightAction()
    private val cellSymbolLinks = CellImageLabel()
    private val cellBusinessSummary = CellLabel()
    private val cellStockNote = CellTitleTextAdaptiveView()
    private val cellSectionComparison = CellSectionComparison()
    private val cellStockComparison = CellStockComparison(chartRange)
    private var textViewNote: TextView = UiUtil.textView

    private fun loadChartDataListBlock(comparison: StockComparison): (StockChartRangeType, (List<ChartData>) -> Unit) -> Unit {
        return { stockChartRangeType: StockChartRangeType, completionBlock: (List<ChartData>) -> Unit ->
            StockComparison.buildStockComparisonChartDataList(comparison, stockChartRangeType) { chartDataList ->
                completionBlock(chartDataList)
            }
        }
    }

    private fun buildChartDrawingBlock(list: List<ChartData>): ChartDrawing {
        return StockComparison.buildInteractiveChartDrawing(list)
    }

    fun showDataChartViewController(stockComparison: StockComparison, selectedChartRange: StockChartRangeType) {
        val dataChartViewController: DataChartViewController = DataChartViewController()
        dataChartViewController.name = stockComparison.title
        dataChartViewController.chartRange = selectedChartRange
        dataChartViewController.chartRangeList = CHARTRANGELIST_STOCKQUOTE
        // The block is built for this comparison, so the chart screen can reload data for any
        // range the user picks.
        dataChartViewController.loadChartDataListBlock = this.loadChartDataListBlock(stockComparison)
        dataChartViewController.buildChartDrawing = ::buildChartDrawingBlock
        // Portrait charts are pushed on phones only when the setting asks for it; otherwise the
        // chart is presented modally.
        if (UiUtil.isPhone && Setting.instance.chartPortrait) {
            dataChartViewController.orientationPortrait = true
            this.pushViewController(dataChartViewController)
        } else {
            presentViewController(dataChartViewController)
        }
    }

    fun updateCellStockComparison() {
        // Crypto quotes have no comparison chart, so the cell is left untouched.
        if (this.stockQuote.isCrypto) {
            return
        }
        this.cellStockComparison.stockComparisonBoardChartView.stockComparisonTabChartView.setChartVisible(Setting.instance.stockQuoteComparisonExpanded)
        val stockComparison = StockComparison.stockQuoteStockComparisonWithStockQuote(this.stockQuote)
        this.cellStockComparison.reloadWithStockComparison(stockComparison)
        // The comparison label is shown only while the comparison chart is expanded.
        this.cellSectionComparison.labelComparison.setHidden(!Setting.instance.stockQuoteComparisonExpanded)
    }

    fun updateSectionHeaderStockComparison() {
        this.cellSectionComparison.labelComparison.text = StockComparison.stockQuoteStockComparisonDisplayName
        this.cellSectionComparison.requestLayout()
    }

    fun showStockComparisonSelectViewController() {
        val stockComparisonSelectViewController: StockComparisonSelectViewController = StockComparisonSelectViewController()
        // The selected comparison is not used here; the header and cell read the current choice
        // from StockComparison.
        stockComparisonSelectViewController.stockComparisonSelectedBlock = { _: StockComparison ->
            updateSectionHeaderStockComparison()
            updateCellStockComparison()
        }
        this.pushViewController(stockComparisonSelectViewController)
    }

    fun createCellPortfolioStockPosition() {
        this.cellPortfolioStockPosition.cellSelectedBlock = ::cellPortfolioStockPositionClicked
    }

    fun updateCellPortfolioStockPosition() {
        // A zero last trade is treated as no quote loaded yet, so the cell keeps whatever it last
        // showed instead of being cleared.
        if (this.stockQuote.lastTrade != 0.0) {
            if (PortfolioUtil.hasStockQuoteOpenPosition(this.stockQuote)) {
                val portfolioStock = PortfolioUtil.stockQuotePortfolioStock(this.stockQuote)
                PortfolioUtil.calculatePortfolioStock(portfolioStock)
                this.cellPortfolioStockPosition.updateView(portfolioStock)
                return
            }
            this.cellPortfolioStockPosition.updateView(null)
        }
    }

    fun createCellLeftRightStockVirtual() {
        this.cellLeftRightStockVirtual.cellHeight = 33
        this.cellLeftRightStockVirtual.leftRightActionView.labelLeft.textColor = Color.black
        this.cellLeftRightStockVirtual.leftRightActionView.labelLeft.setFontSize(13.8)
        this.cellLeftRightStockVirtual.leftRightActionView.labelLeft.text = Language.stockAddVirtualTradingPosition
        this.cellLeftRightStockVirtual.leftRightActionView.actionLeftClickedBlock = ::showTradingOrderAddViewController
        this.cellLeftRightStockVirtual.leftRightActionView.labelRight.textColor = Color.black
        this.cellLeftRightStockVirtual.leftRightActionView.labelRight.setFontSize(13.8)
        this.cellLeftRightStockVirtual.leftRightActionView.labelRight.text = Language.stockAddPortfolioPosition
        this.cellLeftRightStockVirtual.leftRightActionView.actionRightClickedBlock = ::addStockQuotePortfolioPosition
    }

    fun createCellPortfolioVirtualPosition() {
        this.cellPortfolioVirtualPosition.labelAddPortfolioPosition.text = Language.stockAddToVirtualTradingPosition
        this.cellPortfolioVirtualPosition.portfolioStockPositionView.labelLabel.text = Language.stockVirtualTradingPosition
        // Opens the order screen when a virtual position already exists, otherwise the virtual
        // trading screen.
        this.cellPortfolioVirtualPosition.cellSelectedBlock = {
            if (PortfolioUtil.hasStockQuoteOpenVirtualPosition(stockQuote)) {
                showTradingOrderAddViewController()
            } else {
                showVirtualTradingViewController()
            }
        }
    }

    fun updateCellPortfolioVirtualPosition() {
        // Same rule as the stock position cell: with a zero last trade the cell is left as it was.
        if (this.stockQuote.lastTrade != 0.0) {
            if (PortfolioUtil.hasStockQuoteOpenVirtualPosition(this.stockQuote)) {
                // If no virtual portfolio stock is found despite an open position, an empty
                // PortfolioStock is shown so the cell still updates.
                val portfolioStock = PortfolioUtil.stockQuoteVirtualPortfolioStock(this.stockQuote) ?: PortfolioStock()
                PortfolioUtil.calculatePortfolioStock(portfolioStock)
                this.cellPortfolioVirtualPosition.updateView(portfolioStock)
                return
            }
            this.cellPortfolioVirtualPosition.updateView(null)
        }
    }

    fun showTradingOrderAddViewController() {
        if (ensuredUserLoggedin()) {
            val cachedVirtualTradingPortfolio = PortfolioUtil.cachedVirtualTradingPortfolio ?: Portfolio()
            // Calculation runs in the background, so the order screen can open before the
            // portfolio values are filled in; with no cached portfolio a new empty one is used.
            PortfolioUtil.calculatePortfolioInBackground(cachedVirtualTradingPortfolio, mutableListOf(this.stockQuote))
            val tradingOrderAddViewController = TradingOrderAddViewController()
            tradingOrderAddViewController.portfolio = cachedVirtualTradingPortfolio
            tradingOrderAddViewController.symbol = this.stockQuote.symbol
            tradingOrderAddViewController.stockOrderUpdatedBlock = {
                updateCellPortfolioVirtualPosition()
            }
            pushViewController(tradingOrderAddViewController)
        }
    }

    fun ensuredUserLoggedin(): Boolean {
        if (!User.isLogedIn()) {
            // Returns false right away; sign-in is only offered through the alert, and the caller
            // must start its action again afterwards.
            showConfirmAlertMessage(Language.messageSigninToAccount) {
                showUserSigninViewController()
            }
            return false
        }
        return true
    }

    fun cellPortfolioStockPositionClicked() {
        if (PortfolioUtil.hasStockQuoteOpenPosition(this.stockQuote)) {
            showStockQuotePortfolioPosition()
        } else {
            addStockQuotePortfolioPosition()
        }
    }

    fun showStockQuotePortfolioPosition() {
        val listStockQuotePortfolioList = PortfolioUtil.stockQuotePortfolioList(this.stockQuote)
        // Profit is recalculated only when the setting asks for it.
        if (Setting.instance.portfolioCalculateProfit) {
            PortfolioUtil.calculatePortfolioList(listStockQuotePortfolioList, arrayListOf(this.stockQuote), Setting.instance.portfolioCalculateProfit)
        }
        // A single holding portfolio opens its transaction list directly; otherwise the full
        // portfolio list is shown.
        if (listStockQuotePortfolioList.size == 1) {
            val portfolio = listStockQuotePortfolioList[0]
            val stockTransactionListViewController = StockTransactionListViewController()
            stockTransactionListViewController.portfolio = portfolio
            stockTransactionListViewController.portfolioStock = PortfolioUtil.stockQuotePortfolioStock(this.stockQuote, portfolio)
            pushViewController(stockTransactionListViewController)
            return
        }
        pushViewController(PortfolioListViewController())
    }

    fun addStockQuotePortfolioPosition() {
        // With no portfolios, the portfolio list opens so one can be created first; with exactly
        // one, the main portfolio is used without asking.
        if (Portfolio.instanceAll.isEmpty()) {
            pushViewController(PortfolioListViewController())
        } else if (Portfolio.instanceAll.size == 1) {
            showStockTransactionAddViewController(Portfolio.mainPortfolio)
        } else {
            val listStockQuotePortfolioList = PortfolioUtil.stockQuotePortfolioList(this.stockQuote)
            // If the quote is held in exactly one of several portfolios, that one is chosen
            // without asking.
            if (listStockQuotePortfolioList.size == 1) {
                showStockTransactionAddViewController(listStockQuotePortfolioList[0])
            } else {
                val portfolioSelectViewController = PortfolioSelectViewController()
                // The select screen stays on the stack, and the add screen is told to remove it,
                // so going back skips the picker.
                portfolioSelectViewController.ignorePopViewController = true
                portfolioSelectViewController.portfolioSelectedBlock = { selectedPortfolio: Portfolio ->
                    showStockTransactionAddViewController(selectedPortfolio, true)
                }
                pushViewController(portfolioSelectViewController)
            }
        }
    }

    fun showStockTransactionAddViewController(portfolio: Portfolio, shouldRemovePreviousViewController: Boolean = false) {
        exitEditModeIfNeeded()
        val stockTransactionAddViewController = StockTransactionAddViewController()
        stockTransactionAddViewController.portfolio = portfolio
        stockTransactionAddViewController.symbol = this.stockQuote.symbol
        stockTransactionAddViewController.shouldRemovePreviousViewController = shouldRemovePreviousViewController
        stockTransactionAddViewController.stockTransactionUpdatedBlock = {
            updateCellPortfolioStockPosition()
        }
        pushViewController(stockTransactionAddViewController)
    }

    fun createCellSymbolLinks() {
        this.cellSymbolLinks.cellSelectedBlock = {
            if (stockQuote.cryptoInfo.assetWebsiteUrl.length > 0) {
                showWebViewController(stockQuote.cryptoInfo.assetWebsiteUrl, stockQuote.symbol, Language.stockSectionLinks)
            }
        }
    }

    fun updateCellSymbolLinks() {
        this.cellSymbolLinks.label.text = this.stockQuote.cryptoInfo.assetWebsiteUrl
        this.cellSymbolLinks.imageView.loadImage(this.stockQuote.cryptoInfo.imageUrl)
    }

    fun createCellBusinessSummary() {
        this.cellBusinessSummary.label.setFontSize(14.8)
        this.cellBusinessSummary.label.textColor = Color.gray
        this.cellBusinessSummary.cellSelectedBlock = {
            showStockBusinessSummaryViewController()
        }
    }

    fun updateCellBusinessSummary() {
        // The summary is cut to 518 characters before measuring, which bounds the cell height.
        this.cellBusinessSummary.label.text = TextUtil.truncatedText(this.stockQuote.summary, 518)
        // The label is measured at screen width in pixels minus 8, converted back to points, and 8
        // is added for padding.
        this.cellBusinessSummary.height(UiUtil.toPoint(UiUtil.labelTextHeight(this.cellBusinessSummary.label, (UiUtil.width * UiUtil.screenDensity).toInt() - 8)) + 8)
    }

    fun createCellStockNote() {
        this.cellStockNote.accessoryViewType = AccessoryViewType.None
        this.cellStockNote.labelTitle.text = Language.notes
        // Scroll the note cell to the top when its text view gets focus
        this.cellStockNote.textViewFocused = {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            linearLayoutManager.scrollToPositionWithOffset(cellStockNote.positionInTable, 0)
        }
        this.cellStockNote.textViewTextChanged = { newText: String ->
            saveStockNote(newText)
        }
        // Kept so updateCellStockNote can set the text without going through the cell.
        this.textViewNote = this.cellStockNote.textView
    }

    fun updateCellStockNote() {
        this.textViewNote.text = getStockNoteText()
    }

    fun saveStockNote(notes: String) {
        // Skips the write when the text is unchanged, which also covers the change callback firing
        // when the text is loaded into the view.
        if (getStockNoteText() == notes) {
            return
        }
        val instanceAll = StockNote.instanceAll
        if (this.stockNote != null) {
            // The existing note is found again by symbol in the shared list rather than edited
            // through this.stockNote; a crypto quote's note is stored under cryptoSymbol, so this
            // lookup by symbol can find nothing and the text is then not updated.
            val existingNote = instanceAll.firstOrNull { stockQuote.symbol == it.stockSymbol }
            if (existingNote != null) {
                existingNote.notes = notes
                existingNote.updated = Util.time()
            }
        } else {
            val stockNote2 = StockNote()
            // Crypto quotes key their note by cryptoSymbol, other quotes by symbol.
            stockNote2.stockSymbol = if (this.stockQuote.isCrypto) this.stockQuote.cryptoSymbol else this.stockQuote.symbol
            stockNote2.stockFullname = this.stockQuote.name
            stockNote2.notes = notes
            stockNote2.updated = Util.time()
            instanceAll.add(stockNote2)
            this.stockNote = stockNote2
        }
        // The whole note list is saved on every edit that changes the text.
        StockNote.saveInstanceAll()
    }

    fun getStockNoteText(): String {
        return this.stockNote?.notes ?: stringEmpty
    }
}
