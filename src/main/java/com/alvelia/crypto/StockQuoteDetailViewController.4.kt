package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.stfalcon.imageviewer.StfalconImageViewer
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.height
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.subviews

class StockQuoteDetailViewController: TableViewController() {

    var stockQuote: StockQuote = StockQuote()

    private val stockQuoteLabel = StockQuoteLabel()
    private val stockDetailSectionTabViewTop = SectionTabView()
    private val stockDetailSectionTabViewCell = SectionTabView()

    private var chartRange = loadChartRange()

    private val cellStockSummary = CellStockSummary()
    private var stockDetailSectionList = mutableListOf<StockDetailSection>()
    private var stockDetailSectionCategoryList = mutableListOf<StockDetailSectionCategory>()


    override fun buildActionItemList(): MutableList<ActionItem> {
        return mutableListOf<ActionItem>().apply {
            add(ActionItem.create(Language.stockActionAddAlert, R.drawable.icon_gray_alert) {
                showAddStockAlertViewController(stockQuote, stockQuote.symbol)
            })
            // Option chains and key statistics are offered only for symbols that are not an index,
            // future, treasury or crypto.
            if (!stockQuote.isIndex && !stockQuote.isFuture && !stockQuote.isTreasury && !stockQuote.isCrypto) {
                add(ActionItem.create(Language.stockActionOptionChains, R.drawable.icon_gray_stopwatch) {
                    showStockOptionsViewController(stockQuote)
                })
                add(ActionItem.create(Language.stockActionKeyStatistics, R.drawable.icon_gray_notes) {
                    showStockStatisticsViewController(stockQuote)
                })
            }
            // Crypto and futures cannot be added to a watchlist.
            if (!stockQuote.isCrypto && !stockQuote.isFuture) {
                add(ActionItem.create(Language.stockActionAddToWatchlist, R.drawable.icon_gray_inbox) {
                    showAddToWatchlistViewController(stockQuote)
                })
            }
            if(!stockQuote.isFuture) {
                add(ActionItem.create(Language.stockBacktestingStrategies, R.drawable.icon_gray_test) {
                    showStockCaseStudyTabViewController(stockQuote)
                })
            }
            if (!stockQuote.isFuture) {
                add(ActionItem.create(Language.stockActionCustomizeSections, R.drawable.icon_gray_news) {
                    showStockCustomizeSectionViewController()
                })
            }
            add(ActionItem.create(Language.stockCustomizeChart, R.drawable.icon_gray_line_chart) {
                showStockCustomizeChartViewController()
            })
            add(ActionItem.create(Language.stockViewPdfReport, R.drawable.icon_gray_portfolios) {
                showStockReportsViewController(tagStockPdfType, stockQuote)
            })
            add(ActionItem.create(Language.actionRefreshData, R.drawable.icon_gray_refresh) {
                refreshData()
            })
            add(ActionItem.create(Language.notes, R.drawable.icon_gray_update) {
                showStockNoteCenterViewController()
            })
            add(ActionItem.create(Language.showTags, R.drawable.icon_gray_tag) {
                toggleTagSelectView()
            })
        }
    }


    private var buttonPrevious = ToolbarItem(R.drawable.icon_gray_arrow_left) {
        changeViewController(-1)
    }

    private var buttonNext = ToolbarItem(R.drawable.icon_gray_arrow_right) {
        changeViewController(1)
    }

    private var buttonStockOption = ToolbarItem(R.drawable.icon_gray_stopwatch) {
        showStockOptionsViewController(stockQuote)
    }

    override fun initBottomToolbar() {
        fun getToolbarItemList(): MutableList<ToolbarItem> {
            var items = mutableListOf<ToolbarItem>()
            // Same rule as the option chains action: the option shortcut is shown only for plain
            // equities.
            if (!stockQuote.isIndex && !stockQuote.isFuture && !stockQuote.isTreasury && !stockQuote.isCrypto) {
                items.add(buttonStockOption)
            }
            items.add(ToolbarItem(R.drawable.icon_gray_alert) {
                showAddStockAlertViewController(stockQuote, stockQuote.symbol)
            })

            // Previous and next step through neighbouring quotes with offsets of -1 and +1.
            items.add(buttonPrevious)
            items.add(buttonNext)

            items.add(ToolbarItem(R.drawable.icon_gray_update) {
                showStockNoteCenterViewController()
            })

            items.add(ToolbarItem(R.drawable.icon_gray_chart) {
                toggleActionMenu()
            })

            return items
        }
        buildBottomToolbar(getToolbarItemList())
    }


    fun setupSectionTabView() {
        stockDetailSectionTabViewTop.apply {
            // These tags are what sectionTabSelected receives to tell the two tab views apart.
            tag = 1
            backgroundColor = Color.background
            tabSelectedBlock = { selectedIndex, previousIndex, _ ->
                sectionTabSelected(selectedIndex, previousIndex, 1)
            }
            contentView.subviews(this)
            layout(
                0,
                I - height(38) - I
            )
            // Starts hidden. It is shown only once the in-table copy has scrolled out of view.
            hidden = true
        }

        stockDetailSectionTabViewCell.apply {
            tag = 2
            // The height matches the 38 used for the top copy, so switching between them does not
            // shift the layout.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.toPixelInt(38))
            tabSelectedBlock = { selectedIndex, previousIndex, _ ->
                sectionTabSelected(selectedIndex, previousIndex, 2)
            }
        }
        updateSectionTabView()
    }

    fun updateSectionTabView() {
        val tabTitleList = stockDetailSectionCategoryList.map { it.title }.toMutableList()
        stockDetailSectionTabViewTop.apply {
            this.tabTitleList = tabTitleList
            reloadView()
        }
        stockDetailSectionTabViewCell.apply {
            this.tabTitleList = tabTitleList
            reloadView()
        }
    }

    private var imageViewReply = FloatCircleImageView()
    /**
     * tag 1 is the pinned top tab view and tag 2 is the one inside the table. Moving the other
     * view to the same index keeps both showing the same category.
     */
    fun sectionTabSelected(selectedIndex: Int, previousIndex: Int, tag: Int) {
        val useTabView = if (tag == 1 ) stockDetailSectionTabViewCell else stockDetailSectionTabViewTop
        useTabView.changeTabToIndex(selectedIndex)
        val category = stockDetailSectionCategoryList[selectedIndex]
        // The floating reply button is visible only while the Discussion category is selected.
        imageViewReply.hidden = category.identifier != "Discussion"

        // Futures use their own section set for the same category.
        if (stockQuote.isFuture) {
            stockDetailSectionList = StockDetailSectionCategory.futureDetailSectionListWithMainStockDetailSectionList(category)
        } else {
            stockDetailSectionList = StockDetailSectionCategory.stockDetailSectionListWithMainStockDetailSectionList(category)
        }
        buildReloadTable()
    }

    fun updateNavTabApperence() {
        // A null display means the in-table tab view is not attached to a window yet. The choice
        // then rests on whether the scroll offset is still within the content height.
        if (stockDetailSectionTabViewCell.display == null) {
            if (topOffset < contentView.height) {
                stockDetailSectionTabViewTop.hidden = true
                stockDetailSectionTabViewCell.hidden = false
            } else {
                stockDetailSectionTabViewTop.hidden = false
                stockDetailSectionTabViewCell.hidden = true
            }
        } else {
            // Once the in-table tabs scroll up to the threshold, the pinned top copy replaces them
            // so the tabs stay reachable.
            if (stockDetailSectionTabViewCell.getOffsetY() <= tabViewTopThresholdOriginY) {
                stockDetailSectionTabViewTop.hidden = false
                stockDetailSectionTabViewCell.hidden = true
            } else {
                stockDetailSectionTabViewTop.hidden = true
                stockDetailSectionTabViewCell.hidden = false
            }
        }

    }

    /**
     * Past the threshold the subtitle is swapped for the quote label, which keeps the price
     * visible once the summary cell has scrolled away.
     */
    fun updateNavQuoteApperence(offset: Int) {
        if (offset >= navLabelThresholdOriginY) {
            navigationBar.labelSubtitle.hidden = true
            stockQuoteLabel.hidden = false
        } else {
            navigationBar.labelSubtitle.hidden = false
            stockQuoteLabel.hidden = true
        }
    }

    fun updateStockQuoteNavLabel() {
        stockQuoteLabel.updateByStockQuote(stockQuote)
    }

    /**
     * This threshold is compared with getOffsetY() as is and is not scaled by screen density.
     */
    var tabViewTopThresholdOriginY = 69

    /**
     * Scaled by density, so this is 88 density-independent units in pixels.
     */
    var navLabelThresholdOriginY : Float = 88 * UiUtil.screenDensity

    override fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {
        updateNavTabApperence()
        updateNavQuoteApperence(topOffset)
        hideTagSelectView()
    }

    private var stockNote: StockNote? = null

    fun loadStockNote() {
        // Crypto quotes are keyed by cryptoSymbol. Other quotes use symbol. The news and
        // StockTwits requests follow the same rule.
        val symbol = if (stockQuote.isCrypto) stockQuote.cryptoSymbol else stockQuote.symbol
        stockNote = StockNote.stockNoteInStorageWithStockSymbol(symbol)
        updateCellStockNote()
    }

    fun startLoadSymbolDetail() {
        StockUtil.loadSymbolDetail(stockQuote) {
            updateCellStockEarningChart()
            updateCellBusinessSummary()
            updateCellSymbolLinks()
            updateCellStockAnalystOpinion()
            cellStockStatistics.updateExtentedContent(stockQuote)
        }
    }

    /**
     * Cell content is cleared and the table redrawn before the new load, so stale values are not
     * shown while it runs.
     */
    fun refreshData() {
        clearServerSymbolLabelCellContent()
        tableView.reloadData()
        loadServerStockDetailData()
    }

    fun reloadStockNote() {
        loadStockNote()
    }

    fun startLoadStockNews() {
        if (StockQuoteNews.hasStockQuoteNews(stockQuote)) {
            val symbol = if (stockQuote.isCrypto) stockQuote.cryptoSymbol else stockQuote.symbol
            StockQuoteNews.loadServerStockNewsList(symbol) {
                stockQuoteNewsList.replaceWith(it)
                buildReloadTable()
            }
        }
    }

    var stockTwitListing = StockTwitListing()
    var sectionStockTwit: TableSection? = null
    var finaStockTwitList: List<StockTwit> = mutableListOf()

    fun stockTwitListingApiUrl(): String {
        val symbol = if (stockQuote.isCrypto) stockQuote.cryptoSymbol else stockQuote.symbol
        val stockTwitSymbol = StockTwit.stockTwitSymbol(symbol)
        return StockTwitListing.stockTwitListingSymbolUrl(stockTwitSymbol)
    }
    var isLoadingMoreStockTwits = false

    fun startLoadStockTwits() {
        // Set here too, so loadMoreStockTwits cannot start before the first page has arrived.
        isLoadingMoreStockTwits = true
        showLoadingInTableFooter()
        StockTwitListing.loadStockTwitListing(stockTwitListingApiUrl()) {
            this.stockTwitListing = it
            buildReloadTable()
            isLoadingMoreStockTwits = false
            hideLoadingInTableFooter()
            reloadTable()
            // Runs after every server page, so posts from the second source are merged into
            // whatever has loaded so far.
            loadFinaPostListIfNeeded()

        }
    }

    fun loadFinaPostListIfNeeded() {
        FinaUtil.loadSymbolPostList(stockQuote.symbol, 0)
        {
            finaStockTwitList = FinaUtil.finaPostListToStockTwitList(it)
            mergeAndRefreshStockTwitList()
        }
    }

    fun mergeAndRefreshStockTwitList() {
        // With nothing listed yet, the secondary list becomes the whole listing and needs no
        // ordering or dedupe.
        if (stockTwitListing.stockTwitList.isEmpty() == true) {
            stockTwitListing.stockTwitList = finaStockTwitList as MutableList<StockTwit>
        }
        else {
            // Keeps only posts whose stockTwitId is not already listed, so a post from both
            // sources shows once.
            var addToList = mutableListOf<StockTwit>()
            FOR@ for (s1 in finaStockTwitList) {
                for (s2 in stockTwitListing.stockTwitList) {
                    if (s2.stockTwitId == s1.stockTwitId) continue@FOR
                }
                addToList.add(s1)
            }
            stockTwitListing.let {

                // Insert each new post before the first listed post that is older than it
                for (finaStockTwit in addToList as MutableList<StockTwit>) {
                    var insertIndex = -1
                    var index = 0
                    for (serverStockTwit in stockTwitListing.stockTwitList) {
                        if (finaStockTwit.created <= serverStockTwit.created) {
                            ++index
                            continue
                        }
                        insertIndex = index
                        break
                    }
                    if (insertIndex != -1)
                        stockTwitListing.stockTwitList.add(insertIndex, finaStockTwit)
                }
            }
        }

        hideLoadingInTableFooter()
        reloadTable()
    }

    fun loadMoreStockTwits() {
        // A listingMax of zero means there is no further page. The flag stops a second request
        // while one is in flight.
        if (stockTwitListing.listingMax > 0 && !isLoadingMoreStockTwits) {
            isLoadingMoreStockTwits = true
            showLoadingInTableFooter()
            // listingMax is sent as the cursor for the next page and then replaced by the value
            // the response returns.
            StockTwitListing.loadStockTwitListing(stockTwitListingApiUrl(), stockTwitListing.listingMax) { stwList ->
                stockTwitListing.listingMax = stwList.listingMax
                sectionStockTwit?.list?.addAll(stwList.stockTwitList)
                reloadTable()
                loadFinaPostListIfNeeded()
                // The flag is cleared one second after the page arrives, so scroll events in that
                // gap cannot start another load.
                UiUtil.delay(1000) {
                    isLoadingMoreStockTwits = false
                    hideLoadingInTableFooter()
                    buildReloadTable()
                }
            }
        }
    }

    fun showImageView(imageUrl: String) {
        // The viewer is given a list holding this one image.
        var imgList = arrayListOf(imageUrl)
        var viewer = StfalconImageViewer.Builder(context, imgList) { view, url ->
            view.loadFullImage(url)
        }
        viewer.show()
    }

    fun showStockQuoteNewsDetailViewController(stockQuoteNews: StockQuoteNews) {
        showWebViewController(stockQuoteNews.url, stockQuoteNews.title, stockQuoteNews.source)
    }

    fun createSingletonCells() {
        createCellStockSummary()
        createCellStockTabChart()
        createCellStatistics()
        createCellStockPerformance()
        createCellStockAnalystOpinion()
        createCellStockCategory()
        createCellStockSentiment()
        createCellTechnicalAnalysis()
        createCellPortfolioStockPosition()
        createCellPortfolioVirtualPosition()
        createCellLeftRightStockVirtual()

        createCellBusinessSummary()
        createCellSymbolLinks()
        createCellStockNote()
        createCellSectionComparison()

        // Crypto gets none of the quick view, financial, earnings or comparison cells.
        if (!stockQuote.isCrypto) {
            createCellStockQuickView()
            createCellStockFinancial()
            createCellStockEarningChart()
            createCellStockComparisonIfNeeded()
        }

    }

    fun createCellStockSummary() {
        cellStockSummary.apply {
            isClickable = false
            circleTagView.setOnClickListener {
                toggleTagSelectView()
            }
        }
    }

    fun updateCellStockSummary() {
        cellStockSummary.updateByStockQuote(stockQuote)
    }

    fun initCellStockTabChart(): CellStockTabChart {
        var cellObj = CellStockTabChart(chartRange)
        return cellObj
    }



}
