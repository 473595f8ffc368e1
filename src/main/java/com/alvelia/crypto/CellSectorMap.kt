/*
 * Shows a map of the top-10 crypto quote group as a table cell, with each item built from its
 * one-day market-cap change. Creating the cell loads a snapshot of the group's quotes. When that
 * load finishes, the cell registers a quote callback, starts the realtime feed and draws the whole
 * group. A full redraw builds the visual item group on a background thread and hands it to the
 * view on the main thread. After that, each realtime quote updates only its own item, and free()
 * hands cleanup to the realtime utility.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellSectorMap:BaseTableViewCell() {

    ///////////////////////////////////////////////////////////////////////////////
    // === free ===
    ///////////////////////////////////////////////////////////////////////////////
    fun free()     {
        stockRealtimeUtil.free()
    }

    ///////////////////////////////////////////////////////////////////////////////
    // === realtime stock quote end ===
    ///////////////////////////////////////////////////////////////////////////////
    val stockRealtimeUtil = StockRealtimeUtil()
    /**
     * Replaced when loading starts; the snapshot load, the realtime feed and every full redraw all
     * read this group's quote list.
     */
    var stockQuoteGroup = StockQuoteGroup()
    /**
     * Changing this does not reach the view at once; updateView copies it into
     * visualItemGroupView, so a new block takes effect at the next full redraw.
     */
    var visualItemSelectedBlock:((visualItem: VisualItem)->Unit)? = null

    /**
     * The explicit name keeps this method's JVM signature from clashing with the accessor
     * generated for the property.
     */
    @JvmName("getVisualItemSelectedBlockAccessor")
    fun getVisualItemSelectedBlock():((visualItem: VisualItem)->Unit)?     {
        return visualItemSelectedBlock
    }

    @JvmName("setVisualItemSelectedBlockAccessor")
    fun setVisualItemSelectedBlock(visualItemSelectedBlock:((visualItem: VisualItem)->Unit)?)     {
        this.visualItemSelectedBlock = visualItemSelectedBlock
    }

    ///////////////////////////////////////////////////////////////////////////////
    // === instance view ===
    ///////////////////////////////////////////////////////////////////////////////
    val visualItemGroupView =  VisualItemGroupView().apply {
    }

    ///////////////////////////////////////////////////////////////////////////////
    // === companion object ===
    ///////////////////////////////////////////////////////////////////////////////
    companion object {
        val cellHeight = 40
    }

    ///////////////////////////////////////////////////////////////////////////////
    // === instance lifecycle ===
    ///////////////////////////////////////////////////////////////////////////////
    init {
        setActionWidth(1)
        setCellHeight(50)
        setAccessoryViewType(AccessoryViewType.None)
        setClickable(false)

        // The group view fills the content width with no side or top and bottom margins.
        contentView.subviews(
                visualItemGroupView)
        layout(
                0,
                I - visualItemGroupView - I,
                0
        )

        // Loading starts as soon as the cell is constructed, not when it is first shown.
        startLoadDelayedStockData()
    }

    fun startLoadDelayedStockData()     {
        // The observer callback is set before the feed starts, so the first realtime quote already
        // has a handler, and the first full draw follows both.
        stockQuoteGroup = StockMapping.top10CryptoStockQuoteGroup
        StockSnapshotUtil.loadStockQuoteList(stockQuoteGroup.stockQuoteList){
            createRealTimeStockQuoteObserver()
            startRealTimeStockQuoteObserver()
            updateView()
        }
    }

    fun updateView()     {
        visualItemGroupView.visualItemSelectedBlock = visualItemSelectedBlock

        // A zero width means layout has not happened yet; this retries every 100 ms with no limit
        // until the view has a size.
        if (visualItemGroupView.frame.size.width == 0.0) {
            // not laid out yet, try again shortly
            UiUtil.delay(100) { updateView()}
        }
        else {
            doAsync {
                // The group is rebuilt off the main thread, and it is handed to the view together
                // with the redraw on the main thread.
                val visualItemGroup = stockQuoteGroup.toVisualItemGroup(StockQuoteVisualItemType.MarketCapChangeDayOne)

                contentView.post {
                    visualItemGroupView.visualItemGroup = visualItemGroup
                    // The drawing area is reset to the laid-out bounds so the items are placed to
                    // fit the current size.
                    visualItemGroupView.frameRect = visualItemGroupView.bounds
                    visualItemGroupView.updateView()
                }
            }
        }
    }

    fun createRealTimeStockQuoteObserver()     {

        stockRealtimeUtil.setStockQuoteReceviedBlock { receivedStockQuote: StockQuote ->
            updateRealtimeRegularTrade(receivedStockQuote)
        }
    }

    fun startRealTimeStockQuoteObserver()     {

        // The feed must be given the quote list before it is started.
        stockRealtimeUtil.setStockQuoteList(stockQuoteGroup.stockQuoteList)
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun updateRealtimeRegularTrade(updatedStockQuote: StockQuote)     {
        // This uses the same item type as the full redraw, so a single updated item matches the
        // ones around it.
        visualItemGroupView.updateViewByVisualItem(updatedStockQuote.toVisualItem(StockQuoteVisualItemType.MarketCapChangeDayOne))
    }
}
