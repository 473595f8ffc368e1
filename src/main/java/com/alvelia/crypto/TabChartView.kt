/*
 * Shows a horizontally paged row of chart pages, one per chart range, kept in step with a tab
 * strip above them. A swipe snaps to the next or previous page once the finger lifts after
 * dragging more than a tenth of the view width, and a tab tap scrolls straight to its page. Both
 * paths end in loadPageChartViewFor, which reports the range and loads that page's chart only if
 * it is not loaded yet. reloadChart clears every loaded page and reloads the selected one.
 * viewDidLoad schedules reloadChart to repeat on a main-thread handler, so free() must be called
 * to stop that loop.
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

class TabChartView(var chartRange: StockChartRangeType, chartRangeList: List<StockChartRangeType> = CHARTRANGELIST_STOCKQUOTE): LayoutView() {
    var chartClickedBlock: ((StockChartRangeType) -> Unit)? = null
    /**
     * Receives a range and a completion that takes the finished ChartDrawing; startLoadChart hands
     * it to every page.
     */
    var loadChartBlock: ((StockChartRangeType, ((ChartDrawing) -> Unit)) -> Unit)? = null
    var chartRangeChangedBlock: ((StockChartRangeType) -> Unit)? = null
    val tabNavView = TabNavView()
    val pagingScrollView = HorizontalScrollView(UiUtil.ctx)
    val scrollContentView = LayoutView()
    val pageChartViewList = mutableListOf<PageChartView>()
    val taskHandler = Handler(Looper.getMainLooper())
    var currentPageIndex = 0
    var previousPage = 0
    /**
     * Scroll offset of the current page's left edge at rest; a swipe's distance is measured from
     * it.
     */
    var previousScrollX = 0

    init {
        // A range missing from the list falls back to OneYear, and its index is looked up again.
        currentPageIndex = chartRangeList.indexOf(chartRange)
        if (currentPageIndex == -1) {
            this.chartRange = StockChartRangeType.OneYear
            currentPageIndex = chartRangeList.indexOf(this.chartRange)
        }

        subviews(pagingScrollView.subviews(scrollContentView), tabNavView)
        layout(
            1,
            I - tabNavView - I,
            1,
            I - pagingScrollView - I,
            0
        )
        // Fill-viewport keeps the content at least as wide as the scroll view before the page
        // widths are applied.
        pagingScrollView.isFillViewport = true
        pagingScrollView.isHorizontalScrollBarEnabled = false
        pagingScrollView.isVerticalScrollBarEnabled = false
        scrollContentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        scrollContentView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        setupPageScroll()

        tabNavView.height(21)
        tabNavView.selectedIndex = currentPageIndex
        tabNavView.tabTitleList = StockUtil.chartRangeListShortTextList(chartRangeList)
        tabNavView.tabSelectedBlock = {
            selectedIndex, previousIndex ->
            tabNavViewClicked(selectedIndex, previousIndex)
        }

        // chartView
        if (chartRangeList.isNotEmpty()) {

            val lastIndex = chartRangeList.size
            for (i in 0 until lastIndex) {
                val chartView = PageChartView()
                // The tag holds the page's index in the list.
                chartView.tag = i
                chartView.chartRange = chartRangeList[i]
                chartView.setOnClickListener {
                    chartClickedBlock?.invoke(chartView.chartRange)
                }
                pageChartViewList.add(chartView)
            }
            scrollContentView.subviews(*pageChartViewList.toTypedArray())

            // Pages are chained left to right with no gap, so the content width is the sum of the
            // page widths, which are later set to this view's width.
            var previousView = pageChartViewList.first()
            previousView.left(0)
            if (pageChartViewList.size > 1) {
                for (i in 1 until pageChartViewList.size) {
                    val chartView = pageChartViewList[i]
                    chartView.constrainLeftToRightOf(previousView, 0)
                    previousView.constrainRightToLeftOf(chartView, 0)
                    chartView.layoutParams.width = previousView.layoutParams.width
                    previousView = chartView
                }
            }
            for (chartView in pageChartViewList) {
                chartView.fillVertically()
            }
        }
    }

    fun free() {
        taskHandler.removeCallbacksAndMessages(null)
    }

    fun startLoadChart() {
        for (chartView in pageChartViewList) {
            chartView.loadChartBlock = loadChartBlock
            chartView.layoutParams.width = width
            // The same offset is assigned on each pass; it depends only on the current index and
            // width.
            previousScrollX = currentPageIndex * width
        }
        reloadChart()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // The interval is in seconds, so it is multiplied by 1000 for milliseconds; the task
        // re-posts itself until free() runs.
        startDelayTask(::reloadChartIfNeeded, StockUtil.highPriorityRefreshInterval * 1000)
        for (chartView in pageChartViewList) {
            chartView.layoutParams.width = width
        }
        previousScrollX = currentPageIndex * width
        updatePagingScrollViewScrollX()
    }

    fun updatePagingScrollViewScrollX() {
        // retry until the content has been laid out wider than the viewport
        if (pagingScrollView.width == scrollContentView.width) {
            UiUtil.delay(100L) {
                updatePagingScrollViewScrollX()
            }
        } else {
            pagingScrollView.scrollX = currentPageIndex * width
        }
    }

    /**
     * Each run posts the next one only after the task returns, so runs never overlap and the loop
     * never ends on its own.
     */
    fun startDelayTask(task: () -> Unit, interval: Int) {
        taskHandler.postDelayed({
            task()
            startDelayTask(task, interval)
        }, interval.toLong())
    }

    fun reloadChartIfNeeded() {
        reloadChart()
    }

    fun setupPageScroll() {
        pagingScrollView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    // Posted so that scrollX is read after the scroll view has handled the lift.
                    pagingScrollView.post {
                        var actionPage = currentPageIndex
                        // With width 1000 the threshold is 100: from previousScrollX 2000, a
                        // scrollX of 2120 moves to the next page, while 2050 snaps back to the
                        // current one.
                        val actionTriggerDistance = width * 0.1
                        val scrollDistance = pagingScrollView.scrollX - previousScrollX

                        if (scrollDistance > 0) {
                            if (scrollDistance > actionTriggerDistance) {
                                actionPage += 1
                            }
                        } else {
                            if (-scrollDistance > actionTriggerDistance) {
                                actionPage -= 1
                            }
                        }

                        // Clamped to the first and last tab, so a swipe past either end just snaps
                        // back.
                        if (actionPage < 0) {
                            actionPage = 0
                        } else if (actionPage > tabNavView.tabTitleList.size - 1) {
                            actionPage = tabNavView.tabTitleList.size - 1
                        }

                        pagingScrollView.smoothScrollTo(width * actionPage, 0)
                        if (actionPage != currentPageIndex) {
                            previousPage = currentPageIndex
                            currentPageIndex = actionPage
                            tabNavView.changeTabToIndex(currentPageIndex)
                            loadPageChartViewFor(currentPageIndex)
                            previousScrollX = currentPageIndex * width
                        }
                    }
                    // Consuming the up event stops the scroll view's own fling, leaving the snap
                    // above to choose where it rests; other events return false so dragging still
                    // works.
                    true
                }
                else -> {
                    false
                }

            }
        }
    }

    /**
     * Called by the tab strip after it has already moved its own selection.
     */
    fun tabNavViewClicked(selectedIndex: Int, previousIndex: Int) {
        currentPageIndex = selectedIndex
        previousPage = previousIndex
        previousScrollX = currentPageIndex * width
        pagingScrollView.smoothScrollTo(width * selectedIndex, 0)
        loadPageChartViewFor(currentPageIndex)
    }

    /**
     * The range is reported even when the page is already loaded; chartRange is updated after the
     * load starts.
     */
    fun loadPageChartViewFor(index: Int) {
        val chartView = pageChartViewList[index]
        chartRangeChangedBlock?.invoke(chartView.chartRange)
        if (!chartView.chartLoaded) {
            chartView.loadChartDrawingView()
        }
        chartRange = chartView.chartRange
    }

    /**
     * Only the selected page reloads now; the other cleared pages reload when they are next shown.
     */
    fun reloadChart() {
        for (chartView in pageChartViewList) {
            if (chartView.chartLoaded) {
                chartView.chartLoaded = false
                chartView.chartDrawingView.clearChart()
            }
        }
        // The tab strip's selectedIndex is kept equal to currentPageIndex by both the swipe and
        // tap paths.
        loadPageChartViewFor(tabNavView.selectedIndex)
    }
}
