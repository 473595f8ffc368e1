/*
 * Shows one chart page per range in chartRangeList, side by side in a horizontal scroll view,
 * above a tab bar with one tab per range. A page change comes from a tap on a tab or from a drag
 * that is released far enough; both paths update currentPageIndex and previousScrollX, then load
 * only that page with the shared stockQuoteList. A repeating main-thread task reloads the charts
 * every StockUtil.highPriorityRefreshInterval seconds until free() clears its handler. Range
 * changes and page taps are passed out through the two optional callback blocks.
 */
package com.alvelia.crypto

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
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

/**
 * The order of chartRangeList sets the order of both the pages and the tabs, and isChartVisible
 * decides whether a page may draw its chart.
 */
class StockComparisonTabChartView(chartRange: StockChartRangeType, chartRangeList: List<StockChartRangeType>, var isChartVisible: Boolean = false) : LayoutView() {

    var chartRange: StockChartRangeType = chartRange
    var stockQuoteList: List<StockQuote> = ArrayList()
    /**
     * This is an alias for isChartVisible, whose generated setter is already named
     * setChartVisible, so this setter needs another JVM name to avoid a clash.
     */
    var chartVisible: Boolean
        get() = isChartVisible
        @JvmName("setChartVisibleValue") set(value) { isChartVisible = value }

    var previousPage: Int = 0
    /**
     * indexOf gives -1 when the given range is not in the list, and init handles that case.
     */
    var currentPageIndex: Int = chartRangeList.indexOf(chartRange)
    /**
     * This is the scroll offset where the current page starts; the snap logic measures each drag
     * from it.
     */
    var previousScrollX: Int = 0

    val tabNavView = TabNavView()
    val pagingScrollView = HorizontalScrollView(UiUtil.ctx)
    val scrollContentView = LayoutView()

    val stockComparisonPageChartViewList = mutableListOf<StockComparisonPageChartView>()

    val taskHandler = Handler(Looper.getMainLooper())

    // the periodic reload task is scheduled only once, viewDidLoad is called again on every page load
    private var delayTaskStarted = false

    companion object {
        fun pagingScrollViewHeight(): Int = 188
        fun tabNavViewHeight(): Int = 26
        /**
         * 26 + 188 gives a total height of 214.
         */
        fun height() = tabNavViewHeight() + pagingScrollViewHeight()
    }

    var chartRangeChangedBlock: ((StockChartRangeType)->Unit)? = null
    var chartClickedBlock: ((StockChartRangeType)->Unit)? = null

    init {
        // The range falls back to OneYear. If OneYear is also missing, the index stays -1, and
        // page loading returns early for that index.
        if (currentPageIndex == -1) {
            this.chartRange = StockChartRangeType.OneYear
            currentPageIndex = chartRangeList.indexOf(this.chartRange)
        }

        subviews(pagingScrollView.subviews(scrollContentView), tabNavView)

        // The scroll view and the tab bar are stacked vertically with a gap of 1 between them.
        layout(
            0,
            I - pagingScrollView - I,
            1,
            I - tabNavView - I,
            1,
            0
        )

        pagingScrollView.apply {
            // With this set, the content is at least as wide as the viewport before the pages get
            // their widths.
            setFillViewport(true)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
        }

        scrollContentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        scrollContentView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

        setupPageScroll()

        tabNavView.height(21)
        tabNavView.selectedIndex = currentPageIndex
        tabNavView.tabTitleList = StockUtil.chartRangeListShortTextList(chartRangeList)
        tabNavView.tabSelectedBlock = { selectedIndex, previousIndex ->
            tabNavViewClicked(selectedIndex, previousIndex)
        }

        if (chartRangeList.isNotEmpty()) {
            chartRangeList.forEachIndexed { index, value ->
                val pageChartView = StockComparisonPageChartView()
                // The tag holds the page's position in the list.
                pageChartView.tag = index
                pageChartView.chartRange = value
                pageChartView.setOnClickListener { v -> stockComparisonPageChartViewClicked(pageChartView.chartRange) }
                stockComparisonPageChartViewList.add(pageChartView)
            }
            val viewList = stockComparisonPageChartViewList.toTypedArray()
            scrollContentView.subviews(*viewList)

            // pages are chained side by side, left to right
            var previousView = stockComparisonPageChartViewList.first()
            previousView.left(0)
            if (stockComparisonPageChartViewList.size > 1) {
                for (index in 1 until stockComparisonPageChartViewList.size) {
                    val view = stockComparisonPageChartViewList[index]
                    view.constrainLeftToRightOf(previousView, 0)
                    // Each neighbour is constrained from both sides, so the pages form one
                    // horizontal chain.
                    previousView.constrainRightToLeftOf(view, 0)
                    previousView = view
                }
            }

            stockComparisonPageChartViewList.forEach { pageScrollChartView ->
                pageScrollChartView.fillVertically()
            }
        }
    }

    fun free() {
        // This removes the repeating reload, and resetting the flag lets the next viewDidLoad
        // start it again.
        taskHandler.removeCallbacksAndMessages(null)
        delayTaskStarted = false
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        if (!delayTaskStarted) {
            delayTaskStarted = true
            // The interval is in seconds and is converted to milliseconds: 30 becomes 30000.
            startDelayTask(::reloadChartIfNeeded, (StockUtil.highPriorityRefreshInterval * 1000))
        }

        // Each page is as wide as this view, so page i starts at i * width; with a width of 360,
        // page 2 starts at 720.
        stockComparisonPageChartViewList.forEach { pageScrollChartView ->
            pageScrollChartView.layoutParams.width = this.width
        }
        previousScrollX = (currentPageIndex * width)
        updatePagingScrollViewScrollX()
    }

    fun updatePagingScrollViewScrollX() {
        // retried until the content has been laid out wider than the scroll view
        if (pagingScrollView.width == scrollContentView.width) {
            UiUtil.delay(100) { updatePagingScrollViewScrollX() }
            return
        }
        pagingScrollView.scrollX = width * currentPageIndex
    }

    fun stockComparisonPageChartViewClicked(chartRange: StockChartRangeType) {
        chartClickedBlock?.invoke(chartRange)
    }

    fun startDelayTask(task: ()->Unit, interval: Int) {
        // After each run the task schedules itself again, so it keeps repeating on the main looper
        // until its callbacks are removed.
        taskHandler.postDelayed({
            task()
            startDelayTask(task, interval)
        }, interval.toLong())
    }

    fun reloadChartIfNeeded() {
        reloadChart()
    }

    fun setupPageScroll() {
        // on release, snap to the next or previous page once the drag exceeds 10% of the width
        pagingScrollView.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    // The scroll offset is read on a later main-thread pass, after the current
                    // touch event has been handled.
                    pagingScrollView.post {
                        var pageIndex = currentPageIndex
                        val deltaX = pagingScrollView.scrollX
                        val pageSnapThreshold = width * 0.10
                        // With a width of 360 the threshold is 36. On page 1 (previousScrollX =
                        // 360), a release at 410 gives a delta of 50, so the view snaps to page 2
                        // at 720. A release at 340 gives a delta of -20, so it stays on page 1 and
                        // snaps back to 360.
                        val deltaScrollX = deltaX - previousScrollX

                        // A delta of zero goes to the else branch and never changes the page.
                        if (deltaScrollX > 0) {
                            if (deltaScrollX > pageSnapThreshold) {
                                pageIndex++
                            }
                        } else {
                            if (-deltaScrollX > pageSnapThreshold) {
                                pageIndex--
                            }
                        }
                        // The index is clamped so that a drag past the first or last page snaps
                        // back to that edge page.
                        if (pageIndex < 0) {
                            pageIndex = 0
                        } else if (pageIndex > stockComparisonPageChartViewList.size-1) {
                            pageIndex = stockComparisonPageChartViewList.size-1
                        }
                        pagingScrollView.smoothScrollTo(width * pageIndex, 0)

                        if (pageIndex != currentPageIndex) {
                            previousPage = currentPageIndex
                            currentPageIndex = pageIndex

                            tabNavView.changeTabToIndex(currentPageIndex)
                            loadStockComparisonChartView()
                            previousScrollX = (currentPageIndex * width)
                        }
                    }
                    // Returning true for the release keeps the scroll view from handling it
                    // itself. Every other event returns false, so dragging still scrolls normally.
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    fun tabNavViewClicked(selectedIndex: Int, previousIndex: Int) {
        currentPageIndex = selectedIndex
        previousPage = previousIndex
        // The drag baseline moves to the new page at once, so the next drag is measured from
        // there.
        previousScrollX = (currentPageIndex * width)
        pagingScrollView.smoothScrollTo(width * selectedIndex, 0)

        loadStockComparisonPageChartViewFor(currentPageIndex)
    }

    fun loadStockComparisonPageChartViewFor(pageIndex: Int) {
        if (pageIndex < 0 || pageIndex >= stockComparisonPageChartViewList.size) {
            return
        }

        // This resizes the pages and resets the scroll offset; the reload task is started only
        // when it is not already running.
        viewDidLoad()

        val pageScrollChartView = stockComparisonPageChartViewList[pageIndex]

        // The callback fires only when the loaded page's range differs from the current one.
        if (pageScrollChartView.chartRange != this.chartRange) chartRangeChangedBlock?.invoke(pageScrollChartView.chartRange)

        // The range is stored after the comparison above, so the callback sees the change against
        // the old range.
        this.chartRange = pageScrollChartView.chartRange

        pageScrollChartView.stockQuoteList = stockQuoteList

        // The chart is drawn only when it is visible, not yet loaded, and quotes exist; otherwise
        // the page just keeps the quotes.
        if (isChartVisible && !pageScrollChartView.chartLoaded && stockQuoteList.isNotEmpty()) {
            pageScrollChartView.startLoadChartView()
        }
    }

    fun reloadChart() {
        // wait until the view has been laid out
        if (width == 0) {
            UiUtil.delay(100) {
                reloadChart()
            }
            return
        }

        stockComparisonPageChartViewList.forEach { pageScrollChartView ->
            pageScrollChartView.stockQuoteList = stockQuoteList
            // Loaded pages are cleared so they draw again with the new quotes. The current page
            // reloads now, and the others reload when they are next shown.
            if (pageScrollChartView.chartLoaded) {
                pageScrollChartView.chartLoaded = false
                pageScrollChartView.stockComparisonChartView.clearChart()
            }
        }

        loadStockComparisonChartView()
    }

    /// only the currently selected page is loaded
    fun loadStockComparisonChartView() {
        loadStockComparisonPageChartViewFor(this.currentPageIndex)
    }
}
