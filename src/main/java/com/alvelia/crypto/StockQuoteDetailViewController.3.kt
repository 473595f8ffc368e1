package com.alvelia.crypto

import yummypets.com.stevia.height
import yummypets.com.stevia.textColor

// This file shows part 3 of 8 of the class StockQuoteDetailViewController. It holds the cell
// binding logic that fills each table row of the stock detail screen by section type, and it
// uses these members declared in the other parts:
//   val relatedStockQuoteList: List<StockQuote>
//   fun loadChartRange(): StockChartRangeType
//   fun loadMoreStockTwits()
//   fun showImageView(imageUrl: String)
//   fun showStockChartViewController(selectedStockQuote: StockQuote)
//   fun toggleCellStockQuoteExpand(cellStockQuote: CellStockQuote, selectedStockQuote: StockQuote, position: Int)
//   fun showStockQuoteDetailViewController(selectedStockQuote: StockQuote)
//   fun showAlertAddViewController(stockAlert: StockAlert)
class StockQuoteDetailViewController: TableViewController() {


    var stockQuote = StockQuote()
    var chartRange = loadChartRange()
    private val cellPortfolioStockPosition = CellPortfolioStockPosition()
    private val cellPortfolioVirtualPosition = CellPortfolioStockPosition()
    private var stockTwitListing = StockTwitListing()
    private val cellDictionaryRelatedStock = mutableMapOf<String, CellStockQuote>()

    override fun cellViewBindItem( viewHolder: ItemViewHolder,item: Any, section: TableSection, row: Int) {
        val typeId = StockDetailSectionType.fromInt(section.typeId)
        when (typeId) {


            StockDetailSectionType.Pattern -> {
                // A row whose item is not a ChartItem is skipped without binding, so the cell
                // keeps whatever it showed before.
                val chartItem = section.list[row] as? ChartItem ?: return
                val cellChartPattern = viewHolder.view as? CellChartPattern
                cellChartPattern?.cellSelectedBlock = {
                    val stockChartViewController = StockChartViewController()
                    stockChartViewController.stockQuote = stockQuote
                    stockChartViewController.chartRange = chartRange
                    stockChartViewController.interactiveViewIndex = chartItem.open.toInt()
                    stockChartViewController.stockQuoteSwitchList = relatedStockQuoteList
                    if(UiUtil.isPhone() && Setting.instance.chartPortrait) {
                        stockChartViewController.orientationPortrait = true
                        pushViewController(stockChartViewController)
                    }
                    else {
                        presentViewController(stockChartViewController)
                    }
                }
                cellChartPattern?.updateCell(chartItem, chartRange)
            }
            StockDetailSectionType.StockTwit -> {
                val stockTwit = section.list[row] as? StockTwit ?: return
                val cell = viewHolder.view as? CellStockTwit ?: return
                cell.stockTwit = stockTwit
                cell.updateView()
                cell.imageClickedBlock = { url ->
                    showImageView(url)
                }
                cell.linkClickedBlock = {
                    showWebViewController(it)
                }
                cell.symbolClickedBlock = { symbol ->
                    showStockQuoteDetailViewController(StockQuote.create(symbol))
                }
                // Starts the next page of stock twits when binding reaches the last item of the
                // loaded list, or the one before it. With 20 loaded items that is row 19 or later
                // (19 > 18). The condition holds again when those rows are rebound, so
                // loadMoreStockTwits may be called several times for the same page.
                if (row > stockTwitListing.stockTwitList.size - 2) {
                    // The 100 ms delay moves the load out of the bind pass, so it does not run
                    // while the adapter is still binding this row.
                    UiUtil.delay(100L) {
                        loadMoreStockTwits()
                    }
                }
            }
            StockDetailSectionType.PortfolioStockPosition -> {
                // Sets the height to 75 when the symbol has an open position and to 33 when it
                // does not. The cell is a single field on the controller, so every rebind resizes
                // the same view.
                if(PortfolioUtil.hasStockQuoteOpenPosition(stockQuote)) {
                    cellPortfolioStockPosition.height(75)
                }
                else {
                    cellPortfolioStockPosition.height(33)
                }
            }
            StockDetailSectionType.PortfolioStockVirtualPosition -> {
                if(PortfolioUtil.hasStockQuoteOpenVirtualPosition(stockQuote)) {
                    cellPortfolioVirtualPosition.height(75)
                }
                else {
                    // The virtual position row is only resized when there is no open virtual
                    // position but there is an open real position. With neither, its height is
                    // left as it was.
                    if(PortfolioUtil.hasStockQuoteOpenPosition(stockQuote)) {
                        cellPortfolioVirtualPosition.height(33)
                    }
                }
            }
            StockDetailSectionType.StockQuote -> {
                // This is a hard cast, unlike the safe casts in other branches, so a different
                // view type in this section throws instead of skipping the row.
                val cellStockQuote = viewHolder.view as CellStockQuote
                // This local stockQuote hides the controller's stockQuote for this branch. The
                // closures below capture the related quote for this row, not the quote the screen
                // is showing.
                val stockQuote = section.list[row] as? StockQuote ?: return
                val symbol = stockQuote.symbol
                // Keeps the most recently bound cell for each symbol. When a view is recycled for
                // another symbol, the old key still points to it, so a lookup by symbol may return
                // a cell that now shows a different quote.
                cellDictionaryRelatedStock[symbol] = cellStockQuote
                cellStockQuote.cellSelectedBlock = {
                    showStockQuoteDetailViewController(stockQuote)
                }
                cellStockQuote.toggleCellExpandBlock = {
                    toggleCellStockQuoteExpand(cellStockQuote, stockQuote, viewHolder.getAdapterPosition())
                }
                cellStockQuote.showStockChartBlock = {
                    showStockChartViewController(it)
                }
                cellStockQuote.updateByStockQuote(stockQuote)
            }
            StockDetailSectionType.Alert -> {
                val stockAlert = section.list[row] as? StockAlert ?: return
                val cellStockAlertSmall = viewHolder.view as CellStockAlertSmall
                cellStockAlertSmall.cellSelectedBlock = {
                    showAlertAddViewController(stockAlert)
                }
                cellStockAlertSmall.updateByStockAlert(stockAlert)
            }
            StockDetailSectionType.StockOptions -> {
                val stockOption = section.list[row] as? StockOption ?: return
                val cellWatchedStockOption = viewHolder.view as CellWatchedStockOption
                cellWatchedStockOption.cellSelectedBlock = {
                    showStockOptionDetailViewController(stockOption)
                }
                cellWatchedStockOption.updateByStockOption(stockOption)
            }
            StockDetailSectionType.StockNews -> {
                val stockQuoteNews = section.list[row] as? StockQuoteNews ?: return
                val cellReadTopBottomLeftRight = viewHolder.view as CellReadTopBottomLeftRight
                cellReadTopBottomLeftRight.labelTop.maxLines = 1
                cellReadTopBottomLeftRight.accessoryViewType = AccessoryViewType.Disclosure
                cellReadTopBottomLeftRight.labelTop.text = stockQuoteNews.title
                // The news item shows minute precision. Filings and insider dates further down
                // show the day only.
                cellReadTopBottomLeftRight.labelBottomLeft.text = Util.dateFormat(stockQuoteNews.published, "yyyy-MM-dd HH:mm")
                cellReadTopBottomLeftRight.labelBottomRight.text = stockQuoteNews.source
                cellReadTopBottomLeftRight.updateReadIndicator(stockQuoteNews.isRead)
                // The row is marked read in the cell and in the model when tapped, so a later
                // rebind of this item keeps the read indicator.
                cellReadTopBottomLeftRight.cellSelectedBlock = {
                    showWebViewController(stockQuoteNews)
                    cellReadTopBottomLeftRight.updateReadIndicator(true)
                    stockQuoteNews.isRead = true
                }
            }
            StockDetailSectionType.SecFiling -> {
                val secFiling = section.list[row] as? SecFiling ?: return
                val cellTopMiddleBottomLeftRight = viewHolder.view as CellTopBottomLeftRight
                cellTopMiddleBottomLeftRight.labelTop.maxLines = 1
                cellTopMiddleBottomLeftRight.accessoryViewType = AccessoryViewType.Disclosure
                cellTopMiddleBottomLeftRight.labelTop.text = secFiling.title
                // The top label and the bottom-left label both show secFiling.title.
                cellTopMiddleBottomLeftRight.labelBottomLeft.text = secFiling.title
                cellTopMiddleBottomLeftRight.labelBottomRight.text = Util.dateFormat(secFiling.date, "yyyy-MM-dd")
                cellTopMiddleBottomLeftRight.cellSelectedBlock = {
                    showWebViewController(secFiling.filingHref)
                }
            }
            StockDetailSectionType.Dividend -> {
                val stockDividend = section.list[row] as? StockDividend ?: return
                val cellStockDividend = viewHolder.view as CellStockDividend
                cellStockDividend.updateByStockDividend(stockDividend)
            }
            StockDetailSectionType.Split -> {
                val stockSplit = section.list[row] as? StockSplit ?: return
                val cellStockSplit = viewHolder.view as CellStockSplit
                cellStockSplit.updateByStockSplit(stockSplit)
            }
            StockDetailSectionType.Earning -> {
                val stockEarning = section.list[row] as? StockEarning ?: return
                val cellStockEarning = viewHolder.view as CellStockEarning
                cellStockEarning.updateByStockEarning(stockEarning)
            }
            StockDetailSectionType.Insider -> {
                val insiderTrading = section.list[row] as? InsiderTrading ?: return
                val cellInsiderTrading = viewHolder.view as CellInsiderTrading
                cellInsiderTrading.updateView(insiderTrading)
                cellInsiderTrading.cellSelectedBlock = {
                    showWebViewController(insiderTrading.link, stockQuote.symbol, Language.stockSectionSecFilings)
                }
            }
            StockDetailSectionType.InsiderTransaction -> {
                val insiderTransaction = section.list[row] as? InsiderTransaction ?: return
                val cellTopLeftRightBottomLeftCenterRight = viewHolder.view as CellTopLeftRightBottomLeftCenterRight
                cellTopLeftRightBottomLeftCenterRight.labelTopRight.textColor = Color.gray
                cellTopLeftRightBottomLeftCenterRight.labelTopRight.setFontSize(13.0)
                cellTopLeftRightBottomLeftCenterRight.labelTopLeft.text = insiderTransaction.filerName
                cellTopLeftRightBottomLeftCenterRight.labelTopRight.text = insiderTransaction.filerRelation
                cellTopLeftRightBottomLeftCenterRight.labelBottomLeft.text = Util.dateFormat(insiderTransaction.startDate, "yyyy-MM-dd")
                cellTopLeftRightBottomLeftCenterRight.labelBottomCenter.text = insiderTransaction.transactionText
                cellTopLeftRightBottomLeftCenterRight.labelBottomRight.text = insiderTransaction.moneyText
            }
            StockDetailSectionType.InsiderHolder -> {
                val insiderHolder = section.list[row] as? InsiderHolder ?: return
                val cellTopMiddleBottomLeftRight = viewHolder.view as CellTopBottomLeftCenterRight
                cellTopMiddleBottomLeftRight.labelTop.text = insiderHolder.name
                cellTopMiddleBottomLeftRight.labelBottomLeft.text = Util.dateFormat(insiderHolder.positionDirectDate, "yyyy-MM-dd")
                cellTopMiddleBottomLeftRight.labelBottomCenter.text = insiderHolder.relation
                cellTopMiddleBottomLeftRight.labelBottomRight.text = Util.abbrTextOfFloat(insiderHolder.positionDirect)
            }
            StockDetailSectionType.InstitutionOwnership -> {
                val institutionOwnership = section.list[row] as? InstitutionOwnership ?: return
                val cellTopMiddleBottomLeftRight = viewHolder.view as CellTopBottomLeftCenterRight
                cellTopMiddleBottomLeftRight.labelTop.text = institutionOwnership.organization
                cellTopMiddleBottomLeftRight.labelBottomLeft.text = Util.dateFormat(institutionOwnership.reportDate, "yyyy-MM-dd")
                // pctHeld is multiplied by 100 before percentageText is called, so a pctHeld of
                // 0.0523 is passed as 5.23.
                cellTopMiddleBottomLeftRight.labelBottomCenter.text = StockUtil.percentageText(institutionOwnership.pctHeld * 100)
                cellTopMiddleBottomLeftRight.labelBottomRight.text = Util.abbrTextOfFloat(institutionOwnership.value)
            }
            StockDetailSectionType.FundOwnership -> {
                val fundOwnership = section.list[row] as? FundOwnership ?: return
                val cellTopMiddleBottomLeftRight = viewHolder.view as CellTopBottomLeftCenterRight
                cellTopMiddleBottomLeftRight.labelTop.text = fundOwnership.organization
                cellTopMiddleBottomLeftRight.labelBottomLeft.text = Util.dateFormat(fundOwnership.reportDate, "yyyy-MM-dd")
                // Uses the same scaling as institution ownership: a pctHeld of 0.012 is passed as
                // 1.2.
                cellTopMiddleBottomLeftRight.labelBottomCenter.text = StockUtil.percentageText(fundOwnership.pctHeld * 100)
                cellTopMiddleBottomLeftRight.labelBottomRight.text = Util.abbrTextOfFloat(fundOwnership.value)
            }
            StockDetailSectionType.UpgradeDowngrade -> {
                val upgradeDowngrade = section.list[row] as? UpgradeDowngrade ?: return
                val cellStockUpgradeDowngrade = viewHolder.view as CellStockUpgradeDowngrade
                cellStockUpgradeDowngrade.updateByStockUpgradeDowngrade(upgradeDowngrade)
            }
            else ->{}
        }
    }
}
