/*
 * Shows a portfolio chart as horizontally paged views, one page per chart range, inside a scroll
 * view, with a tab strip below that tracks the same page index. A page change starts from a tab
 * tap or from a finger lift that snaps to a page. Both end by loading the current page with the
 * shared portfolio, data fields and split flag. From viewDidLoad, a main-thread handler reloads
 * the current page again and again on a fixed interval until free clears it.
 */
package com.alvelia.crypto

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.left
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

/**
 * If the requested chartRange is not in chartRangeList, init falls back to OneYear and selects
 * that page instead.
 */
class PortfolioTabChartView(
    chartRange: StockChartRangeType,
    chartRangeList: List<StockChartRangeType> = CHARTRANGELIST_PORTFOLIO
) : LayoutView() {
    var previousPage: Int = 0

    /**
     * Scroll offset of the last settled page, taken as the start of a drag when measuring how far
     * the finger moved.
     */
    var previousScrollX: Int = 0

    var chartRange: StockChartRangeType

    /**
     * Copied onto a page each time that page is loaded, together with dataFields and portfolio.
     */
    var calculateSplit: Boolean = true

    var dataFields: List<String> = mutableListOf()

    val tabNavView: TabNavView = TabNavView()

    val pagingScrollView: HorizontalScrollView = HorizontalScrollView(UiUtil.ctx)

    val scrollContentView: LayoutView = LayoutView()

    /**
     * Passed to a page as the same instance on each load, while reloadChart gives every page its
     * own clone.
     */
    var portfolio: Portfolio = Portfolio()

    val portfolioPageChartViewList = mutableListOf<PortfolioPageChartView>()

    var chartClickedBlock: ((StockChartRangeType) -> Unit)? = null

    var chartRangeChangedBlock: ((StockChartRangeType) -> Unit)? = null

    val taskHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Removing all callbacks is the only way the repeating reload in startDelayTask stops, since
     * each run posts the next one.
     */
    fun free() {
        taskHandler.removeCallbacksAndMessages(null)
    }

    var currentPageIndex: Int = 0

    init {
        this.chartRange = chartRange
        // indexOf gives -1 when the range is absent, which is the case that triggers the OneYear
        // fallback.
        currentPageIndex = chartRangeList.indexOf(this.chartRange)
        if (currentPageIndex == -1) {
            this.chartRange = StockChartRangeType.OneYear
            currentPageIndex = chartRangeList.indexOf(this.chartRange)
        }

        subviews(
            pagingScrollView.subviews(scrollContentView),
            tabNavView
        )
        layout(
            1,
            I - pagingScrollView - I,
            1,
            I - tabNavView - I,
            0
        )
        pagingScrollView.isFillViewport = true
        pagingScrollView.isHorizontalScrollBarEnabled = false
        pagingScrollView.isVerticalScrollBarEnabled = false
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content fills the height and grows
        // in width with the pages laid side by side.
        scrollContentView.layoutParams.height = -1
        scrollContentView.layoutParams.width = -2
        setupPageScroll()
        tabNavView.height(21)
        tabNavView.selectedIndex = currentPageIndex
        tabNavView.tabTitleList = StockUtil.chartRangeListShortTextList(chartRangeList)
        tabNavView.tabSelectedBlock = { selectedIndex, previousSeletedIndex ->
            tabNavViewClicked(selectedIndex, previousSeletedIndex)
        }

        if (chartRangeList.isNotEmpty()) {
            for (i in chartRangeList.indices) {
                val portfolioPageChartView = PortfolioPageChartView()
                portfolioPageChartView.tag = Integer.valueOf(i)
                portfolioPageChartView.chartRange = chartRangeList[i]
                portfolioPageChartView.setOnClickListener {
                    this.chartClickedBlock?.invoke(portfolioPageChartView.chartRange)
                }
                portfolioPageChartViewList.add(portfolioPageChartView)
            }
            scrollContentView.subviews(*portfolioPageChartViewList.toTypedArray())

            // Pages are chained left to right: the first is pinned to the left edge and each later
            // page is constrained to its neighbour on both sides. Their real widths are set only
            // in viewDidLoad.
            var previousChartView = portfolioPageChartViewList.first()
            previousChartView.left(0)
            if (portfolioPageChartViewList.size > 1) {
                for (index in 1 until portfolioPageChartViewList.size) {
                    val currentChartView = portfolioPageChartViewList[index]
                    currentChartView.constrainLeftToRightOf(previousChartView, 0)
                    previousChartView.constrainRightToLeftOf(currentChartView, 0)
                    currentChartView.layoutParams.width = previousChartView.layoutParams.width

                    previousChartView = currentChartView
                }
            }
            portfolioPageChartViewList.forEach {
                it.fillVertically()
            }
        }
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        // Multiplied by 1000 because postDelayed takes milliseconds.
        startDelayTask(
            { reloadChartIfNeeded() },
            StockUtil.highPriorityRefreshInterval * 1000
        )

        // Each page is as wide as this view, so page n starts at n * width, for example at 2160
        // for page 2 when the width is 1080.
        portfolioPageChartViewList.forEach {
            it.layoutParams.width = this.width
        }

        previousScrollX = currentPageIndex * this.width
        updatePagingScrollViewScrollX()
    }

    fun updatePagingScrollViewScrollX() {
        // While the content is no wider than the viewport, setting scrollX would have no effect,
        // so the call is retried every 100 ms until the pages have been laid out.
        if (pagingScrollView.width == scrollContentView.width) {
            UiUtil.delay(100L) {
                updatePagingScrollViewScrollX()
            }
        } else {
            pagingScrollView.scrollX = this.width * currentPageIndex
        }
    }

    /**
     * Each run posts the next one, so the task repeats on taskHandler until free clears the
     * handler.
     */
    fun startDelayTask(task: () -> Unit, interval: Int) {
        taskHandler.postDelayed({
            task()
            // Re-schedule the task so it repeats
            startDelayTask(task, interval)
        }, interval.toLong())
    }

    fun reloadChartIfNeeded() {
        loadPortfolioChartView()
    }

    fun setupPageScroll() {
        // On finger lift, snap to the neighbouring page once the drag passes 10% of the width
        pagingScrollView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    // Posted so that scrollX is read after the scroll view has handled the lift.
                    pagingScrollView.post {
                        var newPage: Int = currentPageIndex
                        // With a width of 1000 and a page settled at previousScrollX 1000, the
                        // jump point is 100. A scrollX of 1150 gives a diff of 150, which moves to
                        // the next page. A scrollX of 1060 gives 60, which snaps back to 1000.
                        val scrollJumpPoint = this.width * 0.10
                        val scrollDiffX = pagingScrollView.scrollX - previousScrollX

                        if (scrollDiffX > 0) {
                            if (scrollDiffX > scrollJumpPoint) {
                                newPage++
                            }
                        } else {
                            if (-scrollDiffX > scrollJumpPoint) {
                                newPage--
                            }
                        }
                        // Clamps the result to the range of tab indices, so a drag past the first
                        // or last page snaps back to that page.
                        if (newPage < 0) {
                            newPage = 0
                        } else if (newPage > tabNavView.tabTitleList.size - 1) {
                            newPage = tabNavView.tabTitleList.size - 1
                        }
                        pagingScrollView.smoothScrollTo(this.width * newPage, 0)
                        if (newPage != currentPageIndex) {
                            previousPage = currentPageIndex
                            currentPageIndex = newPage
                            tabNavView.changeTabToIndex(currentPageIndex)
                            loadPortfolioChartView()
                            previousScrollX = currentPageIndex * this.width
                        }
                    }
                    // ACTION_UP is consumed so the snap replaces the scroll view's own fling.
                    // Every other event returns false, which lets the scroll view drag as usual.
                    true
                }
                else -> false
            }
        }
    }

    fun loadPortfolioChartView() {
        // load portfolio page chartView
        loadPortfolioPageChartViewFor(currentPageIndex)
    }

    /**
     * Clearing chartLoaded makes each page reload on its next visit, but only the current page
     * loads now.
     */
    fun reloadChart() {
        portfolioPageChartViewList.forEach {
            it.portfolio = portfolio.clone()
            if (it.chartLoaded) {
                it.chartLoaded = false
            }
        }
        loadPortfolioChartView()
    }

    fun resetChartLoaded() {
        portfolioPageChartViewList.forEach {
            if (it.chartLoaded) {
                it.chartLoaded = false
            }
        }
    }

    /**
     * The tab strip has already changed its selection, so unlike the drag path this does not call
     * changeTabToIndex.
     */
    fun tabNavViewClicked(selectedIndex: Int, previousSeletedIndex: Int) {
        currentPageIndex = selectedIndex
        previousPage = previousSeletedIndex
        previousScrollX = selectedIndex * this.width
        pagingScrollView.smoothScrollTo(this.width * selectedIndex, 0)
        loadPortfolioPageChartViewFor(currentPageIndex)
    }

    /**
     * index must be a valid page index. The range callback fires on every call, even when the
     * page's chart has already loaded.
     */
    fun loadPortfolioPageChartViewFor(index: Int) {
        val page = portfolioPageChartViewList[index]
        chartRange = page.chartRange
        chartRangeChangedBlock?.invoke(page.chartRange)

        page.backgroundColor = this.backgroundColor
        page.portfolio = portfolio
        // A copy is passed, so the page and this view do not share one list.
        page.dataFields = dataFields.toMutableList()
        page.calculateSplit = calculateSplit
        if (page.chartLoaded == false) {
            page.startLoadChartView()
        }
    }
}
