/*
 * Shows one stock chart per chart range as horizontally paged views, with a row of tabs above that
 * stays in step with the visible page. A tab tap or a swipe release both set currentPageIndex and
 * previousScrollX, scroll to the page, and call loadStockPageChartViewFor. That method loads the
 * page's chart on first visit and then pushes trend data to trendDataChangedBlock. A main-thread
 * handler reloads every page on a fixed interval while the quote is in its daily trading window,
 * until free clears it.
 */
package com.alvelia.crypto

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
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

class StockTabChartView(
    var chartRange: StockChartRangeType,
    chartRangeList: List<StockChartRangeType> = CHARTRANGELIST_STOCKQUOTE): LayoutView()
{
    /**
     * Copied into each page by loadStockChartView, so changes made here after that call reach the
     * pages only on the next load or reload.
     */
    var stockQuote = StockQuote()

    val tabNavView = TabNavView()
    val pagingScrollView = HorizontalScrollView(UiUtil.ctx)
    val scrollContentView = LayoutView()
    /**
     * Holds one page per entry of chartRangeList, in the same order, so a page index is also a tab
     * index.
     */
    val stockPageChartViewList = mutableListOf<StockPageChartView>()

    val taskHandler = Handler(Looper.getMainLooper())

    /**
     * previousScrollX is the scroll offset of the page shown before the current drag; swipe
     * distance is measured from it.
     */
    var previousPage: Int = 0
    var previousScrollX: Int = 0
    var currentPageIndex = 0

    var chartRangeChangedBlock: ((_:StockChartRangeType) -> Unit)? = null
    var chartClickedBlock: ((_:StockChartRangeType) -> Unit)? = null
    var trendDataChangedBlock: ((chartItems: List<ChartItem>, taResult: TechnicalAnalysisResult) -> Unit)? = null


    init {
        // If chartRange is not in the list, it falls back to OneYear and looks up that index
        // instead.
        currentPageIndex = chartRangeList.indexOf(chartRange)
        if (currentPageIndex == -1) {
            chartRange = StockChartRangeType.OneYear
            currentPageIndex = chartRangeList.indexOf(chartRange)
        }

        subviews(
            pagingScrollView.subviews(scrollContentView),
            tabNavView
        )

        layout(
            1,
            I - tabNavView - I,
            1,
            I - pagingScrollView - I,
            0
        )

        // Fill-viewport with wrap-content width lets the content row grow past the viewport once
        // each page is given the full view width.
        pagingScrollView.isFillViewport = true
        pagingScrollView.isHorizontalScrollBarEnabled = false
        pagingScrollView.isVerticalScrollBarEnabled = false
        scrollContentView.layoutParams.height = LayoutParams.MATCH_PARENT
        scrollContentView.layoutParams.width = LayoutParams.WRAP_CONTENT
        setupPageScroll()

        tabNavView.height(21)
        tabNavView.selectedIndex = currentPageIndex
        tabNavView.tabTitleList = StockUtil.chartRangeListShortTextList(chartRangeList)
        tabNavView.tabSelectedBlock = { selectedIndex, previousIndex -> tabNavViewClicked(selectedIndex, previousIndex) }

        // Each page stores its list index as its tag; a click on a page reports that page's own
        // range, not the range currently selected.
        if (chartRangeList.isNotEmpty()) {
            for (index in chartRangeList.indices) {
                val view = StockPageChartView().apply {
                    tag = index
                    chartRange = chartRangeList[index]
                    setOnClickListener { chartClickedBlock?.invoke(chartRange) }
                }
                stockPageChartViewList.add(view)
            }

            scrollContentView.subviews(*stockPageChartViewList.toTypedArray())

            // Chains the pages left to right: the first is pinned to the left edge and each later
            // page is linked both ways to its neighbour.
            var view = stockPageChartViewList.first().apply { left(0) }
            if (stockPageChartViewList.size > 1) {
                for (index in 1 until stockPageChartViewList.size) {
                    val nextView = stockPageChartViewList[index].apply {
                        constrainLeftToRightOf(view, 0)
                        view.constrainRightToLeftOf(this, 0)
                        // This width is only a placeholder; viewDidLoad later sets every page to
                        // the width of this view.
                        layoutParams.width = view.layoutParams.width
                    }
                    view = nextView
                }
            }

            stockPageChartViewList.forEach { it.fillVertically()  }
        }
    }

    fun free() {
        // Removes the repeating reload posted by startDelayTask; otherwise it keeps rescheduling
        // itself for as long as the handler exists.
        taskHandler.removeCallbacksAndMessages(null)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        // The interval value is multiplied by 1000 because postDelayed takes milliseconds.
        startDelayTask(task = {  reloadChartIfNeeded() }, interval = StockUtil.highPriorityRefreshInterval * 1000)

        for (view in stockPageChartViewList) {
            view.layoutParams.width = width
        }

        // Page widths and the scroll offset both depend on width, so they are set here, after
        // layout, rather than in init.
        previousScrollX = currentPageIndex * width
        updatePagingScrollViewScrollX()
    }

    fun updatePagingScrollViewScrollX() {
        // Equal widths mean the content row has not yet been measured wider than the viewport, so
        // the scroll is retried every 100 ms until it has.
        if (pagingScrollView.width == scrollContentView.width) {
            UiUtil.delay(100L) {
                updatePagingScrollViewScrollX()
            }
        } else {
            pagingScrollView.scrollX = width * currentPageIndex
        }
    }

    fun startDelayTask(task: () -> Unit, interval: Int) {
        // Runs the task, then posts itself again, giving a repeating timer on the main looper.
        taskHandler.postDelayed({
            task()
            startDelayTask(task, interval)
        }, interval.toLong())
    }

    fun reloadChartIfNeeded() {
        if (StockUtil.isInDailyTradingWindow(stockQuote)) {
            reloadChart()
        }
    }


    // On release, snap to a page; a drag beyond 10% of the width moves one page.
    fun setupPageScroll() {
        // Only ACTION_UP is consumed, so HorizontalScrollView still handles the drag itself but
        // not its own release fling; every other event returns false.
        pagingScrollView.setOnTouchListener { _, event ->
            val action = event.actionMasked

            when(action) {
                MotionEvent.ACTION_UP -> {

                    // Posted so the snap logic reads scrollX after the scroll view has finished
                    // handling this event.
                    pagingScrollView.post {
                        var targetPageIndex = currentPageIndex
                        val threshold = width * 0.1
                        // Example with width 1000 on page 1 (previousScrollX 1000): a release at
                        // 1150 gives +150, which is over the 100 threshold, so it moves to page 2;
                        // a release at 1080 snaps back to page 1.
                        val changedScrollX = pagingScrollView.scrollX - previousScrollX

                        if (changedScrollX > 0) {
                            if (changedScrollX > threshold) {
                                targetPageIndex++
                            }
                        } else {
                            if (-changedScrollX > threshold) {
                                targetPageIndex--
                            }
                        }

                        // Clamps to the tab range so a swipe past the first or last page snaps
                        // back instead of indexing out of bounds.
                        if (targetPageIndex < 0) {
                            targetPageIndex = 0
                        }
                        else if (targetPageIndex > tabNavView.tabTitleList.size - 1) {
                            targetPageIndex = tabNavView.tabTitleList.size - 1
                        }


                        pagingScrollView.smoothScrollTo(width * targetPageIndex, 0)

                        // Listeners and previousScrollX are updated only when the page actually
                        // changes; a snap back just scrolls.
                        if (targetPageIndex != currentPageIndex) {
                            previousPage = currentPageIndex
                            currentPageIndex = targetPageIndex
                            tabNavView.changeTabToIndex(currentPageIndex)

                            loadStockPageChartViewFor(currentPageIndex)
                            previousScrollX = currentPageIndex * width
                        }
                    }

                    true
                }
                else -> false
            }
        }
    }


    fun loadStockChartView() {
        for (view in stockPageChartViewList) {
            // Each page gets its own clone of the quote.
            view.stockQuote = stockQuote.clone()
        }

        loadStockPageChartViewFor(currentPageIndex)
    }

    fun tabNavViewClicked(selectedIndex: Int, previousIndex: Int) {
        currentPageIndex = selectedIndex
        previousPage = previousIndex
        // Setting previousScrollX here keeps the next swipe threshold measured from the tapped
        // page.
        previousScrollX = currentPageIndex * width

        pagingScrollView.smoothScrollTo(width * currentPageIndex, 0)

        loadStockPageChartViewFor(currentPageIndex)
    }

    fun loadStockPageChartViewFor(index: Int) {
        val view = stockPageChartViewList[index]
        // Keeps chartRange equal to the visible page's range before the change is reported.
        chartRange = view.chartRange
        chartRangeChangedBlock?.invoke(view.chartRange)

        // A page loads its chart lazily on first display; trend data must wait for the chart's
        // drawing list, so it is built in the page's chartDrawingCalculated callback.
        if (!view.chartLoaded) {
            view.chartDrawingCalculated = { buildTrendData(view.stockQuote, view.stockChartView.chartDrawingList) }
            view.startLoadChartView()
        } else {
            buildTrendData(view.stockQuote, view.stockChartView.chartDrawingList)
        }
    }


    fun buildTrendData(stockPageChartViewStockQuote: StockQuote, chartDrawingList: List<ChartDrawing>) {
        // A quote with no chart entries produces no trend callback at all.
        if (stockPageChartViewStockQuote.chartStockQuoteList.isNotEmpty()) {
            val list = ChartData.extractTrendChartItemList(chartDrawingList)
            var taResult = TechnicalAnalysisResult()

            if (trendDataChangedBlock == null) {
                trendDataChangedBlock?.invoke(list, taResult)
            } else {
                // Technical analysis runs off the main thread; the result is posted back so the
                // callback runs on the UI thread.
                doAsync {
                    taResult = TechnicalAnalysisResult.create(ChartConfig.technicalAnalysisChartConfig().apply {
                        toTrendChartItemList(stockPageChartViewStockQuote)
                    })

                    post {
                        trendDataChangedBlock?.invoke(list, taResult)
                    }
                }
            }
        }
    }

    /**
     * Clears every loaded page so each one redraws, then reloads the quote into all pages and
     * redisplays the current one.
     */
    fun reloadChart() {
        for (view in stockPageChartViewList) {
            if (view.chartLoaded) {
                view.chartLoaded = false
                view.stockChartView.clearChart()
            }
        }
        loadStockChartView()
    }

    /**
     * Same clearing as reloadChart without the reload, so each page loads again only when it is
     * next shown.
     */
    fun resetChartLoaded() {
        for (view in stockPageChartViewList) {
            if (view.chartLoaded) {
                view.chartLoaded = false
                view.stockChartView.clearChart()
            }
        }
    }
}
