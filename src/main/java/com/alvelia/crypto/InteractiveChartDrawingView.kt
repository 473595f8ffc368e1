/*
 * Draws a vertical stack of charts and lets the user explore them by touch. A one-finger pan or a
 * long press moves a crosshair with floating info views, a pinch zooms the visible index range, a
 * two-finger pan scrolls it, and two-finger swipes are reported by direction.
 * originalInteractiveChartList holds the full data. loadSelectionChartDrawingView slices it to
 * selectionStartIndex..selectionEndIndex into interactiveChartList, and createChartDrawingViews
 * splits each slice into a grid-only layer and a data-only layer. Zoom and scroll commit the new
 * range only when the gesture ends, but the callbacks report every intermediate range.
 */
package com.alvelia.crypto

import android.view.View
import it.sephiroth.android.library.uigestures.UIGestureRecognizer
import it.sephiroth.android.library.uigestures.UIGestureRecognizerDelegate
import it.sephiroth.android.library.uigestures.UILongPressGestureRecognizer
import it.sephiroth.android.library.uigestures.UIPanGestureRecognizer
import it.sephiroth.android.library.uigestures.UIPinchGestureRecognizer
import it.sephiroth.android.library.uigestures.UISwipeGestureRecognizer
import it.sephiroth.android.library.uigestures.setGestureDelegate
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top
import yummypets.com.stevia.width

const val FLOATING_VIEW_BACKGROUND_ALPHA = 0.78f
const val FLOATING_VIEW_HEIGHT_RATIO = 0.0316

class InteractiveChartDrawingView :
    LayoutView() {

    /**
     * Set by updateCrosslines and cleared by hideInteractiveView; the end-of-gesture branches hide
     * the crosshair and notify the owner only while this is true.
     */
    var isShowingInteractiveView: Boolean = false

    /**
     * previousValue is handed to realtimeValueView after the delayed layout in viewDidLoad;
     * realtimeValue also decides in showRealtimeValue whether that view is shown.
     */
    var previousValue: Double = 0.0

    var realtimeValue: Double = 0.0

    /**
     * selectionStartIndex and selectionEndIndex are the inclusive bounds of the visible range, as
     * indices into the original data.
     */
    var selectionStartIndex: Int = 0

    var selectionEndIndex: Int = 0

    /**
     * Set during a pinch or two-finger scroll; hasUserInteraction reads it.
     */
    var isSelecting: Boolean = false

    /**
     * Original-data index under the finger when a pinch began; each later pinch event scales the
     * range around this fixed index.
     */
    var initialPintchCenterIndex = 0

    /**
     * Callbacks to the owner: the original-data index under the crosshair, the new visible range,
     * a swipe direction flag, and the end of a tracking touch.
     */
    var interactiveChartViewIndexSelected: ((index: Int) -> Unit)? = null
    var interactiveChartViewSelectionChanged: ((startIndex: Int, endIndex: Int) -> Unit)? = null
    var interactiveChartViewSwipeGestureRecognized: ((direction: Int) -> Unit)? = null
    var interactiveChartViewTouchEnded: (() -> Unit)? = null

    /**
     * Last index sent from a pan, so moving within the same item fires
     * interactiveChartViewIndexSelected once; priviousInteractiveIndex plays the same role for
     * setChartDataViewProcessPercentage.
     */
    var previousIndex = 0
    var priviousInteractiveIndex = 0

    /**
     * True whenever the view is not in its resting state, meaning the full range, no crosshair and
     * no gesture under way; with 100 items, any range other than 0..99 counts.
     */
    fun hasUserInteraction(): Boolean {
        if (selectionStartIndex != 0) return true
        if (selectionEndIndex != originalChartItemListCount - 1) {
            return true
        }
        if (isShowingInteractiveView) return true
        return isSelecting
    }

    /**
     * Converts nodePoint to points and takes the first chart whose frame contains it. It returns
     * the value at that height, measured from the chart's top, or -9.99999999999E11 when no frame
     * contains the point.
     */
    fun shapeValueAtPoint(shape: BaseShape, nodePoint: CGPoint): Double {
        val point = CGPointMake(UiUtil.toPoint(nodePoint.x).toDouble(),
                UiUtil.toPoint(nodePoint.y).toDouble())
        for (chart in interactiveChartList) {
            if (CGRectContainsPoint(chart.frame, point)) {
                return chart.chartDrawing.valueAtOrdinateOrigin(
                    point.y - chart.frame.origin.y)
            }
        }
        return -9.99999999999E11
    }

    /**
     * Same frame lookup as shapeValueAtPoint, but returns the hit chart's grid rect, or CGRectZero
     * when nothing contains the point.
     */
    fun rectValueAtPoint(shape: BaseShape, nodePoint: CGPoint): CGRect {
        val point = CGPointMake(UiUtil.toPoint(nodePoint.x).toDouble(),
                UiUtil.toPoint(nodePoint.y).toDouble())
        for (chart in interactiveChartList) {
            if (CGRectContainsPoint(chart.frame, point)) {
                return chart.chartDrawing.gridRect
            }
        }
        return CGRectZero
    }

    /**
     * The grid-only clones are drawn in gridChartDrawingView. The data-only clones are drawn in
     * dataChartDrawingView, inside dataChartContainerView, whose width
     * setChartDataViewProcessPercentage narrows to reveal the data up to a point.
     */
    val gridChartDrawingView = ChartDrawingView()
    val dataChartDrawingView = ChartDrawingView()
    val chartCrossLineView = ChartCrossLineView()
    val dataChartContainerView = UiUtil.view

    var realtimeValueView = RealtimeValueView()

    /**
     * The cross-line view is added after both chart layers, so it draws above them, and it is the
     * view that receives every gesture. realtimeValueView spans the width at 15 high;
     * showRealtimeValue sets its vertical position.
     */
    init {
        subviews(gridChartDrawingView, dataChartContainerView
            .subviews(dataChartDrawingView), chartCrossLineView, realtimeValueView)
        layout(0, I - gridChartDrawingView - I, 0)
        layout(0, I - dataChartContainerView, 0)
        layout(0, I - dataChartDrawingView - I, 0)
        layout(I - realtimeValueView - I)
        realtimeValueView.height(15)
        addGestureRecognizers()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        // Starts with the data layer at full width, fully revealed.
        dataChartContainerView.width(UiUtil.toPoint(width))

        // An end index of 0 is taken as unset and becomes the last original index, or stays 0 with
        // no data.
        if (selectionEndIndex == 0) {
            selectionEndIndex = if (originalChartItemListCount == 0) 0 else originalChartItemListCount - 1
        }

        // Runs 2000 ms later, reading the main original chart's grid rect and axis font size at
        // that moment. The cross-line view covers the grid's horizontal span and the full height
        // minus the axis label row.
        UiUtil.delay(2000L) {
            val gridRect = mainGridRect()
            val fontSize = mainOriginalInteractiveChart.chartDrawing.axisFontSize()
            chartCrossLineView.frame = CGRectMake(
                gridRect.origin.x,
                0.0,
                gridRect.size.width,
                UiUtil.toPoint(height) - fontSize
            )

            // Space to the right of the grid: a drawing width of 400, grid x of 40 and grid width
            // of 320 leave 40. Two line widths are added to that to get the value label's text
            // width.
            val rightSideWidth = mainOriginalInteractiveChart.chartDrawing.size.width - gridRect.origin.x - gridRect.size.width
            val relSideSpace = rightSideWidth + 2.times(mainOriginalInteractiveChart.chartDrawing.lineWidth)

            realtimeValueView.textWidth = UiUtil.toPixelFloat(relSideSpace).toDouble()
            realtimeValueView.previousValue = previousValue
            realtimeValueView.value = realtimeValue
        }
    }

    /**
     * Every recognizer shares one delegate attached to chartCrossLineView. The long press has a
     * zero timeout, so the crosshair appears on touch-down. Finger count separates tracking (the
     * pan is limited to one touch) from scrolling (exactly two touches). Each swipe also needs two
     * fingers.
     */
    fun addGestureRecognizers() {

        val gestureDelegate = UIGestureRecognizerDelegate()

        val pintchGesture = UIPinchGestureRecognizer(UiUtil.ctx)
        pintchGesture.actionListener = { recognizer -> this@InteractiveChartDrawingView.handlePinchGesture(recognizer) }
        gestureDelegate.addGestureRecognizer(pintchGesture)

        val longPressGesture = UILongPressGestureRecognizer(UiUtil.ctx)
        longPressGesture.actionListener = { recognizer: UIGestureRecognizer -> this@InteractiveChartDrawingView.handleLongPressGesture(recognizer) }
        longPressGesture.longPressTimeout = 0L
        gestureDelegate.addGestureRecognizer(longPressGesture)

        val panGesture = UIPanGestureRecognizer(UiUtil.ctx)
        panGesture.actionListener = { recognizer: UIGestureRecognizer -> this@InteractiveChartDrawingView.handlePanGesture(recognizer) }
        panGesture.maximumNumberOfTouches = 1
        gestureDelegate.addGestureRecognizer(panGesture)

        val twoFingerTranslateGesture = UIPanGestureRecognizer(UiUtil.ctx)
        twoFingerTranslateGesture.actionListener = { recognizer: UIGestureRecognizer -> this@InteractiveChartDrawingView.handleDoublePanGesture(recognizer) }
        twoFingerTranslateGesture.maximumNumberOfTouches = 2
        twoFingerTranslateGesture.minimumNumberOfTouches = 2
        gestureDelegate.addGestureRecognizer(twoFingerTranslateGesture)

        // swipe direction flags: 2 right, 4 left, 8 up, 16 down
        val swipeLeftGesture = UISwipeGestureRecognizer(UiUtil.ctx)
        swipeLeftGesture.actionListener = { recognizer: UIGestureRecognizer -> this@InteractiveChartDrawingView.leftSwipeGestureRecognized(recognizer) }
        swipeLeftGesture.direction = 4
        swipeLeftGesture.numberOfTouchesRequired = 2

        gestureDelegate.addGestureRecognizer(swipeLeftGesture)

        val swipeRightGesture = UISwipeGestureRecognizer(UiUtil.ctx)
        swipeRightGesture.actionListener = { recognizer: UIGestureRecognizer -> this@InteractiveChartDrawingView.rightSwipeGestureRecognized(recognizer) }
        swipeRightGesture.direction = 2
        swipeRightGesture.numberOfTouchesRequired = 2

        gestureDelegate.addGestureRecognizer(swipeRightGesture)

        val swipeUpGesture = UISwipeGestureRecognizer(UiUtil.ctx)
        swipeUpGesture.actionListener = { recognizer: UIGestureRecognizer -> this@InteractiveChartDrawingView.upSwipeGestureRecognized(recognizer) }
        swipeUpGesture.direction = 8
        swipeUpGesture.numberOfTouchesRequired = 2

        gestureDelegate.addGestureRecognizer(swipeUpGesture)

        val swipeDownGesture = UISwipeGestureRecognizer(UiUtil.ctx)
        swipeDownGesture.actionListener = { recognizer: UIGestureRecognizer -> this@InteractiveChartDrawingView.downSwipeGestureRecognized(recognizer) }
        swipeDownGesture.direction = 16
        swipeDownGesture.numberOfTouchesRequired = 2

        gestureDelegate.addGestureRecognizer(swipeDownGesture)

        chartCrossLineView.setGestureDelegate(gestureDelegate)

    }

    /**
     * Each swipe handler ignores recognizers of other types and forwards its fixed direction flag
     * to the owner.
     */
    fun leftSwipeGestureRecognized(gestureRecognizer: UIGestureRecognizer) {
        val swipeGesture = gestureRecognizer as? UISwipeGestureRecognizer ?: return
        interactiveChartViewSwipeGestureRecognized?.invoke(4)
    }

    fun rightSwipeGestureRecognized(gestureRecognizer: UIGestureRecognizer) {
        val swipeGesture = gestureRecognizer as? UISwipeGestureRecognizer ?: return
        interactiveChartViewSwipeGestureRecognized?.invoke(2)
    }

    fun upSwipeGestureRecognized(gestureRecognizer: UIGestureRecognizer) {
        val swipeGesture = gestureRecognizer as? UISwipeGestureRecognizer ?: return
        interactiveChartViewSwipeGestureRecognized?.invoke(8)
    }

    fun downSwipeGestureRecognized(gestureRecognizer: UIGestureRecognizer) {
        val swipeGesture = gestureRecognizer as? UISwipeGestureRecognizer ?: return
        interactiveChartViewSwipeGestureRecognized?.invoke(16)
    }

    /**
     * Began places the crosshair at the touch point; Ended hides it and notifies the owner, but
     * only if it is showing.
     */
    fun handleLongPressGesture(gestureRecognizer: UIGestureRecognizer) {
        val longPressGesture = gestureRecognizer as? UILongPressGestureRecognizer ?: return

        if (gestureRecognizer.state == UIGestureRecognizer.State.Began) {

            val touchPoint = CGPointMake(UiUtil.toPoint(longPressGesture.currentLocationX.toDouble()).toDouble(),
                    UiUtil.toPoint(longPressGesture.currentLocationY.toDouble()).toDouble())

            updateCrosslines(touchPoint)
        } else if (gestureRecognizer.state == UIGestureRecognizer.State.Ended && isShowingInteractiveView) {
            hideInteractiveView()
            interactiveChartViewTouchEnded?.invoke()
        }
    }

    /**
     * On Began, the touch x is mapped across the grid onto the current range: a range of 0..99
     * touched at 160 on a 320-wide grid gives a center of 49. Each side's distance to the center
     * is divided by scale, so a scale of 2 gives 49-24 = 25 and 49+25 = 74. The bounds are clamped
     * to the data, and the slice is redrawn on every event.
     */
    fun handlePinchGesture(gestureRecognizer: UIGestureRecognizer) {
        val pinchGesture = gestureRecognizer as? UIPinchGestureRecognizer ?: return

        isSelecting = true
        val scale = pinchGesture.scale.toFloat()
        val gridRect = mainGridRect()

        if (pinchGesture.state == UIGestureRecognizer.State.Began) {
            initialPintchCenterIndex = (selectionStartIndex + (selectionEndIndex - selectionStartIndex) *
                    (UiUtil.toPoint(pinchGesture.currentLocationX.toDouble()) / gridRect.size.width)).toInt()
        }

        // selectionStartIndex and selectionEndIndex stay unchanged until Ended, so every event
        // scales the range the pinch started with instead of compounding.
        var startIndex = initialPintchCenterIndex -
                ((initialPintchCenterIndex.toFloat() - selectionStartIndex.toFloat()) / scale).toInt()
        var endIndex = initialPintchCenterIndex +
                ((selectionEndIndex.toFloat() - initialPintchCenterIndex.toFloat()) / scale).toInt()

        val originalCount = originalChartItemListCount

        // Zooming out past the data stops at 0 and at the last index; with no data, both bounds
        // end at 0.
        if (startIndex < 0) startIndex = 0

        if (endIndex > originalCount - 1) {
            endIndex = if (originalCount == 0) 0 else originalCount - 1
        }

        loadSelectionChartDrawingView(startIndex, endIndex)

        // Only the final event commits the range and clears isSelecting.
        if (gestureRecognizer.state == UIGestureRecognizer.State.Ended) {
            selectionStartIndex = startIndex
            selectionEndIndex = endIndex

            isSelecting = false
        }

        interactiveChartViewSelectionChanged?.invoke(startIndex, endIndex)
    }

    /**
     * The horizontal translation, as a fraction of the grid width, times the range length gives
     * the index shift; dragging right moves toward earlier items. Example: range 20..69 with a 64
     * drag on a 320 grid gives 49*0.2 = 9.8, truncated to 9, so the range becomes 11..60.
     */
    fun handleDoublePanGesture(gestureRecognizer: UIGestureRecognizer) {
        val panGesture = gestureRecognizer as? UIPanGestureRecognizer ?: return
        val gridRect = mainGridRect()

        var scrollAmount =
            ((selectionEndIndex - selectionStartIndex) * (panGesture.translationX / gridRect.size.width)).toInt()

        if (scrollAmount != 0) {
            isSelecting = true

            // If shifting back would pass index 0, the shift is cut to selectionStartIndex so the
            // range starts exactly at 0.
            if (selectionStartIndex - scrollAmount < 0) {
                scrollAmount = selectionStartIndex - 0
            }

            val originalCount = originalChartItemListCount

            // A shift forward past the end is cut so the end lands on the last index; the clamps
            // below also handle an empty data set.
            if (selectionEndIndex - scrollAmount > originalCount - 1) {
                scrollAmount = selectionEndIndex - originalCount + 1
            }

            var newStartIndex = selectionStartIndex - scrollAmount
            var newEndIndex = selectionEndIndex - scrollAmount

            if (newStartIndex < 0) newStartIndex = 0

            if (originalCount == 0) {
                newEndIndex = 0
            } else if (newEndIndex > originalCount - 1) {
                newEndIndex = originalCount - 1
            }

            // Redraws and notifies only if the range actually moved. A drag too small to shift a
            // whole index does nothing, and isSelecting is cleared after each applied move.
            if (newStartIndex != selectionStartIndex || newEndIndex != selectionEndIndex) {
                loadSelectionChartDrawingView(newStartIndex, newEndIndex)

                if (gestureRecognizer.state == UIGestureRecognizer.State.Ended) {
                    this.selectionStartIndex = newStartIndex
                    this.selectionEndIndex = newEndIndex
                }

                interactiveChartViewSelectionChanged?.invoke(newStartIndex, newEndIndex)

                isSelecting = false
            }
        }
    }

    /**
     * Began and Changed move the crosshair. The touch's index within the visible slice plus
     * selectionStartIndex gives the original-data index reported to the owner. A lift ends
     * tracking the same way as the long press does.
     */
    fun handlePanGesture(gestureRecognizer: UIGestureRecognizer) {
        val panGesture = gestureRecognizer as? UIPanGestureRecognizer ?: return

        if (panGesture.state == UIGestureRecognizer.State.Began || panGesture.state == UIGestureRecognizer.State.Changed) {

            val touchPoint = CGPointMake(UiUtil.toPoint(panGesture.currentLocationX.toDouble()).toDouble(),
                    UiUtil.toPoint(panGesture.currentLocationY.toDouble()).toDouble())

            updateCrosslines(touchPoint)

            val index = mainInteractiveChart.chartDrawing.indexAtTouchPoint(touchPoint) + selectionStartIndex

            if (index != previousIndex) {
                interactiveChartViewIndexSelected?.invoke(index)
                previousIndex = index
            }

        } else if (panGesture.state == UIGestureRecognizer.State.Ended && isShowingInteractiveView) {
            hideInteractiveView()
            interactiveChartViewTouchEnded?.invoke()
        }
    }

    /**
     * interactiveChartList holds the visible-range slices, replaced on each reload;
     * originalInteractiveChartList holds the full data and is only read by this class.
     */
    var interactiveChartList: MutableList<InteractiveChart> = ArrayList()
    var originalInteractiveChartList: MutableList<InteractiveChart> = ArrayList()

    /**
     * Each visible chart is cloned twice, one copy drawing only the grid and the other only the
     * data. This lets the data layer be clipped by its container while the grid stays whole. The
     * realtime label is then repositioned against the new value scale.
     */
    fun createChartDrawingViews() {

        val interactiveGridChartList = ArrayList<ChartDrawing>()
        val interactiveDataChartList = ArrayList<ChartDrawing>()

        for (chart in interactiveChartList) {

            val trackingGridChart = chart.chartDrawing.clone()
            trackingGridChart.chartGridType = ChartGridType.GridOnly
            interactiveGridChartList.add(trackingGridChart)

            val trackingDataChart = chart.chartDrawing.clone()
            trackingDataChart.chartGridType = ChartGridType.Hidden

            interactiveDataChartList.add(trackingDataChart)

        }

        gridChartDrawingView.backgroundColor = backgroundColor
        gridChartDrawingView.chartDrawingList = interactiveGridChartList
        gridChartDrawingView.loadChart()

        dataChartDrawingView.backgroundColor = backgroundColor
        dataChartDrawingView.chartDrawingList = interactiveDataChartList
        dataChartDrawingView.loadChart()

        showRealtimeValue()
    }

    /**
     * Item count of the first series of the first original chart; it is 0 when there is no chart
     * or no series.
     */
    val originalChartItemListCount: Int
        get() {
            val chartItemList = mainOriginalInteractiveChart.chartDrawing.chartDataList.firstOrNull()
                ?: return 0
            return chartItemList.chartItemList.size
        }

    /**
     * Falls back to a fresh InteractiveChart when the list is empty, so callers read defaults
     * instead of handling null.
     */
    val mainOriginalInteractiveChart: InteractiveChart
        get() {
            return originalInteractiveChartList.firstOrNull() ?: InteractiveChart()
        }

    val mainInteractiveChart: InteractiveChart
        get() {
            return interactiveChartList.firstOrNull() ?: InteractiveChart()
        }

    fun mainGridRect(): CGRect {
        return mainInteractiveChart.chartDrawing.gridRect
    }

    /**
     * Detaches the current slices' floating views, since updateCrosslines creates fresh ones once
     * their parent is null. It then builds one slice per original chart with endIndex - startIndex
     * + 1 items, so 25..74 gives 50. Each slice keeps its original's frame and is initialized
     * before it is drawn.
     */
    fun loadSelectionChartDrawingView(startIndex: Int, endIndex: Int) {

        for (chart in interactiveChartList) {
            (chart.floatingDataView as View).removeFromParent()
            (chart.floatingTrendView as View).removeFromParent()
            (chart.floatingEventView as View).removeFromParent()
        }

        interactiveChartList = ArrayList()

        for (originalchart in originalInteractiveChartList) {
            val newChart = InteractiveChart()

            newChart.frame = originalchart.frame

            val newDrawing = originalchart.chartDrawing.clone()

            newDrawing.chartDataList = (ChartData.extractChartDataList(originalchart.chartDrawing.chartDataList,
                    startIndex, endIndex - startIndex + 1))

            newDrawing.initialize()

            newChart.chartDrawing = newDrawing

            interactiveChartList.add(newChart)
        }

        createChartDrawingViews()
    }

    /**
     * Reveals the data layer up to a percentage of the grid and tracks the crosshair there. With
     * grid x 40, width 320 and 25%, relativeX is 80 and the container is 120 wide. Values outside
     * 0..100 are ignored, and the crosshair and callback update only when the index changes.
     */
    fun setChartDataViewProcessPercentage(progressPercentage: Double) {
        val gridRect = mainGridRect()
        val relativeX = gridRect.size.width * progressPercentage / 100

        if (progressPercentage >= 0.0 && progressPercentage <= 100.0) {

            dataChartContainerView.width(gridRect.origin.x + relativeX)

            val touchPoint = CGPointMake(relativeX, 0.0)

            val index = mainInteractiveChart.chartDrawing.indexAtTouchPoint(touchPoint) + selectionStartIndex

            if (index != priviousInteractiveIndex) {
                updateCrosslines(CGPointMake(relativeX, 0.0))
                interactiveChartViewIndexSelected?.invoke(index)
                priviousInteractiveIndex = index
            }

        }
    }

    /**
     * The label is shown only for a positive value whose y position falls within the main visible
     * chart's height, and it is centered vertically on that y.
     */
    fun showRealtimeValue() {
        if (realtimeValue > 0) {
            realtimeValueView.value = realtimeValue

            val yPoint = mainInteractiveChart.chartDrawing.ordinateOrigin(itemValue = realtimeValue)
            if (yPoint >= 0 && yPoint <= mainInteractiveChart.frame.size.height) {
                realtimeValueView.top(yPoint - UiUtil.toPoint(realtimeValueView.height / 2))
                realtimeValueView.setHidden(false)
            } else {
                realtimeValueView.setHidden(true)
            }
        } else {
            realtimeValueView.setHidden(true)
        }
        realtimeValueView.invalidate()
    }

    /*
     Tells the tracking line to update itself for a specific index on the original data set.
     */
    fun showInteractiveViewAtIndex(index: Int) {

        // The index is looked up in the original series, and its item is then found in the visible
        // slice with indexOf. An item outside the slice leaves the crosshair unchanged. x is the
        // slice position over the slice count times the grid width, so item 10 of 50 on a 320 grid
        // gives 64.
        val chart = interactiveChartList.firstOrNull() ?: return
        val currentList = chart.chartDrawing.chartDataList.firstOrNull() ?: return
        val gridRect = chart.chartDrawing.gridRect

        val originalChart = originalInteractiveChartList.firstOrNull() ?: return
        val originalList = originalChart.chartDrawing.chartDataList.firstOrNull() ?: return

        if (index < originalList.chartItemList.size) {
            val item = originalList.chartItemList[index]

            val currentIndex = currentList.chartItemList.indexOf(item)

            if (currentIndex != -1 && currentIndex < currentList.chartItemList.size) {

                val chartItemsCount = currentList.chartItemList.size
                val xPointRelative: Double = currentIndex / chartItemsCount.toDouble()

                val xPoint = gridRect.size.width * xPointRelative

                if (xPoint >= 0.0 && xPoint <= gridRect.size.width) {
                    updateCrosslines(CGPointMake(xPoint, 0.0))
                }
            }
        }
    }

    /**
     * Only hides the crosshair and floating views, leaving them attached, so the next
     * updateCrosslines reuses them.
     */
    fun hideInteractiveView() {
        hideCrosslines()
        hideFloatingViews()
        isShowingInteractiveView = false
    }

    /**
     * Builds one tracking point per chart, offset by the chart's frame y so that all points share
     * the cross-line view's coordinates. The first chart whose data view has no parent triggers
     * floating-view creation for all charts.
     */
    fun updateCrosslines(touchPoint: CGPoint) {
        isShowingInteractiveView = true
        val gridRect = mainGridRect()

        if (touchPoint.x > gridRect.size.width) return

        val pointList = ArrayList<CGPoint>()

        for (chart in interactiveChartList) {

            val trackingPoint = chart.chartDrawing.valuePointAtTouchPoint(touchPoint)

            pointList.add(CGPointMake(trackingPoint.x, trackingPoint.y + chart.frame.origin.y))
        }

        chartCrossLineView.pointList = pointList
        chartCrossLineView.trackingBallImage = R.drawable.misc_tracking_ball
        chartCrossLineView.hideLines = false
        chartCrossLineView.invalidate()

        for (chart in interactiveChartList) {
            if (chart.floatingDataView.parent == null) {
                createFloatingViews()
            }

            val chartRect = chart.chartDrawing.gridRect

            // Slides the floating views with the touch while keeping them inside the grid. Grid x
            // 40 and width 320, a data view 150 wide and a touch at 160 give 40 + 75 + 0.5*170 =
            // 200.
            val trendXCenter = chartRect.origin.x + (chart.floatingDataView as View).frame.size.width / 2 +
                    touchPoint.x / chartRect.size.width * (chartRect.size.width - (chart.floatingDataView as View).frame.size.width)

            val index = chart.chartDrawing.indexAtTouchPoint(touchPoint)

            (chart.floatingDataView as View).setHidden(false)
            chart.floatingDataView.updateViewForIndex(index = index)

            (chart.floatingTrendView as View).setHidden(false)
            chart.floatingTrendView.viewCenter = CGPointMake(trendXCenter, (chart.floatingTrendView as View).center.y)
            chart.floatingTrendView.updateViewForIndex(index = index)

            (chart.floatingEventView as View).setHidden(false)
            chart.floatingEventView.viewCenter = CGPointMake(trendXCenter, (chart.floatingEventView as View).center.y)
            chart.floatingEventView.updateViewForIndex(index = index)
        }
    }

    fun hideCrosslines() {
        chartCrossLineView.hideLines = true
        chartCrossLineView.invalidate()
    }

    fun hideFloatingViews() {
        for (chart in interactiveChartList) {
            (chart.floatingDataView as View).setHidden(true)
            (chart.floatingTrendView as View).setHidden(true)
            (chart.floatingEventView as View).setHidden(true)
        }
    }

    /**
     * Creates fresh floating views for every visible chart, using a line height of 20 on tablets
     * and 17 otherwise. The trend view is 15 line heights wide, and the event view sits 1.18 line
     * heights below the chart's top. The data view receives the drawing, while the trend and event
     * views receive the series list. All start hidden until updateCrosslines shows them.
     */
    fun createFloatingViews() {
        for (chart in interactiveChartList) {
            val defaultHeight: Double

            if (UiUtil.isTablet) {
                defaultHeight = 20.0
            } else {
                defaultHeight = 17.0
            }

            chart.floatingDataView = FloatingDataView()
            chart.floatingTrendView = FloatingTrendView()
            chart.floatingEventView = FloatingEventView()

            this@InteractiveChartDrawingView.subviews(
                chart.floatingDataView as View,
                chart.floatingTrendView as View, chart.floatingEventView as View
            )

            (chart.floatingDataView as View).frame = CGRectMake(
                chart.chartDrawing.gridRect.origin.x,
                chart.frame.origin.y,
                150.0,
                10.0)

            (chart.floatingDataView as View).alpha = 0.78f
            (chart.floatingDataView as View).background =
                DrawableUtil.roundBackground(0xFFD0D0D0.toInt(), 3)

            chart.floatingDataView.chartDrawing = chart.chartDrawing

            (chart.floatingDataView as View).setHidden(true)

            // trend view

            chart.floatingTrendView.viewFrame = (CGRectMake(
                0.0,
                chart.frame.origin.y,
                15 * defaultHeight,
                defaultHeight))

            chart.floatingTrendView.chartDataList = chart.chartDrawing.chartDataList

            chart.floatingTrendView.lineHeight = defaultHeight
            (chart.floatingTrendView as View).alpha = 0.78f
            (chart.floatingTrendView as View).background =
                DrawableUtil.roundBackground(0xFFD0D0D0.toInt(), 3)

            (chart.floatingTrendView as View).setHidden(true)

            // event view

            (chart.floatingEventView as View).frame = CGRectMake(
                0.0,
                chart.frame.origin.y + (defaultHeight * 1.18),
                260.0,
                defaultHeight)

            chart.floatingEventView.chartDataList = chart.chartDrawing.chartDataList

            chart.floatingEventView.lineHeight = defaultHeight
            (chart.floatingEventView as View).alpha = 0.78f
            (chart.floatingEventView as View).background =
                DrawableUtil.roundBackground(0xFF43BAEC.toInt(), 3)

            (chart.floatingEventView as View).setHidden(true)
        }
    }
}
