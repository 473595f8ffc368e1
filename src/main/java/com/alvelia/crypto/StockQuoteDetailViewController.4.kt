/*
 * Holds the state of a stock quote detail table screen: the quote shown, its header and tab views,
 * the chart range loaded once when the controller is built, and the section lists. It also holds
 * three toolbar buttons and the state for a stock twit listing.
 */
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
    /**
     * Both arrow buttons call changeViewController and differ only in the step they pass: -1 for
     * previous and 1 for next.
     */
    private var buttonPrevious = ToolbarItem(R.drawable.icon_gray_arrow_left) {
        changeViewController(-1)
    }

    private var buttonNext = ToolbarItem(R.drawable.icon_gray_arrow_right) {
        changeViewController(1)
    }

    /**
     * Reads stockQuote when tapped, so a quote assigned after construction is the one passed.
     */
    private var buttonStockOption = ToolbarItem(R.drawable.icon_gray_stopwatch) {
        showStockOptionsViewController(stockQuote)
    }
    private var imageViewReply = FloatCircleImageView()

    var tabViewTopThresholdOriginY = 69

    /**
     * Scaled by screen density, unlike tabViewTopThresholdOriginY, which stays a plain Int.
     */
    var navLabelThresholdOriginY : Float = 88 * UiUtil.screenDensity
    /**
     * Starts null, unlike the neighbouring fields, which all start with default values.
     */
    private var stockNote: StockNote? = null
    var stockTwitListing = StockTwitListing()
    var sectionStockTwit: TableSection? = null
    var finaStockTwitList: List<StockTwit> = mutableListOf()
    var isLoadingMoreStockTwits = false
}
