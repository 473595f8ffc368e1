/*
 * Builds a table screen with five actions for one portfolio: copy its positions to the clipboard,
 * export and share a PDF or a CSV file, and overwrite or append to the main watchlist with the
 * portfolio's symbols. viewDidLoad sets the title and picks which stock list the portfolio holds.
 * buildSectionList then adds one single-cell section per action, and viewForItemInSection returns
 * that cell. The actions read portfolio and chartRange, so both need their values before a cell is
 * tapped.
 */
package com.alvelia.crypto

import android.os.Environment
import android.view.View
import java.io.File

class PortfolioExportViewController : TableViewController() {


    /**
     * Used only by the PDF export, and defaults to a one-day range.
     */
    var chartRange: StockChartRangeType = StockChartRangeType.OneDay
    var portfolio: Portfolio = Portfolio()

    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(Language.portfolioExport, portfolio.name)

        // reload stock list
        if (Setting.instance.portfolioShowSoldStocks) {
            portfolio.portfolioStockList = portfolio.portfolioStockList
        }
        else {
            // When sold stocks are hidden, the portfolio's list is set to its open positions, so
            // the later actions work on the list chosen by this setting.
            portfolio.portfolioStockList = portfolio.openPortfolioStockList
        }

    }

    override fun buildSectionList() {
        super.buildSectionList()

        CellTopBottom().apply {
            labelTop.text = Language.stockMenuCopyToClipboard
            labelBottom.text = Language.stockPortfolio.textConcatSpace(Language.stockPositions)
            cellSelectedBlock = {
                copyToClipboard()
            }
            addSingleCellSection(this)
        }

        CellTopBottom().apply {
            labelTop.text = Language.portfolioExportTo.textConcatSpace(Language.portfolioExportPDFFile)
            labelBottom.text = Language.portfolioExportPositionsTransactions
            cellSelectedBlock = {
                exportToPdfFile()
            }
            addSingleCellSection(this)
        }

        CellTopBottom().apply {
            labelTop.text = Language.portfolioExportTo.textConcatSpace(Language.portfolioExportExcelFile)
            labelBottom.text = Language.portfolioExportPositionsDividendTransactions
            cellSelectedBlock = {
                exportToExcelFile()
            }
            addSingleCellSection(this)
        }

        CellTopBottom().apply {
            labelTop.text = Language.portfolioSaveToMainWatchlist
            labelBottom.text = Language.portfolioStocksOverwriteMainWatchlist
            cellSelectedBlock = {
                saveToMainWatchlistAlert()
            }
            addSingleCellSection(this)
        }

        CellTopBottom().apply {
            labelTop.text = Language.portfolioStocksAppendMainWatchlist
            labelBottom.text = Language.portfolioStocksAppendMainWatchlist
            cellSelectedBlock = {
                appendToMainWatchlistAlert()
            }
            addSingleCellSection(this)
        }


    }

    fun copyToClipboard() {
        PortfolioExportUtil.copyToClipboard(portfolio)
        showAnimatedMessage(Language.portfolioStocksCopiedToClipboard)
    }


    /**
     * The Excel action writes and shares the same CSV file as exportToCsvFile.
     */
    fun exportToExcelFile() {
        exportToCsvFile()
    }

    fun exportToPdfFile() {
        showLoadingView()
        PortfolioPdf().apply {
            portfolio = this@PortfolioExportViewController.portfolio
            chartRange = this@PortfolioExportViewController.chartRange
            hidePageFooter = false
            // The loading view is hidden only in this callback, after the file has been handed to
            // the share call.
            generatePdfFile { filename ->
                AppUtil.sharePdfFile(filename)
                hideLoadingView()
            }
        }
    }

    fun exportToCsvFile() {
        showLoadingView()
        // short delay after showing the loading view before writing and sharing the csv file
        UiUtil.delay(100) {
            // The file name is fixed, so each export overwrites the previous portfolio.csv in the
            // app's documents directory.
            val filename = File(UiUtil.ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "portfolio.csv").absolutePath
            PortfolioExportUtil.exportToCsvFile(portfolio, filename)
            AppUtil.shareCsvFile(filename)
            hideLoadingView()
        }
    }

    fun saveToMainWatchlistAlert() {
        // The watchlist is overwritten only after the user confirms the alert.
        showConfirmAlertMessage(text = Language.confirmationPrefix.textConcatSpace(Language.portfolioStocksUpdatedMainWatchlist)) {
            saveToMainWatchlist()
        }
    }

    fun saveToMainWatchlist() {
        showLoadingView()
        val symbolList = PortfolioUtil.portfolioSymbolList(portfolio)
        // Replaces the whole main watchlist. toMutableList gives it a new list, so later appends
        // do not change the list returned by portfolioSymbolList.
        StockWatchlist.mainStockWatchlist.symbolList = symbolList.toMutableList()
        StockWatchlist.saveInstanceAll()
        hideLoadingView()
        showAnimatedMessage(Language.portfolioStocksUpdatedMainWatchlist)
    }

    fun appendToMainWatchlistAlert() {
        showConfirmAlertMessage(text = Language.confirmationPrefix.textConcatSpace(Language.portfolioStocksAppendMainWatchlist)) {
            appendToMainWatchlist()
        }
    }

    fun appendToMainWatchlist() {
        showLoadingView()
        val symbolList = PortfolioUtil.portfolioSymbolList(portfolio)
        val stockWatchlist = StockWatchlist.mainStockWatchlist
        // An empty watchlist simply takes the portfolio's symbols. Otherwise only missing symbols
        // are added at the end, keeping the existing order: watchlist [A, B] plus portfolio [B, C]
        // gives [A, B, C].
        if (stockWatchlist.symbolList.isEmpty()) {
            stockWatchlist.symbolList = symbolList.toMutableList()
        }
        else {
            for (symbol in symbolList) {
                val index = stockWatchlist.symbolList.indexOf(symbol)
                if (index == -1) stockWatchlist.symbolList.add(symbol)
            }

        }


        // save changes
        StockWatchlist.saveInstanceAll()
        hideLoadingView()
        showAnimatedMessage(Language.portfolioStocksUpdatedMainWatchlist)
    }

    override fun viewForItemInSection(section: TableSection): View {
        // Every section is built by addSingleCellSection, so its first item is the cell to show;
        // first() throws if a section is empty.
        val cell = section.list.first()
        return cell as BaseTableViewCell
    }
}
