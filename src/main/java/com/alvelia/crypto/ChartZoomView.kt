/*
 * Shows a small copy of a chart with a shaded band marking the selected range of data point
 * indices, topped by a header holding a label and a reset button. showSummaryChart copies
 * chartDrawing into summaryChartDrawingView, and the caller must set count before resetZoom or
 * updateSelectionView do anything. A one-finger horizontal pan slides the band without changing
 * its length and reports every move through selectionChangedBlock. The stored selection changes
 * only when the pan ends or on reset. The whole view stays transparent while the selection covers
 * all points and turns opaque once it covers a smaller range.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import androidx.annotation.Keep
import it.sephiroth.android.library.uigestures.UIGestureRecognizer
import it.sephiroth.android.library.uigestures.UIGestureRecognizerDelegate
import it.sephiroth.android.library.uigestures.UIPanGestureRecognizer
import it.sephiroth.android.library.uigestures.setGestureDelegate
import java.util.Locale
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.layout
import yummypets.com.stevia.left
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentHeight
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

@Keep
class ChartZoomView: LayoutView() {
    val containerView = UiUtil.view
    val summaryChartDrawingView = ChartDrawingView()
    val selectionView = UiUtil.view
    val headerView = UiUtil.view
    val label = UiUtil.labelView
    val button = UiUtil.imageView

    /**
     * Source for showSummaryChart; the summary view shows a reworked copy of it, and nothing here
     * redraws when this is reassigned.
     */
    var chartDrawing: ChartDrawing = ChartDrawing()

    var closeButtonClicked: (() -> Unit)? = null
    /**
     * Gets the start and end indices, both inclusive; it is called on every reset and on every pan
     * event that moves the band, including before the finger lifts.
     */
    var selectionChangedBlock: ((Int, Int) -> Unit)? = null

    /**
     * Number of data points the band maps onto; at zero, updateSelectionView does nothing and
     * isZoomed reports false.
     */
    var count = 0
    /**
     * Committed selection, kept within 0..count-1; a pan reads these as its base and writes them
     * back only in the Ended state.
     */
    var selectionStartIndex = 0
    var selectionEndIndex = 0

    init {
        subviews(
            headerView.subviews(label, button),
            containerView.subviews(selectionView, summaryChartDrawingView)
        )
        // Stacks the header above the container with no outer margin, both stretched to full
        // width; the header takes 30% of the height and the container the rest.
        layout(0, I - headerView - I, I - containerView - I, 0)
        layout(0, I - summaryChartDrawingView - I, 0)
        layout(0, I - label - I, 0)

        // Hidden at start; updateSelectionView decides visibility from the committed selection.
        alpha = 0f

        background = DrawableUtil.roundBorder(Color.gray)
        headerView.percentHeight(0.3f)
        headerView.background = DrawableUtil.borderBackground(Color.lightGray, -1767200086)
        button.width(18)
        button.height(18)
        button.left(2)
        button.centerVertically()
        button.alpha = 0.58f
        button.setImage(R.drawable.icon_set_delete)
        // Resetting also fires selectionChangedBlock, so the main chart returns to the full range.
        button.setOnClickListener {
            resetZoom()
        }

        selectionView.fillVertically()
        selectionView.backgroundColor = -6368257

        val panGestureRecognizer = UIPanGestureRecognizer(UiUtil.ctx)
        // With a single touch, translationX reflects one finger only.
        panGestureRecognizer.maximumNumberOfTouches = 1
        panGestureRecognizer.actionListener = ::handlePanGesture
        val gestureDelegate = UIGestureRecognizerDelegate()
        gestureDelegate.addGestureRecognizer(panGestureRecognizer)
        this.setGestureDelegate(gestureDelegate)
        this.setGestureDelegate(gestureDelegate)

        label.textAlignment = View.TEXT_ALIGNMENT_CENTER
        label.gravity = Gravity.CENTER_VERTICAL
        label.setFontSize(14.0)
        label.textColor = -503316481
        label.text = Language.chartOverview.lowercase(Locale.ROOT)
    }

    fun showSummaryChart() {
        var chartDrawingList = mutableListOf<ChartDrawing>()

        // The display settings below go on the clone returned here.
        var summaryChartDrawing = chartDrawing.clone()
        summaryChartDrawing.size = CGSizeMake(0.0, 0.0)
        summaryChartDrawing.showAxisLabelX = true
        summaryChartDrawing.showAxisLabelY = false
        summaryChartDrawing.showBrandName = false
        summaryChartDrawing.showRangeChange = false

        summaryChartDrawing.backgroundColor = -922746881

        summaryChartDrawing = summaryChartDrawing.clone()

        summaryChartDrawing.chartGridType = ChartGridType.Normal

        val chartDataList = mutableListOf<ChartData>()
        // Image-type series are dropped, so the summary draws only the other series.
        for (chartData in summaryChartDrawing.chartDataList) {
            if (chartData.chartDrawingType == ChartDrawingType.Image) continue
            chartDataList.add(chartData)
        }
        summaryChartDrawing.chartDataList = chartDataList

        chartDrawingList.add(summaryChartDrawing)

        summaryChartDrawingView.chartDrawingList = chartDrawingList

        // Matches the summary view to this view's background color.
        summaryChartDrawingView.backgroundColor = backgroundColor
    }

    fun resetZoom() {
        selectionStartIndex = 0
        // With count 50 this gives 0..49, which is the full range, so updateSelectionView hides
        // the view.
        selectionEndIndex = count - 1
        updateSelectionView(selectionStartIndex, selectionEndIndex)
        selectionChangedBlock?.invoke(selectionStartIndex, selectionEndIndex)
    }

    fun isZoomed(): Boolean {
        if (count == 0) {
            return false
        }
        if (selectionStartIndex != 0) {
            return true
        }
        // For example, with count 50, the selection 0..49 is not zoomed but 0..48 is.
        return selectionEndIndex != count - 1
    }

    fun updateSelectionView(startIndex: Int, endIndex: Int) {
        if (count == 0) return
        val containerViewWidth: Int = containerView.width
        val start = containerViewWidth * startIndex / count
        // Pixel span is from start's left edge to end's left edge, with integer division; for
        // example, width 300, count 50, indices 10..19 give start 60 and length 114 - 60 = 54.
        val length = (containerViewWidth * endIndex / count) - start
        selectionView.left(UiUtil.toPoint(start))
        selectionView.width(UiUtil.toPoint(length))
        // Visibility follows the stored selection fields, not the parameters, so during a pan it
        // reflects the range held before the drag.
        if (
            selectionStartIndex == 0 && this.selectionEndIndex == this.count - 1
            || selectionStartIndex == 0 && this.selectionEndIndex == 0
        ) {
            if (this.alpha != 0f) {
                this.alpha = 0f
            }
        } else {
            if (this.alpha != 1f) {
                this.alpha = 1f
                // Raised only on the switch to visible, so it sits above sibling views.
                this.bringToFront()
            }
        }
    }

    fun handlePanGesture(gestureRecognizer: UIGestureRecognizer) {
        val gestureRecognizer = gestureRecognizer as? UIPanGestureRecognizer
        if (gestureRecognizer == null) {
            return
        }
        val translationX = gestureRecognizer.translationX
        val containerViewWidth: Int = this.width
        // The drag distance is measured against the whole view's width, while the band is drawn
        // against the container's width.
        val direction = translationX / containerViewWidth
        // Truncates toward zero; for example, width 300, count 50, translationX 35 gives 5.83,
        // which becomes 5 points to the right.
        val panDirection = (direction * count).toInt()
        // Drags shorter than one point's width neither move the band nor fire the callback.
        if (panDirection == 0) {
            return
        }
        // shift the selection, keeping its length and clamping it to the data range
        val selectionLength = this.selectionEndIndex - selectionStartIndex
        // The shift is added to the committed selection, which does not change until the gesture
        // ends, so every event is recomputed from the same base.
        var newSelectionStartIndex = this.selectionStartIndex + panDirection
        var newSelectionEndIndex = this.selectionEndIndex + panDirection
        if (newSelectionStartIndex < 0) {
            newSelectionStartIndex = 0
            // For example, 2..6 shifted by -5 becomes 0..4.
            newSelectionEndIndex = selectionLength
        }
        if (count != 0 && newSelectionEndIndex >= count) {
            newSelectionEndIndex = count - 1
            // For example, with count 50, 45..49 shifted by 3 stays at 45..49.
            newSelectionStartIndex = newSelectionEndIndex - selectionLength
        }
        updateSelectionView(newSelectionStartIndex, newSelectionEndIndex)
        if (gestureRecognizer.state == UIGestureRecognizer.State.Ended) {
            selectionStartIndex = newSelectionStartIndex
            selectionEndIndex = newSelectionEndIndex
        }
        // Fires on every moving event, so listeners can follow the drag live.
        selectionChangedBlock?.invoke(newSelectionStartIndex, newSelectionEndIndex)
    }

    companion object {
        /**
         * Maps each zoom location to its localized text from Language.
         */
        fun chartZoomLocationText(chartZoomLocation: ChartZoomLocation): String {
            return when (chartZoomLocation) {
                ChartZoomLocation.TopLeft -> Language.chartZoomLocationTopLeft
                ChartZoomLocation.MiddleLeft -> Language.chartZoomLocationMiddleLeft
                ChartZoomLocation.BottomLeft -> Language.chartZoomLocationBottomLeft
                ChartZoomLocation.TopRight -> Language.chartZoomLocationTopRight
                ChartZoomLocation.MiddleRight -> Language.chartZoomLocationMiddleRight
                ChartZoomLocation.BottomRight -> Language.chartZoomLocationBottomRight
            }
        }
    }
}
