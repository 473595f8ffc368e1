/*
 * Shows a portfolio's donut charts as horizontally scrolling full-width pages, one per chart
 * range, with a tab strip underneath that follows the visible page. A swipe ends in
 * setupPageScroll's touch handler, which snaps to a neighbouring page, and a tab tap goes through
 * tabNavViewClicked; both paths update currentPageIndex and previousScrollX and load the new
 * page's chart. Charts load lazily: loadPortfolioDonutHorizonViewFor draws a page only when its
 * chartLoaded flag is false, and updateView clears those flags after handing every page the
 * current portfolio. Page widths and the starting scroll offset are set only in viewDidLoad, once
 * this view's own width is known.
 */
package com.alvelia.crypto

import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import yummypets.com.stevia.I
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.left
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class PortfolioTabDonutHorizonView(
    var chartRange : StockChartRangeType,
    chartRangeList : List<StockChartRangeType> = defaultTabDonutHorizonRangeList
) : LayoutView() {

    var chartClickedBlock: ((StockChartRangeType)->Unit)? = null

    var previousPage = 0
    var currentPageIndex : Int
    var previousScrollX = 0

    /**
     * Finds the starting page from the requested range; a range missing from the list falls back
     * to OneYear and its position in that list.
     */
    init {
        this.currentPageIndex = chartRangeList.indexOf(chartRange)
        if (this.currentPageIndex == -1) {
            this.chartRange = StockChartRangeType.OneYear
            this.currentPageIndex = chartRangeList.indexOf(this.chartRange)
        }
    }

    var portfolio = Portfolio()

    var portfolioDonutHorizonViewList : MutableList<PortfolioDonutHorizonView> = mutableListOf()

    val tabNavView = TabNavView()
    val pagingScrollView = HorizontalScrollView(UiUtil.ctx).apply {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
    }
    val scrollContentView = LayoutView()

    init {
        subviews(
            pagingScrollView.subviews(scrollContentView),
            tabNavView
        )
        // Stacks the paging scroll view above the tab strip, each spanning the full width, with
        // 1-unit gaps above and between them.
        layout(
            1,
            I - pagingScrollView - I,
            1,
            I - tabNavView - I,
            0
        )
        scrollContentView.layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
        // Wrapping the width lets the content grow wider than the viewport, so every page can sit
        // side by side and be scrolled to.
        scrollContentView.layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT
        setupPageScroll()
        tabNavView.height(21)
        tabNavView.apply {
            selectedIndex = currentPageIndex
            tabTitleList = arrayListOf("all", "1d", "1m", "3m", "6m", "Ytd", "1y", "2y")
            // A tab tap reports the new and previous indexes, which drive the same scroll and load
            // steps as a swipe.
            tabSelectedBlock = { index, pred ->
                tabNavViewClicked(index, pred)
            }
        }
        if (chartRangeList.isNotEmpty()) {
            portfolioDonutHorizonViewList = chartRangeList.mapIndexed { index, chartRange ->
                PortfolioDonutHorizonView().also { donutView ->
                    donutView.tag = index
                    donutView.chartRange = chartRange
                    donutView.setOnClickListener {
                        chartClickedBlock?.invoke(donutView.chartRange)
                    }
                }
            }.toMutableList()
            scrollContentView.subviews(*portfolioDonutHorizonViewList.toTypedArray())
            var previousView : PortfolioDonutHorizonView? = null
            // Chains the pages left to right: the first is pinned to the left edge and each later
            // page copies its neighbour's width.
            portfolioDonutHorizonViewList.forEach {
                previousView?.let { previousView ->
                    it.constrainLeftToRightOf(previousView, 0)
                    previousView.constrainRightToLeftOf(it, 0)
                    it.layoutParams.width = previousView.layoutParams.width
                } ?: run {
                    it.left(0)
                }
                previousView = it
            }

            // stretch each page to the full height
            portfolioDonutHorizonViewList.forEach {
                it.fillVertically()
            }
        }
    }

    /**
     * Equal widths mean the pages have not yet been widened past the viewport, so the offset is
     * retried after a delay of 100. Otherwise page 6 at a width of 400 gives scrollX 2400.
     */
    fun updatePagingScrollViewScrollX() {
        // content not laid out yet, retry shortly
        if (pagingScrollView.width == scrollContentView.width) {
            UiUtil.delay(100) {
                updatePagingScrollViewScrollX()
            }
            return
        }
        pagingScrollView.scrollX = width * currentPageIndex
    }

    fun reloadChartIfNeeded() {
        loadPortfolioDonutHorizonView()
    }

    /**
     * Only ACTION_UP is consumed; returning false for other events leaves normal dragging to the
     * scroll view.
     */
    fun setupPageScroll() {
        // Snap to a page when the finger is lifted
        pagingScrollView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    // Posting reads scrollX after the scroll view has handled the lift, not in the
                    // middle of it.
                    pagingScrollView.post {
                        var currentIndex = currentPageIndex
                        // With a width of 400 the threshold is 40, so a drag from previousScrollX
                        // 800 to 850 (dx 50) moves one page right; dx 0 keeps the page.
                        val scrollThreshold = width * 0.10
                        val dx = pagingScrollView.scrollX - previousScrollX

                        // move one page when dragged past the threshold
                        if (dx > 0) {
                            if (dx > scrollThreshold) {
                                currentIndex += 1
                            }
                        } else {
                            if (-dx > scrollThreshold) {
                                currentIndex -= 1
                            }
                        }
                        // Clamping uses the number of tab titles rather than the number of pages.
                        if (currentIndex < 0) {
                            // clamp to the first page
                            currentIndex = 0
                        } else if (currentIndex  > tabNavView.tabTitleList.count() - 1) {
                            // clamp to the last page
                            currentIndex = tabNavView.tabTitleList.count() - 1
                        }

                        val newX = width * currentIndex
                        pagingScrollView.smoothScrollTo(newX, 0)
                        val prePage = currentPageIndex
                        // When the page is unchanged, previousScrollX keeps its value, so the next
                        // drag is measured from the same page origin.
                        if (currentIndex != prePage) {
                            // set page
                            previousPage = prePage
                            currentPageIndex = currentIndex
                            tabNavView.changeTabToIndex(currentPageIndex)
                            loadPortfolioDonutHorizonView()
                            previousScrollX = currentPageIndex * width
                        }
                    }
                    return@setOnTouchListener true
                }
                else -> return@setOnTouchListener false
            }
        }
    }

    fun loadPortfolioDonutHorizonView() {
        loadPortfolioDonutHorizonViewFor(currentPageIndex)
    }

    /**
     * previousScrollX is set to the target offset so the next swipe's dx is measured from the
     * tapped page.
     */
    fun tabNavViewClicked(selectedIndex : Int, previousSelectedIndex : Int) {
        currentPageIndex = selectedIndex
        previousPage = previousSelectedIndex
        val newX = width * selectedIndex
        pagingScrollView.smoothScrollTo(newX, 0)
        previousScrollX = newX
        loadPortfolioDonutHorizonViewFor(currentPageIndex)
    }

    /**
     * Throws for an index outside the page list. Draws the page only if it is not loaded yet, then
     * mirrors its range in chartRange.
     */
    fun loadPortfolioDonutHorizonViewFor(index : Int) {
        var view = portfolioDonutHorizonViewList[index]
        if (!view.chartLoaded) {
            view.updateView()
        }
        chartRange = view.chartRange
    }

    /**
     * Gives every page the current portfolio and marks it unloaded, so each redraws when next
     * shown; only the tab's selected page loads now.
     */
    fun updateView() {
        portfolioDonutHorizonViewList.forEach {
            it.portfolio = portfolio
            if (it.chartLoaded) {
                it.chartLoaded = false
            }
        }

        loadPortfolioDonutHorizonViewFor(tabNavView.selectedIndex)
    }

    /**
     * This view's width is known here, so each page takes it as its width and the content becomes
     * page count × width wide.
     */
    override fun viewDidLoad() {
        super.viewDidLoad()

        portfolioDonutHorizonViewList.forEach {
            it.layoutParams.width = this.width
        }

        previousScrollX = this.currentPageIndex * width

        updatePagingScrollViewScrollX()
    }

    companion object {
        /**
         * Builds nine views that share one portfolio, in a fixed range order from Max to TwoYear.
         */
        fun buildPortfolioDonutHorizonViewList(portfolio: Portfolio) : List<PortfolioDonutHorizonView> {
            val views : MutableList<PortfolioDonutHorizonView> = mutableListOf()

            views.add(createPortfolioDonutHorizonView(portfolio, StockChartRangeType.Max))
            views.add(createPortfolioDonutHorizonView(portfolio, StockChartRangeType.OneDay))
            views.add(createPortfolioDonutHorizonView(portfolio, StockChartRangeType.FiveDay))
            views.add(createPortfolioDonutHorizonView(portfolio, StockChartRangeType.OneMonth))
            views.add(createPortfolioDonutHorizonView(portfolio, StockChartRangeType.ThreeMonth))
            views.add(createPortfolioDonutHorizonView(portfolio, StockChartRangeType.SixMonth))
            views.add(createPortfolioDonutHorizonView(portfolio, StockChartRangeType.YearToDate))
            views.add(createPortfolioDonutHorizonView(portfolio, StockChartRangeType.OneYear))
            views.add(createPortfolioDonutHorizonView(portfolio, StockChartRangeType.TwoYear))

            return views
        }

        fun createPortfolioDonutHorizonView(portfolio: Portfolio, chartRange : StockChartRangeType) : PortfolioDonutHorizonView {
            return PortfolioDonutHorizonView().also {
                it.portfolio = portfolio
                it.chartRange = chartRange
            }
        }
    }
}
