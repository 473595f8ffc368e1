/*
 * Shows trending stocks under tabs for premarket, regular and after-hour sessions, and loads the
 * matching symbol list for the selected one. A tab tap stores the new session type and calls
 * reloadData, and each loader fills stockQuoteGroupList with one group before calling its
 * completion block.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class TrendingStockListViewController : StockGroupListViewController() {
    val cellTrendingTypeTab = CellAutoScrollTabView()
    var stockTrendingType: StockTrendingType = StockTrendingType.Regular

    override fun viewDidCreate() {
        // Assigned before super.viewDidCreate() runs; buildCellTrendingTypeTab later reuses it as
        // the tab bar's height.
        topMargin = 42

        super.viewDidCreate()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        setNavigationTitle("Trending Stock", Language.stockMarket)

        buildCellTrendingTypeTab()
    }

    fun buildCellTrendingTypeTab() {
        // Detaching first lets this method run again without adding the tab view twice.
        if (cellTrendingTypeTab.parent != null) {
            cellTrendingTypeTab.removeFromParent()
        }
        contentView.subviews(cellTrendingTypeTab)
        layout(I - cellTrendingTypeTab - I)
        cellTrendingTypeTab.height(topMargin)

        cellTrendingTypeTab.autoScrollTabView.tabTitleList = mutableListOf<String>().apply {
            add("Premarket")
            add("Regular")
            add("After Hour")
        }
        // Tab index i maps to the type whose value is i + 1, so the title order above must match
        // the enum's value order.
        cellTrendingTypeTab.autoScrollTabView.selectedIndex = stockTrendingType.value - 1
        cellTrendingTypeTab.autoScrollTabView.tabSelectedBlock = this::trendingTypeTabSelected
        cellTrendingTypeTab.autoScrollTabView.reloadView()
    }

    fun trendingTypeTabSelected(selectedIndex: Int, previousIndex: Int, tag: Int) {
        stockTrendingType = StockTrendingType.fromInt(selectedIndex + 1)
        reloadData()
    }

    /**
     * The completion block runs only inside the loader callback, after stockQuoteGroupList has
     * been replaced.
     */
    override fun loadStockQuoteGroupList(completionBlock: Fun) {
        when (stockTrendingType) {
            StockTrendingType.Premarket -> {
                StockUtil.loadPremarketTrendingSymbolList { symboList ->
                    stockQuoteGroupList = StockQuoteGroup.buildSingleStockQuoteGroupList(
                        StockUtil.symbolListToStockQuoteList(symboList)
                    )
                    completionBlock()
                }
            }
            StockTrendingType.Regular -> {
                StockUtil.loadTrendingSymbolList { symboList ->
                    stockQuoteGroupList = StockQuoteGroup.buildSingleStockQuoteGroupList(
                        StockUtil.symbolListToStockQuoteList(symboList)
                    )
                    completionBlock()
                }
            }
            StockTrendingType.Aftermarket -> {
                StockUtil.loadAfterHourTrendingSymbolList { symboList ->
                    stockQuoteGroupList = StockQuoteGroup.buildSingleStockQuoteGroupList(
                        StockUtil.symbolListToStockQuoteList(symboList)
                    )
                    completionBlock()
                }
            }
        }
    }
}
