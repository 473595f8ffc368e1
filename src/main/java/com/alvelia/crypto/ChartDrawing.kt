/*
 * Renders a list of ChartData series into one chart panel on an Android Canvas. A caller sets
 * size, context, chartDataList and options, then calls drawChart. drawChart first runs initialize,
 * which fills options left at zero with defaults, applies dark-mode colors, and derives
 * firstValue, maxValue, minValue, lineWidth and gridRect in that order, because each later value
 * reads the earlier ones. isDataValid then rejects ranges the value mapping cannot use. The grid,
 * labels and legends are drawn from the first series, and each series goes to a drawer chosen by
 * its type. Every drawer maps values to y through ordinateOrigin (linear, semi-log, or as a ratio
 * to firstValue) and slots to x through horizontalSpacing and itemCenterX, and all of them share
 * one Paint whose style and color they set before use.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.Typeface
import java.util.Date
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Most of these fractions reappear as literals in initialize and the layout methods below instead
 * of being read from here, so changing a constant needs the matching literal changed too before
 * the drawing changes.
 */
const val AXIS_LABEL_WIDTH_RATIO_MIN: Double = 0.018
const val ASSET_IMAGE_WIDTH_RATIO: Double = 0.0158
/**
 * drawDotChart compares the item count with 158 and divides the grid width by 157 to size dots on
 * short series.
 */
const val FIXED_ITEM_WIDTH_COUNT: Int = 158
const val LINE_WIDTH_RATIO_DEFAULT: Double = 0.00418
const val LINE_WIDTH_RATIO_PATTERN: Double = 0.58
const val LINE_WIDTH_RATIO_BASE: Double = 0.00058
const val FONT_SIZE_RATIO_DEFAULT: Double = 0.0148
const val CHART_ITEM_MAX_WIDTH_RATIO: Double = 0.021
const val CHART_ITEM_SPACING_RATIO_DEFAULT: Double = 0.12
const val VERTICAL_GRID_MAX_COUNT_DEFAULT: Int = 15
const val VERTICAL_LEFT_MARGIN_RATIO_DEFAULT: Double = 0.011
const val HORIZONTAL_OFFSET_TOP_RATIO_DEFAULT: Double = 0.058
const val HORIZONTAL_OFFSET_BOTTOM_RATIO_DEFAULT: Double = 0.058
const val HORIZONTAL_GRID_COUNT_DEFAULT: Int = 5
/**
 * Vertical gap ChartDrawingView leaves between stacked chart panels; it is added to each panel's
 * height when the view translates the canvas.
 */
const val CHART_PADDING: Double = 2.0
const val LEGEND_MARGIN_TOP_RATIO: Double = 0.0078
const val LEGEND_MARGIN_LEFT_RATIO: Double = 0.008

/**
 * A background of 0 makes fillBackgroundColor paint nothing, leaving whatever is under the view.
 */
const val CHART_BACKGROUND_COLOR: Int = 0

const val CHART_FONT_COLOR: Long = 0xFF555555
const val CHART_GRID_COLOR: Long = 0xFFD7E2EB

const val CHART_FONT_DARK_COLOR: Long = 0xFFDADADA
const val CHART_GRID_DARK_COLOR: Long = 0xFFD7E2EB

/**
 * extractChartLegendList falls back to CHART_UP_COLOR, and drawZigZagChart uses these same up and
 * down values as literals, so neither follows upColor, downColor or dark mode.
 */
const val CHART_UP_COLOR: Long = 0xFF247414
const val CHART_DOWN_COLOR: Long = 0xFFB20000

const val CHART_UP_DARK_COLOR: Long = 0xFF5BC439
const val CHART_DOWN_DARK_COLOR: Long = 0xFFEB5D2B

/**
 * drawChartClip uses the up and down clip values as literals when upDownClip picks a direction.
 */
const val CHART_CLIP_COLOR: Int = 0x4C9ED3FF
const val CHART_CLIP_UP_COLOR: Int = 0x2664FF6C
const val CHART_CLIP_DOWN_COLOR: Int = 0x26FF7373

/**
 * For panels wider than 800, initialize turns fixed sizes of 1.3 for lines and 11.8 for asset
 * images, the same numbers as these constants, into ratios of the width.
 */
const val IPAD_CHART_FONT_SIZE: Double = 11.8
const val IPAD_CHART_LINE_WIDTH: Double = 1.3
const val IPAD_CHART_ASSET_IMAGE_WIDTH: Double = 11.8

class ChartDrawing {

    companion object {

        var defaultChartColorList = listOf(
            0xFF53B6F5.toInt(),
            0xFFB416D2.toInt(),
            0xFF6E7ADC.toInt(),
            0xFF306920.toInt(),
            0xFF5862B6.toInt(),
            0xFF5AB678.toInt(),
            0xFFFFE576.toInt(),
            0xFF6FDE79.toInt(),
            0xFFD07D76.toInt(),
            0xFF6F4E6C.toInt(),
            0xFFD62E67.toInt()
        )

        var chartCompareColorList = listOf(
            0xFFFF9600.toInt(),
            0xFF6E7ADC.toInt(),
            0xFFB416D2.toInt(),
            0xFF5AB678.toInt(),
            0xFF20208C.toInt(),
            0xFF6FDE79.toInt(),
            0xFF5862B6.toInt(),
            0xFFFFE576.toInt()
        )

        /**
         * Wraps the index around the 11-entry palette, so index 13 gives entry 2. The index must
         * not be negative, because Kotlin's % keeps the sign and a negative remainder is not a
         * valid list position.
         */
        fun defaultChartColorByIndex(index: Int): Int {
            val i = index % defaultChartColorList.size
            return defaultChartColorList[i]
        }
    }

    /**
     * Top of the value axis after padding, in chart units (ratios to firstValue when
     * percentageOrdinateAxis is set). initialize sets it, and isDataValid widens it by 1e-6 when
     * it equals minValue.
     */
    open var maxValue: Double = 0.0

    /**
     * Bottom of the value axis in the same units; it is clamped to 0 unless allowNegativeValue is
     * set, and kept above 0 on a semi-log axis.
     */
    open var minValue: Double = 0.0

    /**
     * Stroke width derived from size.width. It is also the minimum candle body height, the grid
     * inset, and the thickness base for histogram and pivot lines.
     */
    open var lineWidth: Double = 0.0

    /**
     * Plot area left after the label columns and margins, inset by half a line width; every x
     * position starts from its minX.
     */
    open var gridRect: CGRect = CGRectMake(0.0, 0.0, 0.0, 0.0)

    /**
     * Height used by every value-to-y mapping; ordinateOrigin returns 0 at maxValue and gridHeight
     * at minValue without adding gridRect's top.
     */
    open var gridHeight: Double = 0.0

    /**
     * Divisor for percentage axes and reference for the range change: baseValue when nonzero,
     * otherwise the main series' first usable value.
     */
    open var firstValue: Double = 0.0

    /**
     * Set when the data range collapsed to a single value; drawHorizontalGrid then labels with two
     * decimals instead of deriving them from the step.
     */
    open var maxMinSame = false

    /**
     * Canvas to draw into; ChartDrawingView assigns its own canvas before every drawChart call.
     */
    open var context: Canvas = Canvas()

    /**
     * Panel size; ChartDrawingView fills it from the view when the height is 0. Widths above 800
     * switch initialize to fixed line, font and image sizes.
     */
    open var size: CGSize = CGSizeMake(0.0, 0.0)

    /**
     * The first entry is the main series: the vertical grid, firstValue, touch lookup, clip
     * direction and range change all read it, and isDataValid refuses an empty list.
     */
    open var chartDataList: MutableList<ChartData> = mutableListOf()

    /**
     * Legends drawn one per row below the title; comparisonLegendList is instead drawn in a single
     * row after a "vs" label.
     */
    open var chartLegendList: MutableList<ChartLegendItem> = mutableListOf()

    open var comparisonLegendList: MutableList<ChartLegendItem> = mutableListOf()

    /**
     * Manual grid values. When the list is not empty, they replace the automatic steps in
     * drawHorizontalGrid and also widen the value range. calculateMaxValue takes the last entry as
     * the maximum and the first as the minimum, so the list is expected in ascending order.
     */
    open var horizontalValueList: MutableList<Double> = mutableListOf()

    open var chartGridType = ChartGridType.Normal

    /**
     * Reference value. A nonzero baseValue is drawn as a dashed line, becomes firstValue, and is
     * the base of the range change text; when it is positive it is also pulled into the value
     * range.
     */
    open var baseValue = 0.0

    open var backgroundColor = 0

    open var gridColor = 0

    open var clipColor = 0

    open var fontColor = 0

    open var upColor = 0

    open var downColor = 0

    /**
     * With upDownClip, drawChartClip colors the fill by whether the main series ended above or
     * below where it started; revertUpDownClip swaps the two colors, and gradientClip fades the
     * fill down the grid.
     */
    open var upDownClip = false

    open var gradientClip = false

    open var revertUpDownClip = false

    open var title = stringEmpty

    /**
     * Number of grid rows asked of the step search; initialize turns 0 into 5.
     */
    open var horizontalGridCount = 0

    /**
     * Largest number of date or index groups the vertical grid may show; dateCountList and
     * indexCountList fall back to coarser groups when a list has more.
     */
    open var verticalGridMaxCount = 0

    /**
     * axisLabelShort and axisLabelLong choose the sample text that horizontalLabelSize measures to
     * size the label column; axisLabelLeft puts that column to the left of the grid.
     */
    open var axisLabelShort = false

    open var axisLabelLong = false

    open var axisLabelLeft = false

    /**
     * Fractions of the final value range that calculateMaxValue and calculateMinValue leave empty
     * above and below the data.
     */
    open var horizontalTopOffsetRatio = 0.0

    open var horizontalBottomOffsetRatio = 0.0

    /**
     * Left margin as a fraction of the panel width, applied before the grid starts.
     */
    open var verticalLeftMarginRatio = 0.0

    /**
     * dateCountList compares this with Day and Quarter using <, so it relies on DateType's
     * declaration order: hour groups are built below Day, and day, week and month groups below
     * Quarter.
     */
    open var dateType = DateType.Minute

    /**
     * Reserves a row under the grid for date labels and draws them there.
     */
    open var showAxisLabelX = false

    open var showAxisLabelY = true

    open var showBrandName = false

    open var showRangeChange = false

    /**
     * Lets shiftDateOfDateCountList keep a label for the first group even when that group has more
     * than one item.
     */
    open var showFirstAxisDate = false

    /**
     * Draws a vertical line at every item slot instead of only at group boundaries.
     */
    open var showAllVerticalLine = false

    /**
     * Builds the vertical grid from each item's index instead of its date.
     */
    open var isIndexAxisX = false

    open var boldFont = false

    /**
     * Gives each item its own cell of width gridWidth/count, with the item at the cell center;
     * without it, items sit on the grid edges with count-1 gaps between them.
     */
    open var dateBlock = false

    /**
     * When not empty, this format is used for every date axis label; on an index axis it drops the
     * unit suffix.
     */
    open var dateFormat = stringEmpty

    open var assetImageWidthRatio = 0.0

    /**
     * Without it, a padded minimum below 0 is raised to 0.
     */
    open var allowNegativeValue = false

    /**
     * Maps values through the natural logarithm, which needs both maxValue and minValue above 0.
     */
    open var semiLogOrdinateAxis = false

    /**
     * Divides every value by firstValue so the axis shows change from the start; grid labels read
     * (ratio - 1) × 100 followed by a percent sign.
     */
    open var percentageOrdinateAxis = false

    /**
     * Appends a percent sign to grid labels without rescaling the values.
     */
    open var percentageValue = false

    /**
     * Fixed decimal count for plain grid labels when above 0.
     */
    open var horizontalValueDecimal = 0

    open var horizontalValueDecimalPoint = 0

    /**
     * isHorizontalValueInt, isHorizontalValueTime and isHorizontalValueDuration choose the grid
     * label format, checked in that order after the two percentage modes.
     */
    open var isHorizontalValueInt = false

    /**
     * Formats grid labels with Util.round instead of abbreviations. drawHorizontalGrid also turns
     * it on, and leaves it on, when Util.abbrStepValue returns a negative step.
     */
    open var horizontalFullValue = false

    open var isHorizontalValueTime = false

    open var isHorizontalValueDuration = false

    /**
     * Fixed bar width for drawBarChart; 0 means itemWidth is used.
     */
    open var barWidth = 0.0

    open var axisPaddingWidth = 0.0

    open var fontSizeRatio = 0.0

    open var lineWidthRatio = 0.0

    /**
     * Fraction of each item spacing left empty on each side, so items are spacing × (1 - 2 ×
     * ratio) wide.
     */
    open var chartItemSpacingRatio = 0.0

    /**
     * When above 0, item width is spacing × this ratio, with no cap and no single-item special
     * case.
     */
    open var itemWidthRatio = 0.0

    /**
     * Copies every option and the current derived values into a new instance, then calls
     * initialize so the derived values are recomputed from the copied settings. The lists are
     * shared by reference, so editing chartDataList or horizontalValueList on either object
     * changes both. context, paint and pathPoint are not copied and start fresh.
     */
    open fun clone(): ChartDrawing {
        var value = ChartDrawing()

        value.maxValue = maxValue
        value.minValue = minValue
        value.lineWidth = lineWidth
        value.gridRect = gridRect
        value.gridHeight = gridHeight
        value.firstValue = firstValue
        value.maxMinSame = maxMinSame
        value.size = size
        value.chartDataList = chartDataList
        value.chartLegendList = chartLegendList
        value.comparisonLegendList = comparisonLegendList
        value.horizontalValueList = horizontalValueList
        value.chartGridType = chartGridType
        value.baseValue = baseValue
        value.backgroundColor = backgroundColor
        value.gridColor = gridColor
        value.clipColor = clipColor
        value.fontColor = fontColor
        value.upColor = upColor
        value.downColor = downColor
        value.gradientClip = gradientClip
        value.upDownClip = upDownClip
        value.revertUpDownClip = revertUpDownClip
        value.lineWidthRatio = lineWidthRatio
        value.title = title
        value.horizontalGridCount = horizontalGridCount
        value.verticalGridMaxCount = verticalGridMaxCount
        value.horizontalTopOffsetRatio = horizontalTopOffsetRatio
        value.horizontalBottomOffsetRatio = horizontalBottomOffsetRatio
        value.verticalLeftMarginRatio = verticalLeftMarginRatio
        value.dateType = dateType
        value.showAxisLabelX = showAxisLabelX
        value.showAxisLabelY = showAxisLabelY
        value.showBrandName = showBrandName
        value.showRangeChange = showRangeChange
        value.showFirstAxisDate = showFirstAxisDate
        value.showAllVerticalLine = showAllVerticalLine
        value.fontSizeRatio = fontSizeRatio
        value.boldFont = boldFont
        value.assetImageWidthRatio = assetImageWidthRatio
        value.chartItemSpacingRatio = chartItemSpacingRatio
        value.allowNegativeValue = allowNegativeValue
        value.semiLogOrdinateAxis = semiLogOrdinateAxis
        value.percentageOrdinateAxis = percentageOrdinateAxis
        value.percentageValue = percentageValue
        value.isHorizontalValueInt = isHorizontalValueInt
        value.isHorizontalValueTime = isHorizontalValueTime
        value.isHorizontalValueDuration = isHorizontalValueDuration
        value.horizontalFullValue = horizontalFullValue
        value.horizontalValueDecimal = horizontalValueDecimal
        value.horizontalValueDecimalPoint = horizontalValueDecimalPoint
        value.barWidth = barWidth
        value.axisPaddingWidth = axisPaddingWidth
        value.dateFormat = dateFormat
        value.dateBlock = dateBlock
        value.axisLabelShort = axisLabelShort
        value.axisLabelLong = axisLabelLong
        value.axisLabelLeft = axisLabelLeft
        value.isIndexAxisX = isIndexAxisX
        value.itemWidthRatio = itemWidthRatio

        value.initialize()

        return value
    }

    /**
     * Fills every option still at 0 with its default, so those options cannot keep an explicit 0.
     * It then applies the wide-panel and dark-mode overrides and derives the values the drawers
     * use. The order of derivation matters: firstValue feeds chartValue in the range calculations,
     * calculateMinValue's semi-log branch reads the maxValue just computed, and calculateGridRect
     * insets by lineWidth. drawChart calls this on every draw, so the derived values follow the
     * current settings.
     */
    open fun initialize() {
        if (horizontalGridCount == 0) {
            horizontalGridCount = 5
        }

        if (verticalGridMaxCount == 0) {
            verticalGridMaxCount = 15
        }

        if (horizontalTopOffsetRatio == 0.0) {
            horizontalTopOffsetRatio = 0.058
        }

        if (horizontalBottomOffsetRatio == 0.0) {
            horizontalBottomOffsetRatio = 0.058
        }

        if (verticalLeftMarginRatio == 0.0) {
            verticalLeftMarginRatio = 0.011
        }

        if (lineWidthRatio == 0.0) {
            lineWidthRatio = 0.00418
        }

        if (fontSizeRatio == 0.0) {
            fontSizeRatio = 0.0148
        }

        if (chartItemSpacingRatio == 0.0) {
            chartItemSpacingRatio = 0.12
        }

        if (assetImageWidthRatio == 0.0) {
            assetImageWidthRatio = 0.0158
        }

        if (backgroundColor == 0) {
            backgroundColor = 0
        }

        if (gridColor == 0) {
            gridColor = 0xFFD7E2EB.toInt()
        }

        if (fontColor == 0) {
            fontColor = 0xFF555555.toInt()
        }

        if (upColor == 0) {
            // colorUp and colorDown come from outside this class; a zero means the caller left the
            // color unset.
            upColor = colorUp
        }

        if (downColor == 0) {
            downColor = colorDown
        }

        // Wide panels use fixed absolute sizes instead of width fractions. At width 1000,
        // lineWidthRatio becomes 0.0013, so lineWidth is 1.3, and fontSizeRatio gives an axis font
        // of 13.18.
        if (size.width > 800) {
            lineWidthRatio = 1.3 / size.width
            fontSizeRatio = 13.18 / size.width
            assetImageWidthRatio = 11.8 / size.width
        }

        // Dark mode replaces the background, grid and font colors even when the caller set them;
        // the up and down colors are kept.
        if (Color.isDarkMode()) {
            backgroundColor = Color.background
            gridColor = Color.lightGray
            fontColor = 0xFFDADADA.toInt()
        }

        firstValue = calculateFirstValue()

        maxValue = calculateMaxValue()

        minValue = calculateMinValue()

        lineWidth = calculateLineWidth()

        gridRect = calculateGridRect()

        gridHeight = gridRect.size.height
    }

    /**
     * Checks that the range can be mapped to y. Besides answering, it changes state: an equal
     * linear range is widened.
     */
    fun isDataValid(): Boolean {
        // ln of 0 is -Infinity and ln of a negative number is NaN; isValidFloat and the ordering
        // check below decide whether such a range is refused.
        if (semiLogOrdinateAxis) {
            val maxLogValue = ln(maxValue)
            val minLogValue = ln(minValue)

            if (!isValidFloat(minLogValue) || !isValidFloat(maxLogValue)) {
                return false
            }

            if (maxLogValue <= minLogValue) {
                return false
            }
        } else {
            if (!isValidFloat(minValue) || !isValidFloat(maxValue)) {
                return false
            }

            if (maxValue < minValue) {
                return false
            }

            // A flat series would make maxValue - minValue zero in every linear mapping. Adding
            // 1e-6 keeps those divisions finite, and maxMinSame tells drawHorizontalGrid to use
            // two decimals.
            if (maxValue == minValue) {
                maxValue = minValue + 1e-6
                maxMinSame = true
            }
        }

        if (chartDataList.count() == 0) {
            return false
        }

        if (!isValidRect(gridRect)) {
            return false
        }

        return true
    }

    /**
     * Runs initialize and isDataValid first and returns silently when the range or grid is
     * unusable. Normal and GridOnly draw the background, grid, base line, legends and optional
     * brand line from the first series; GridOnly then stops, and Hidden goes straight to the
     * series. Series are drawn in list order, so later ones paint over earlier ones, and each clip
     * fill is painted after its own series.
     */
    fun drawChart() {
        initialize()

        if (!isDataValid()) return

        // The grid is drawn only when the first series has items; when it has none, the series
        // loop still runs.
        if (chartGridType == ChartGridType.Normal || chartGridType == ChartGridType.GridOnly) {
            val mainData = chartDataList.first()

            if (mainData.chartItemList.isNotEmpty()) {
                // background
                fillBackgroundColor()

                // horizontal grid
                drawHorizontalGrid()

                // vertical grid
                drawVerticalGrid(mainData)

                // horizontal base line
                drawHorizontalBaseLine()

                // main legend
                drawMainLegend()

                // legend list
                drawChartLegendList()

                // brand name
                if (showBrandName) {
                    drawBrandName()
                }

                if (chartGridType == ChartGridType.GridOnly) {
                    return
                }
            }
        }

        for (data in chartDataList) {
            // Empty series are skipped before any drawer computes a spacing from the item count.
            if (data.chartItemList.count() == 0) continue

            // Every ChartDrawingType value has a branch here; a type added to the enum draws
            // nothing until it gets one.
            if (data.chartDrawingType == ChartDrawingType.Image) {
                drawChartImage(data)
            } else if (data.chartDrawingType == ChartDrawingType.Line) {
                drawLineChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.Candle) {
                drawCandleChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.Ohlc) {
                drawOhlcChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.HeikinAshi) {
                drawHeikinAshiChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.Bar) {
                drawBarChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.Volume) {
                drawVolumeChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.Dot) {
                drawDotChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.Ellipse) {
                drawEllipseChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.Triangle) {
                drawTriangleChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.Histogram) {
                drawHistogramChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.CandlestickPattern) {
                drawCandlestickPatternChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.CircledChar) {
                drawCircledCharChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.Chevron) {
                drawChevronChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.BarRange) {
                drawBarRangeChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.Span) {
                drawSpanChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.Circle) {
                drawCircleChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.ZigZag) {
                drawZigZagChart(data)
            } else if (data.chartDrawingType == ChartDrawingType.PivotPoint) {
                drawPivotPointChart(data)
            }

            // The clip is painted on top of the series just drawn, using the line path of the same
            // data.
            if (data.clipChart) {
                drawChartClip(data)
            }
        }
    }

    /**
     * Covers the whole panel, not just the grid, and only when a color is set.
     */
    fun fillBackgroundColor() {
        if (backgroundColor != 0) {
            paint.style = Paint.Style.FILL
            paint.color = backgroundColor
            drawRect(0.0, 0.0, size.width, size.height, context, paint)
        }
    }

    /**
     * Uses baseValue when it is nonzero, otherwise the first usable value of the main series from
     * its startIndex. With neither, it returns the negative sentinel.
     */
    fun calculateFirstValue(): Double {
        var value: Double = baseValue

        if (value == 0.0) {
            if (chartDataList.count() > 0) {
                val mainData = chartDataList.first()

                if (mainData.chartItemList.count() > mainData.startIndex) {
                    val firstItem = mainData.firstChartItem()
                    if (firstItem != null) {
                        return firstItem.value
                    }
                }
            }
            value = -999999999999.0
        }

        return value
    }

    /**
     * Example: width 400 and the default ratio 0.00418 give a line width of 1.672.
     */
    fun calculateLineWidth(): Double {
        return size.width * lineWidthRatio
    }

    /**
     * Example: width 400 and the default 0.0148 give an axis font of 5.92; textFontSize is one
     * unit smaller.
     */
    fun axisFontSize(): Double {
        return size.width * fontSizeRatio
    }

    fun textFontSize(): Double {
        return axisFontSize() - 1.0
    }

    /**
     * Collects the highest and lowest values from the manual grid list, every series and a
     * positive baseValue, and converts both to chart units. It then raises the top so the data sit
     * between the two offset bands. With top ratio t and bottom ratio b, the padded range R is
     * (max - min)/(1 - t - b), and the top is max + t·R. Example: data from 100 to 110 with both
     * ratios at 0.058 give R = 10/0.884 = 11.312 and a top of 110.656.
     */
    fun calculateMaxValue(): Double {
        var maximum: Double = -999999999999.0
        var minimum: Double = 999999999999.0

        if (horizontalValueList.count() > 0) {
            maximum = horizontalValueList.last()
            minimum = horizontalValueList.first()
        }

        for (item in chartDataList) {
            val valueMax = item.maxValue()
            val valueMin = item.minValue()

            if (valueMax > maximum) {
                maximum = valueMax
            }

            if (valueMin < minimum) {
                minimum = valueMin
            }
        }

        // A positive baseValue is pulled into the range so the dashed base line stays on the grid;
        // a baseValue of 0 or below is ignored here.
        if (baseValue > 0.0) {
            if (baseValue > maximum) {
                maximum = baseValue
            } else if (baseValue < minimum) {
                minimum = baseValue
            }
        }

        // compare value
        val chartMax: Double = chartValue(maximum)
        val chartMin: Double = chartValue(minimum)

        // recalculate
        maximum = (chartMax - chartMax * horizontalBottomOffsetRatio - chartMin * horizontalTopOffsetRatio) / (1 - horizontalBottomOffsetRatio - horizontalTopOffsetRatio)
        return maximum
    }

    /**
     * Gathers the same extremes as calculateMaxValue, but reads the manual list with max and min,
     * then lowers the bottom. On a linear axis the bottom is min - b·R, with R as in
     * calculateMaxValue, so 100 to 110 with margins of 0.058 gives 99.344. On a semi-log axis the
     * gap below the minimum in log space is b/t times the gap above the maximum, where the top
     * comes from the maxValue field initialize has just set. Example: max 100, min 10 and a top of
     * 105.904 give a log gap of 0.0574 and a bottom near 9.44.
     */
    fun calculateMinValue(): Double {
        var maximum: Double = -999999999999.0
        var minimum: Double = 999999999999.0

        if (horizontalValueList.isNotEmpty()) {
            maximum = horizontalValueList.maxOrNull() ?: maximum
            minimum = horizontalValueList.minOrNull() ?: minimum
        }

        for (item in chartDataList) {
            val valueMax = item.maxValue()
            val valueMin = item.minValue()

            if (valueMax > maximum) {
                maximum = valueMax
            }

            if (valueMin < minimum) {
                minimum = valueMin
            }
        }

        if (baseValue > 0.0) {
            if (baseValue > maximum) {
                maximum = baseValue
            } else if (baseValue < minimum) {
                minimum = baseValue
            }
        }

        val chartMax = chartValue(maximum)
        val chartMin = chartValue(minimum)

        // recalculate
        if (semiLogOrdinateAxis) {
            // A negative minimum has no logarithm, so the bottom becomes 0 here and 0.01 further
            // down.
            if (chartMin < 0.0) {
                maximum = 0.0
            } else {
                maximum = exp(ln(chartMin) - horizontalBottomOffsetRatio / horizontalTopOffsetRatio * (ln(maxValue) - ln(chartMax)))
            }
        } else {
            maximum = (chartMin - chartMax * horizontalBottomOffsetRatio - chartMin * horizontalTopOffsetRatio) / (1 - horizontalBottomOffsetRatio - horizontalTopOffsetRatio)
        }

        // Unless negatives are allowed, padding that would push the axis below zero stops at 0, so
        // all-positive data keep a zero floor.
        if (!allowNegativeValue && maximum < 0.0) {
            maximum = 0.0
        }

        // ln(0) is -Infinity, so a semi-log bottom of 0 is replaced by 0.01 to keep the log
        // mapping finite.
        if (semiLogOrdinateAxis && maximum == 0.0) {
            maximum = 0.01
        }

        return maximum
    }

    /**
     * On a percentage axis values become ratios to firstValue: with a first value of 200, 250 maps
     * to 1.25. Otherwise values pass through unchanged.
     */
    fun chartValue(itemValue: Double): Double {
        if (percentageOrdinateAxis) {
            return itemValue / firstValue
        } else {
            return itemValue
        }
    }

    /**
     * Distance in pixels from the grid top down to the value; this is the y every drawer uses.
     */
    fun ordinateOrigin(itemValue: Double): Double {
        return if (semiLogOrdinateAxis) {
            logarithmicOrdinateOrigin(itemValue)
        } else {
            linearOrdinateOrigin(itemValue)
        }
    }

    /**
     * Height of the value above the grid bottom, the complement of ordinateOrigin within
     * gridHeight.
     */
    fun ordinateValue(itemValue: Double): Double {
        return if (semiLogOrdinateAxis) {
            logarithmicOrdinateValue(itemValue)
        } else {
            linearOrdinateValue(itemValue)
        }
    }

    /**
     * Absolute pixel gap between two values, used for bar and body heights.
     */
    fun ordinateDistance(itemValueFrom: Double, itemValueTo: Double): Double {
        return if (semiLogOrdinateAxis) {
            logarithmicOrdinateDistance(itemValueFrom, itemValueTo)
        } else {
            linearOrdinateDistance(itemValueFrom, itemValueTo)
        }
    }

    /**
     * Example: maxValue 110, minValue 100 and gridHeight 200 put 105 at 100 pixels down; 110 maps
     * to 0 and 100 maps to 200.
     */
    fun linearOrdinateOrigin(itemValue: Double): Double {
        return (maxValue - chartValue(itemValue)) / (maxValue - minValue) * gridHeight
    }

    fun linearOrdinateValue(itemValue: Double): Double {
        return (chartValue(itemValue) - minValue) / (maxValue - minValue) * gridHeight
    }

    fun linearOrdinateDistance(itemValueFrom: Double, itemValueTo: Double): Double {
        return abs(linearOrdinateValue(itemValueTo) - linearOrdinateValue(itemValueFrom))
    }

    /**
     * Same mapping in natural-log space. Example: maxValue 100, minValue 1 and gridHeight 200 put
     * 10 at 100 pixels down, halfway, because ln 10 is half of ln 100.
     */
    fun logarithmicOrdinateOrigin(itemValue: Double): Double {
        return (ln(maxValue) - ln(chartValue(itemValue))) / (ln(maxValue) - ln(minValue)) * gridHeight
    }

    fun logarithmicOrdinateValue(itemValue: Double): Double {
        return (ln(chartValue(itemValue)) - ln(minValue)) / (ln(maxValue) - ln(minValue)) * gridHeight
    }

    fun logarithmicOrdinateDistance(itemValueFrom: Double, itemValueTo: Double): Double {
        return abs(logarithmicOrdinateValue(itemValueTo) - logarithmicOrdinateValue(itemValueFrom))
    }

    /**
     * Inverse of ordinateOrigin. It returns chart units, so on a percentage axis the result is a
     * ratio to firstValue.
     */
    fun valueAtOrdinateOrigin(ordinateValue: Double): Double {
        return if (semiLogOrdinateAxis) {
            logarithmicValueAtOrdinateOrigin(ordinateValue)
        } else {
            linearValueAtOrdinateOrigin(ordinateValue)
        }
    }

    fun logarithmicValueAtOrdinateOrigin(ordinateValue: Double): Double {
        return exp(ln(maxValue) - ordinateValue * (ln(maxValue) - ln(minValue)) / gridHeight)
    }

    /**
     * Example: y 50 with maxValue 110, minValue 100 and gridHeight 200 gives 107.5.
     */
    fun linearValueAtOrdinateOrigin(ordinateValue: Double): Double {
        return maxValue - ordinateValue * (maxValue - minValue) / gridHeight
    }

    /**
     * Last point added by pathForLineChart. bottomClipPathFromDataInRect reads it right after
     * building the path to draw the right edge of the fill, so the two calls must stay paired. If
     * no point is added, the value from an earlier call remains.
     */
    open var pathPoint = CGPointMake(0.0, 0.0)

    /**
     * Starts with a move to the x of startIndex at the height of the first usable item, then adds
     * a line to every item with a value, starting from index 0. Missing items are skipped rather
     * than breaking the line, so the neighbors on either side of a gap are joined directly. A
     * series with no usable first item returns an empty path.
     */
    fun pathForLineChart(chartData: ChartData): android.graphics.Path {
        val pathRef = android.graphics.Path()
        val horizontalSpacing = horizontalSpacing(chartData)

        if (chartData.startIndex < chartData.chartItemList.size) {
            val startPoint = chartData.firstChartItem() ?: return pathRef
            if (startPoint.value == -999999999999.0 || !isValidFloat(startPoint.value)) return pathRef

            val minX = CGRectGetMinX(gridRect)
            val startY: Double = ordinateOrigin(startPoint.value)
            val point = CGPointMake(minX + horizontalSpacing * chartData.startIndex, startY)
            if (!isValidPoint(point)) return pathRef

            pathRef.moveTo(point)

            // The loop includes items before startIndex; they are skipped only when they hold the
            // sentinel, as they do after ensureStartIndex.
            for (index in 0 until chartData.chartItemList.size) {
                val item = chartData.chartItemList[index]
                val chartPoint = CGPointMake(horizontalSpacing * index + minX, ordinateOrigin(item.value))

                if (item.value == -999999999999.0 || !isValidPoint(chartPoint)) continue

                pathRef.lineTo(chartPoint.x.toFloat(), chartPoint.y.toFloat())
                pathPoint = chartPoint
            }
        }
        return pathRef
    }

    /**
     * Turns the line into a closed area: down from the last point to the grid bottom, along the
     * bottom to the left edge, up to the grid top, then back to the path's start.
     */
    fun bottomClipPathFromDataInRect(chartData: ChartData): android.graphics.Path {
        val pathRef = pathForLineChart(chartData)
        // bottom right point
        pathRef.lineTo(pathPoint.x, CGRectGetMaxY(gridRect))
        // bottom left point
        pathRef.lineTo(CGRectGetMinX(gridRect), CGRectGetMaxY(gridRect))
        // top left point
        pathRef.lineTo(CGRectGetMinX(gridRect), CGRectGetMinY(gridRect))
        pathRef.close()

        return pathRef
    }

    /**
     * Chooses the fill color, builds the area under the series' line and paints it. With
     * upDownClip the main series' first and last usable items decide the color. The start uses its
     * open when present, otherwise its value; a rise gives the up clip color and a fall the down
     * clip color, and revertUpDownClip swaps them. No change, or unusable endpoints, keep
     * clipColor. Example: a start open of 100 and an end of 110 with no revert give the up color.
     */
    fun drawChartClip(chartData: ChartData) {
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND

        val pathRef = bottomClipPathFromDataInRect(chartData)
        var clipColor: Int = clipColor

        if (upDownClip) {
            val mainData = mainChartData()

            if (mainData != null) {
                val start: ChartItem? = mainData.firstChartItem()
                val end: ChartItem? = mainData.lastChartItem()

                if (start != null && end != null && start.date < end.date && start.value != -999999999999.0 && end.value != -999999999999.0) {
                    var startValue: Double = start.value
                    if (start.open != -999999999999.0) {
                        startValue = start.open
                    }
                    if (startValue == end.value) {
                        clipColor = this.clipColor
                    } else {
                        if (startValue < end.value && !revertUpDownClip || startValue >= end.value && revertUpDownClip) {
                            clipColor = 0x2664FF6C
                        } else {
                            clipColor = 0x26FF7373
                        }
                    }
                }
            }
        }

        // The gradient runs from clipColor at the top to colorGradient's color at gridHeight,
        // mirrored beyond that. The shader is removed after drawing because every drawer shares
        // this paint.
        if (gradientClip) {
            val clipColorEnd: Int = colorGradient(clipColor)

            paint.shader = LinearGradient(
                0.0f,
                0.0f,
                0.0f,
                gridHeight.toFloat(),
                clipColor,
                clipColorEnd,
                Shader.TileMode.MIRROR
            )
            paint.style = Paint.Style.FILL
        } else {
            paint.style = Paint.Style.FILL
            paint.color = clipColor
        }

        context.drawPath(pathRef, paint)

        paint.shader = null
    }

    /**
     * Draws each item's bitmap centered on its slot at its value. The width is a fraction of the
     * grid width and the height keeps the bitmap's aspect. Example: a 40 by 20 bitmap drawn 10
     * wide is 5 high. The x is minX + spacing × index directly, without the half-cell shift of
     * dateBlock. Items without a bitmap or a value are skipped.
     */
    fun drawChartImage(chartData: ChartData) {
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        val minX: Double = CGRectGetMinX(gridRect)

        for (index in 0 until chartData.chartItemList.size) {
            val item = chartData.chartItemList[index]

            if (item.value == -999999999999.0) continue

            val bitmap: Bitmap? = item.bitmap
            if (bitmap == null) continue

            val imageWidth: Double = gridRect.size.width * assetImageWidthRatio
            val size: CGSize = CGSizeMake(imageWidth, imageWidth / (bitmap.width.toDouble() / bitmap.height))
            val origin: Double = ordinateOrigin(item.value)
            val rect: CGRect = CGRectMake(
                minX + horizontalSpacing * index - imageWidth / 2, origin - size.height / 2, size.width, size.height
            )

            drawImage(bitmap, rect, context, paint)
        }
    }

    /**
     * A single item has no segment to stroke, so it is drawn as a bar instead. Otherwise the path
     * is stroked in the series color with round caps and joins.
     */
    fun drawLineChart(chartData: ChartData) {
        // single data
        if (chartData.chartItemList.size == 1) {
            drawBarChart(chartData)
            return
        }

        paint.color = chartData.color

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = lineWidth.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND

        val pathRef = pathForLineChart(chartData)
        context.drawPath(pathRef, paint)
    }

    /**
     * Draws a segment from the previous usable point to each point and colors it by direction. A
     * value higher than the previous one uses the up literal, otherwise the down literal; the
     * first point is compared with the sentinel, so it counts as higher. Item text is placed above
     * a rising point and below a falling one.
     */
    fun drawZigZagChart(chartData: ChartData) {
        val font = fontName()
        val fontSize = textFontSize()
        val horizontalSpacing = horizontalSpacing(chartData)
        var prevPoint = CGPointZero
        var prevValue = -999999999999.0

        if (chartData.startIndex >= chartData.chartItemList.size) return

        val startPoint = chartData.firstChartItem()
            ?: return

        if (startPoint.value == -999999999999.0 || !isValidFloat(startPoint.value)) return

        val minX = CGRectGetMinX(gridRect)

        for (index in 0 until chartData.chartItemList.size) {
            val item = chartData.chartItemList[index]
            val chartPoint = CGPointMake(minX + horizontalSpacing * index, ordinateOrigin(item.value))

            if (item.value == -999999999999.0 || !isValidPoint(chartPoint)) continue

            // These literals equal CHART_UP_COLOR and CHART_DOWN_COLOR, so upColor, downColor and
            // dark mode do not change zigzag colors.
            var color = if (item.value > prevValue) 0xFF247414 else 0xFFB20000
            val text = item.text

            paint.color = color.toInt()
            paint.style = Paint.Style.FILL

            drawLine(prevPoint.x, prevPoint.y, chartPoint.x, chartPoint.y, context, paint)

            if (text.length > 0) {
                val size = textSizeWithFontSize(text, font, fontSize)
                // Example: text 10 high sits from y - 15 to y - 5 above a rising point, and from y
                // + 5 to y + 15 below a falling one.
                val offsetY = if (item.value > prevValue) - (size.height + size.height / 2) else (size.height / 2)
                val rect = CGRectMake(chartPoint.x - size.width / 2, chartPoint.y + offsetY, size.width, size.height)

                paint.typeface = fontValue(font, fontSize)
                drawText(text, rect, context, paint)
            }

            prevValue = item.value
            prevPoint = chartPoint
        }
    }

    /**
     * Writes the label with its bottom on the level's y, then draws a bar from startX to endX. The
     * bar gets thinner with each level: 0.6, 0.5, 0.4 and 0.3 line widths for levels 0 to 3, and
     * zero for any other level.
     */
    fun drawPivotPointLine(startX: Double, endX: Double, originY: Double, color: Int, font: String, text: String, level: Int) {
        val fontSize: Double = getLegendFontSize() * 0.7

        paint.style = Paint.Style.FILL
        paint.color = color
        paint.typeface = fontValue(font, fontSize)

        val size: CGSize = textSizeWithFontSize(text, font, fontSize)
        val textPoint: CGRect = CGRectMake(startX, originY - size.height, size.width, size.height)
        drawText(text, textPoint, context, paint)

        val lineWidthRatio = when (level) {
            0 -> 0.6
            1 -> 0.5
            2 -> 0.4
            3 -> 0.3
            else -> 0.0
        }
        drawRect(CGRectMake(startX, originY, endX - startX, lineWidth * lineWidthRatio), context, paint)
    }

    /**
     * Each item with a positive count starts a block of pivot levels. The block runs from half a
     * slot before the item to half a slot after the slot count positions later, clipped at the
     * grid's right edge. P uses the series color, the R levels upColor and the S levels downColor.
     * Example: index 3 with count 5 spans slots 2.5 to 8.5, and the next item examined is 9.
     */
    fun drawPivotPointChart(chartData: ChartData) {
        val font: String = fontName()
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        val minX: Double = CGRectGetMinX(gridRect)

        var index: Int = 0

        while (index < chartData.chartItemList.size) {
            val item: ChartItem = chartData.chartItemList[index]

            if (item.count > 0) {
                val startX: Double = minX + horizontalSpacing * index - horizontalSpacing / 2
                var endX: Double = minX + horizontalSpacing * (index + item.count) + horizontalSpacing / 2

                // max width
                if (endX > CGRectGetMaxX(gridRect)) {
                    endX = CGRectGetMaxX(gridRect)
                }

                drawPivotPointLine(startX, endX, ordinateOrigin(item.p), chartData.color, font, String.format("P = %.2f", item.p), 0)
                drawPivotPointLine(startX, endX, ordinateOrigin(item.r1), upColor, font, String.format("R1 = %.2f", item.r1), 1)
                drawPivotPointLine(startX, endX, ordinateOrigin(item.r2), upColor, font, String.format("R2 = %.2f", item.r2), 2)
                drawPivotPointLine(startX, endX, ordinateOrigin(item.r3), upColor, font, String.format("R3 = %.2f", item.r3), 3)
                drawPivotPointLine(startX, endX, ordinateOrigin(item.s1), downColor, font, String.format("S1 = %.2f", item.s1), 1)
                drawPivotPointLine(startX, endX, ordinateOrigin(item.s2), downColor, font, String.format("S2 = %.2f", item.s2), 2)
                drawPivotPointLine(startX, endX, ordinateOrigin(item.s3), downColor, font, String.format("S3 = %.2f", item.s3), 3)

                index += item.count
            }

            index += 1
        }
    }

    /**
     * Draws a thin zero line across the grid, then a bar from 0 to each value: up for positive
     * values and down for negative ones. Example: -4 gives from = 0 and to = -4, so the bar starts
     * at the zero line's y and extends down by the pixel distance to -4.
     */
    fun drawHistogramChart(chartData: ChartData) {
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        val itemWidth: Double = itemWidth(chartData)

        val rect = CGRectMake(
            CGRectGetMinX(gridRect) - lineWidth / 4,
            ordinateOrigin(0.0),
            CGRectGetMaxX(gridRect) - CGRectGetMinX(gridRect),
            lineWidth / 2
        )

        paint.style = Paint.Style.FILL
        paint.color = chartData.color
        drawRect(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height, context, paint)

        for (index in 0 until chartData.chartItemList.size) {
            val item = chartData.chartItemList[index]

            if (item.value == -999999999999.0) continue

            val from = if (item.value > 0.0) item.value else 0.0
            val to = if (item.value > 0.0) 0.0 else item.value
            val origin = ordinateOrigin(from)
            val distance = ordinateDistance(from, to)

            paint.style = Paint.Style.FILL
            paint.color = chartData.color
            drawRect(itemCenterX(horizontalSpacing, index) - itemWidth / 2, origin, itemWidth, distance, context, paint)
        }
    }

    /**
     * Draws each candle centered on its slot: a body from max(open, close) down to min(open,
     * close), and a wick from high to low in the same color. The wick is a third of the spacing
     * wide, at most 2. A body or wick whose top lies below the panel is not drawn.
     */
    fun drawCandleChart(chartData: ChartData) {
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        val itemWidth: Double = itemWidth(chartData)
        var tailWidth: Double = horizontalSpacing * 0.33

        if (tailWidth > 2.0) {
            tailWidth = 2.0
        }

        for (index in 0 until chartData.chartItemList.size) {
            val item = chartData.chartItemList[index]

            if (item.value == -999999999999.0) continue

            val open = item.open
            val high = item.high
            val low = item.low
            val close = item.close
            val openCloseMin = min(open, close)
            val openCloseMax = max(open, close)

            // body
            var color = candlestickItemColor(open, close)
            paint.style = Paint.Style.FILL
            paint.color = color

            // body
            var origin: Double = ordinateOrigin(openCloseMax)
            if (origin < size.height) {
                var distance: Double = ordinateDistance(openCloseMax, openCloseMin)
                // A body thinner than a line is grown to one line width, centered on where it was.
                // Example: a distance of 0.4 with lineWidth 1.6 moves the top up by 0.6 and draws
                // it 1.6 high, so flat candles stay visible.
                if (distance < lineWidth) {
                    origin -= lineWidth / 2 - distance / 2
                    distance = lineWidth
                }
                drawRect(itemCenterX(horizontalSpacing, index) - itemWidth / 2, origin, itemWidth, distance, context, paint)
            }

            // tail
            origin = ordinateOrigin(high)
            if (origin < size.height){
                var distance: Double = ordinateDistance(high, low)
                if (distance < lineWidth) {
                    origin -= lineWidth / 2 - distance / 2
                    distance = lineWidth
                }
                drawRect(itemCenterX(horizontalSpacing, index) - tailWidth / 2, origin, tailWidth, distance, context, paint)
            }
        }
    }

    /**
     * Draws each item as a vertical stroke from low to high, with a tick to the left at the open
     * and a tick to the right at the close, all lineWidth thick. The color comes from
     * chartItemColor, which compares the close with the previous item's close.
     */
    fun drawOhlcChart(chartData: ChartData) {
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        val itemWidth: Double = itemWidth(chartData)
        val entityWidth: Double = lineWidth

        for (index in 0 until chartData.chartItemList.size) {
            val item = chartData.chartItemList[index]

            if (item.value == -999999999999.0) continue

            // color
            val color = chartItemColor(chartData, index)

            // open
            paint.style = Paint.Style.FILL
            paint.color = color
            drawRect(itemCenterX(horizontalSpacing, index) - itemWidth / 2 + entityWidth / 2, ordinateOrigin(item.open) - entityWidth / 2, itemWidth / 2, entityWidth, context, paint)

            // close
            drawRect(itemCenterX(horizontalSpacing, index) - entityWidth / 2, ordinateOrigin(item.close) - entityWidth / 2, itemWidth / 2, entityWidth, context, paint)

            // high low
            drawRect(itemCenterX(horizontalSpacing, index) - entityWidth / 2, ordinateOrigin(item.low) - entityWidth / 2, entityWidth, ordinateOrigin(item.high) - ordinateOrigin(item.low), context, paint)
        }
    }

    /**
     * Draws Heikin-Ashi candles from raw OHLC items. The HA open is the average of the previous HA
     * open and close, or of the raw open and close for the first usable item. The HA close is the
     * average of open, high, low and close. High and low are the raw high and low, widened to
     * cover the raw open and close. Example: a previous HA open of 10 and close of 12 with an item
     * of 10, 14, 9, 13 give open 11, close 11.5, high 14 and low 9. Missing items are skipped, so
     * the next item builds on the last drawn HA candle.
     */
    fun drawHeikinAshiChart(chartData: ChartData) {
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        val itemWidth: Double = itemWidth(chartData)
        var tailWidth: Double = horizontalSpacing * 0.33

        // tail max width
        if (tailWidth > 2.0) {
            tailWidth = 2.0
        }

        val entityWidth: Double = lineWidth
        var preHAItem: ChartItem? = null

        for (index in 0 until chartData.chartItemList.size) {
            val item: ChartItem = chartData.chartItemList[index]

            if (item.value == -999999999999.0) continue

            // calculate ha item
            val open: Double = preHAItem?.open ?: item.open
            val close: Double = preHAItem?.close ?: item.close
            val itemOpen: Double = (open + close) / 2
            val itemClose: Double = (item.open + item.high + item.low + item.close) / 4
            val itemHigh: Double = max(max(item.open, item.close), item.high)
            val itemLow: Double = min(min(item.open, item.close), item.low)

            preHAItem = ChartItem()
            preHAItem.open = itemOpen
            preHAItem.close = itemClose
            preHAItem.high = itemHigh
            preHAItem.low = itemLow

            // color
            val openCloseMin = min(itemOpen, itemClose)
            val openCloseMax = max(itemOpen, itemClose)
            val color: Int = candlestickItemColor(itemOpen, itemClose)

            // body
            paint.style = Paint.Style.FILL
            paint.color = color

            // body
            var origin = ordinateOrigin(openCloseMax)
            if (origin < size.height) {
                var distance = ordinateDistance(openCloseMax, openCloseMin)

                if (distance < lineWidth) {
                    origin -= lineWidth / 2 - distance / 2
                    distance = lineWidth
                }

                drawRect(itemCenterX(horizontalSpacing, index) - itemWidth / 2, origin, itemWidth, distance, context, paint)
            }

            // tail
            origin = ordinateOrigin(itemHigh)
            if (origin < size.height) {
                var distance = ordinateDistance(itemHigh, itemLow)

                if (distance < entityWidth) {
                    origin -= entityWidth / 2 - distance / 2
                    distance = entityWidth
                }

                drawRect(itemCenterX(horizontalSpacing, index) - tailWidth / 2, origin, tailWidth, distance, context, paint)
            }
        }
    }

    /**
     * Draws one bar per usable item. When the whole range lies on one side of zero, bars run from
     * the value to minValue; otherwise they run from zero toward the value. The series color
     * decides the bar color: -1 compares each value with the previous drawn item (the first bar is
     * up), 0 uses the sign of the value, and any other color is used as is. Bars of zero height
     * are not drawn.
     */
    fun drawBarChart(chartData: ChartData) {
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        var width: Double = barWidth
        if (width == 0.0) {
            width = itemWidth(chartData)
        }
        val color: Int = chartData.color
        val isSingleColor: Boolean = chartData.color == -1
        var preitem: ChartItem? = null

        for (index in 0 until chartData.chartItemList.size) {
            val item: ChartItem? = chartData.chartItemList[index]

            if (item?.value == -999999999999.0) continue

            // bar left x
            val centerX = if (chartData.barShiftCount == 0) {
                if (chartData.chartItemList.size == 1) {
                    CGRectGetMinX(gridRect)
                } else {
                    itemCenterX(horizontalSpacing, index) - width / 2
                }
            } else if (chartData.barShiftCount > 0) {
                itemCenterX(horizontalSpacing, index) + ((chartData.barShiftCount - 1) * width) - width / 2
            } else {
                itemCenterX(horizontalSpacing, index) - ((-chartData.barShiftCount) * width) - width / 2
            }

            // bar top-left point
            var origin = 0.0
            var distance = 0.0
            // When both bounds are positive or both negative, the bar hangs from the value to the
            // grid bottom. When minValue was floored to 0, this branch is not taken and the bar
            // starts from 0.
            if ((maxValue > 0.0 && minValue > 0.0) || (maxValue < 0.0 && minValue < 0.0)) {
                origin = ordinateOrigin(item?.value ?: 0.0)
                distance = ordinateDistance(item?.value ?: 0.0, minValue)
            } else {
                var from: Double = 0.0
                var to: Double = 0.0

                if (allowNegativeValue) {
                    from = if (item?.value ?: 0.0 > 0.0) item?.value ?: 0.0 else 0.0
                    to = if (item?.value ?: 0.0 > 0.0) 0.0 else item?.value ?: 0.0
                } else {
                    from = if (item?.value ?: 0.0 > 0.0) item?.value ?: 0.0 else 0.0
                    to = if (item?.value ?: 0.0 > 0.0) 0.0 else item?.value ?: 0.0
                }

                origin = ordinateOrigin(from)
                distance = ordinateDistance(from, to)
            }

            if (isSingleColor) {
                if (item != null && preitem != null) {
                    if (item.value >= preitem.value) {
                        paint.style = Paint.Style.FILL
                        paint.color = upColor
                    } else {
                        paint.style = Paint.Style.FILL
                        paint.color = downColor
                    }
                } else {
                    paint.style = Paint.Style.FILL
                    paint.color = upColor
                }
                preitem = item
            } else {
                if (color != 0) {
                    paint.style = Paint.Style.FILL
                    paint.color = color
                } else {
                    if ((item?.value ?: 0.0 >= 0.0)) {
                        paint.style = Paint.Style.FILL
                        paint.color = upColor
                    } else {
                        paint.style = Paint.Style.FILL
                        paint.color = downColor
                    }
                }
            }

            if (distance > 0.0) {
                drawRect(centerX, origin, width, distance, context, paint)
            }
        }
    }

    /**
     * Draws a bar from high to low for each item, or one bar for each nested item at the same
     * slot, so nested ranges overlap in the series color. Items are skipped on a missing low
     * rather than a missing value.
     */
    fun drawBarRangeChart(chartData: ChartData) {
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        val itemWidth: Double = itemWidth(chartData)
        val color: Int = chartData.color

        for (index in 0 until chartData.chartItemList.size) {
            val item: ChartItem? = chartData.chartItemList[index]
            if (item != null) {
                if (item.chartItemList.count() > 0) {
                    item.chartItemList.forEach { data ->
                        if (data.low == -999999999999.0) {
                            // Leaves only this nested item, like continue.
                            return@forEach
                        }

                        val x: Double = itemCenterX(horizontalSpacing, index) - itemWidth / 2
                        val top: Double = ordinateOrigin(data.high)
                        val height: Double = ordinateDistance(data.high, data.low)
                        paint.style = Paint.Style.FILL
                        paint.color = color
                        drawRect(x, top, itemWidth, height, context, paint)
                    }
                } else {
                    if (item.low == -999999999999.0) {
                        continue
                    }

                    val x: Double = itemCenterX(horizontalSpacing, index) - itemWidth / 2
                    val top: Double = ordinateOrigin(item.high)
                    val height: Double = ordinateDistance(item.high, item.low)
                    paint.style = Paint.Style.FILL
                    paint.color = color
                    drawRect(x, top, itemWidth, height, context, paint)
                }
            }
        }
    }

    /**
     * Marks each item with a value above 0 by a full-height column on its slot; the negative
     * sentinel is below 0, so missing items are skipped.
     */
    fun drawSpanChart(chartData: ChartData) {
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        val itemWidth: Double = itemWidth(chartData)
        val color: Int = chartData.color

        for (index in 0 until chartData.chartItemList.size) {
            val item: ChartItem? = chartData.chartItemList[index]
            if ((item?.value ?: 0.0 > 0.0)) {
                val x: Double = itemCenterX(horizontalSpacing, index) - itemWidth / 2
                paint.style = Paint.Style.FILL
                paint.color = color
                drawRect(x, 0.0, itemWidth, gridRect.size.height, context, paint)
            }
        }
    }

    /**
     * Draws a filled circle for each usable item at its value. The diameter is one item spacing
     * unless lengthRatio sets it as a fraction of the grid width, and the circle's center sits
     * half an item width left of the slot center.
     */
    fun drawCircleChart(chartData: ChartData) {
        paint.style = Paint.Style.FILL

        val horizontalSpacing: Double = horizontalSpacing(chartData)
        val itemWidth: Double = itemWidth(chartData)
        var color: Int = 0
        var diameter: Double = horizontalSpacing

        color = chartData.color
        if (chartData.lengthRatio > 0.0) {
            diameter = gridRect.size.width * chartData.lengthRatio
        }

        for (index in 0 until chartData.chartItemList.size) {
            val item: ChartItem = chartData.chartItemList[index]
            if (item.value == -999999999999.0) continue

            paint.color = color
            val centerX: Double = itemCenterX(horizontalSpacing, index)
            val centerY: Double = ordinateOrigin(item.value)

            val rect: CGRect = CGRectMake(
                centerX - itemWidth / 2 - diameter / 2,
                centerY - diameter / 2,
                diameter,
                diameter
            )

            context.drawOval(RectFFromCGRect(rect), paint)
        }
    }

    /**
     * Draws a box over a run of slots that ends at the item, using item.volume as the number of
     * slots: the box reaches from half a slot after the item back over that many slots. Vertically
     * it covers low to high plus 10% of that range on each side, and its color follows the sign of
     * trend. Example: index 10, volume 3, low 100 and high 110 cover slots 7.5 to 10.5 and values
     * 99 to 111.
     */
    fun drawCandlestickPatternChart(chartData: ChartData) {
        paint.strokeWidth = lineWidth.toFloat() / 2

        val horizontalSpacing: Double = horizontalSpacing(chartData)

        for (index in 0 until chartData.chartItemList.size) {
            val item: ChartItem? = chartData.chartItemList[index]

            if (item?.value == -999999999999.0) continue

            val patternHeight: Double = ((item?.high ?: 0.0) - (item?.low ?: 0.0)) * 0.10
            val patternTop: Double = (item?.low ?: 0.0) - patternHeight
            val patternBottom: Double = (item?.high ?: 0.0) + patternHeight

            val color = if ((item?.trend ?: 0.0 > 0.0)) upColor else downColor
            paint.color = color

            val rect: CGRect = CGRectMake(
                CGRectGetMinX(gridRect) + (index - (item?.volume ?: 0.0) + 0.5) * horizontalSpacing,
                ordinateOrigin(patternBottom),
                horizontalSpacing * (item?.volume ?: 0.0),
                ordinateDistance(patternBottom, patternTop)
            )
            paint.style = Paint.Style.FILL
            drawRect(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height, context, paint)
        }
    }

    /**
     * Draws each item's volume as a bar from the volume down to minValue, colored by its close
     * against the previous close. Items are skipped on a missing value, so items that only carry a
     * volume still need a value.
     */
    fun drawVolumeChart(chartData: ChartData) {
        val horizontalSpacing = horizontalSpacing(chartData)
        val width = itemWidth(chartData)

        for (index in 0 until chartData.chartItemList.size) {
            val item = chartData.chartItemList[index]

            if(item.value == -999999999999.0) continue

            val color = chartItemColor(chartData, index)
            val origin = ordinateOrigin(item.volume)
            val distance = ordinateDistance(item.volume, minValue)

            // draw style
            paint.style = Paint.Style.FILL
            paint.color = color
            drawRect(itemCenterX(horizontalSpacing, index) - width / 2, origin, width, distance, context, paint)
        }
    }

    /**
     * Draws square dots centered on each value. On short series the spacing-based size would give
     * huge dots, so below 158 items each dot is gridWidth/157 wide. Example: a grid 314 wide with
     * 20 items gives 2-pixel dots; 300 items use spacing × (1 - 2 × spacing ratio).
     */
    fun drawDotChart(chartData: ChartData) {
        paint.strokeWidth = 0.0f
        val horizontalSpacing = horizontalSpacing(chartData)
        var pointSize = horizontalSpacing * (1 - 2 * chartItemSpacingRatio)
        if (chartData.chartItemList.size < 158) {
            pointSize = CGRectGetWidth(gridRect) / 157
        }
        val color: Int = chartData.color

        for (index in 0 until chartData.chartItemList.size) {
            val item = chartData.chartItemList[index]
            if (item.value == -999999999999.0) continue
            paint.style = Paint.Style.FILL
            paint.color = color
            drawRect(
                itemCenterX(horizontalSpacing, index) - pointSize / 2,
                ordinateOrigin(item.value) - pointSize / 2,
                pointSize,
                pointSize,
                context,
                paint
            )
        }
    }

    /**
     * Draws an oval for each usable item, colored by trend. The oval is one slot wide, with its
     * left edge volume minus half a slot before the item. It covers high to low plus 10% of that
     * range on each side.
     */
    fun drawEllipseChart(chartData: ChartData) {
        paint.strokeWidth = lineWidth.toFloat()

        val horizontalSpacing = horizontalSpacing(chartData)

        for (index in 0 until chartData.chartItemList.size) {
            val item = chartData.chartItemList[index]

            if (item.value == -999999999999.0) continue

            // vertical padding
            val ellipseHeight = (item.high - item.low) * 0.10

            // ellipse bottom and top values
            val barOrigin = item.low - ellipseHeight
            val barTailOrigin = item.high + ellipseHeight
            val barColor = if (item.trend > 0.0) upColor else downColor
            paint.color = barColor

            val centerX = CGRectGetMinX(gridRect)
            var centerY: Double
            var rectHeight: Double

            // High plus padding exceeds low minus padding exactly when high is above low; equal or
            // reversed values fall back to a one-spacing circle centered on the value.
            if (barTailOrigin > barOrigin) {
                rectHeight = ordinateDistance(barTailOrigin, barOrigin)
                centerY = ordinateOrigin(barTailOrigin)
            } else {
                centerY = ordinateOrigin(item.value) - horizontalSpacing * 0.5
                rectHeight = horizontalSpacing
            }

            val rect: CGRect = CGRectMake(
                centerX + (index - item.volume + 0.5) * horizontalSpacing,
                centerY,
                horizontalSpacing,
                rectHeight
            )

            context.drawOval(RectFFromCGRect(rect), paint)
        }
    }

    /**
     * Draws each item's char inside a filled circle of radius 6 in the item's own color, then the
     * char in white on top, using a bold font 3 smaller than the axis font. Items without a value
     * or a char are skipped.
     */
    fun drawCircledCharChart(chartData: ChartData) {
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        val font: String = fontName()
        val fontSize: Double = axisFontSize()

        paint.typeface = fontValue(font, fontSize - 3.0, true)

        for (index in 0 until chartData.chartItemList.size) {
            val item: ChartItem = chartData.chartItemList[index]

            if (item.value == -999999999999.0 || !(item.char.length > 0)) continue

            val text: String = item.char
            val point: CGPoint = CGPointMake(itemCenterX(horizontalSpacing, index), ordinateOrigin(item.value))
            paint.style = Paint.Style.FILL
            paint.color = item.color
            context.drawCircle(point.x.toFloat(), point.y.toFloat(),  6.0f, paint)
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.color = Color.white
            drawText(text, CGRectMake(point.x - 3.5, point.y - 1, 6.0, 6.0), context, paint)
        }
    }

    /**
     * Draws a triangle with its tip on each value. A positive trend points up, with the base
     * below, in upColor; otherwise it points down, with the base above, in downColor. The side
     * length is 6, reduced to the spacing when slots are narrower, and the base sits 1.25 side
     * lengths from the tip, so a length of 6 puts it 7.5 away.
     */
    fun drawTriangleChart(chartData: ChartData) {
        val horizontalSpacing: Double = horizontalSpacing(chartData)

        for (index in 0 until chartData.chartItemList.size) {
            val item = chartData.chartItemList[index]

            if (item.value == -999999999999.0) continue

            var length: Double = 6.0
            if (length > horizontalSpacing) {
                length = horizontalSpacing
            }

            val offsetY: Double = length / 0.8

            val centerPoint: CGPoint = CGPointMake(itemCenterX(horizontalSpacing, index), ordinateOrigin(item.value))
            var startPoint: CGPoint
            var endPoint: CGPoint

            if (item.trend > 0.0) {
                startPoint = CGPointMake(centerPoint.x - length / 2, centerPoint.y + offsetY)
                endPoint = CGPointMake(centerPoint.x + length / 2, centerPoint.y + offsetY)

                paint.style = Paint.Style.FILL_AND_STROKE
                paint.color = upColor
            } else {
                startPoint = CGPointMake(centerPoint.x - length / 2, centerPoint.y - offsetY)
                endPoint = CGPointMake(centerPoint.x + length / 2, centerPoint.y - offsetY)

                paint.style = Paint.Style.FILL_AND_STROKE
                paint.color = downColor
            }

            val trianglePath: android.graphics.Path = Path()
            trianglePath.moveTo(centerPoint)
            trianglePath.lineTo(centerPoint)
            trianglePath.lineTo(startPoint)
            trianglePath.lineTo(endPoint)
            trianglePath.close()

            context.drawPath(trianglePath, paint)
        }
    }

    /**
     * Draws a pointed marker with its tip on the value, below rising items in upColor and above
     * the others in downColor. For length 6 the sides run from the tip to points 4 away, then
     * straight on to a flat end 9.2 away. The length is capped by the spacing, as in
     * drawTriangleChart.
     */
    fun drawChevronChart(chartData: ChartData) {
        val horizontalSpacing: Double = horizontalSpacing(chartData)

        for (index in 0 until chartData.chartItemList.size) {
            val item = chartData.chartItemList[index]

            if (item.value == -999999999999.0) continue

            var length: Double = 6.0
            if (length > horizontalSpacing) {
                length = horizontalSpacing
            }

            val offsetY1: Double = length / 1.5
            val offsetY2: Double = offsetY1 * 1.3

            val centerPoint: CGPoint = CGPointMake(itemCenterX(horizontalSpacing, index), ordinateOrigin(item.value))
            var startPoint1: CGPoint
            var endPoint1: CGPoint
            var startPoint2: CGPoint
            var endPoint2: CGPoint

            if (item.trend > 0.0) {
                startPoint1 = CGPointMake(centerPoint.x - length / 2, centerPoint.y + offsetY1)
                endPoint1 = CGPointMake(centerPoint.x + length / 2, centerPoint.y + offsetY1)

                startPoint2 = CGPointMake(centerPoint.x - length / 2, centerPoint.y + offsetY1 + offsetY2)
                endPoint2 = CGPointMake(centerPoint.x + length / 2, centerPoint.y + offsetY1 + offsetY2)

                paint.style = Paint.Style.FILL_AND_STROKE
                paint.color = upColor
            } else {
                startPoint1 = CGPointMake(centerPoint.x - length / 2, centerPoint.y - offsetY1)
                endPoint1 = CGPointMake(centerPoint.x + length / 2, centerPoint.y - offsetY1)

                startPoint2 = CGPointMake(centerPoint.x - length / 2, centerPoint.y - offsetY1 - offsetY2)
                endPoint2 = CGPointMake(centerPoint.x + length / 2, centerPoint.y - offsetY1 - offsetY2)

                paint.style = Paint.Style.FILL_AND_STROKE
                paint.color = downColor
            }

            val path: android.graphics.Path = Path()
            path.moveTo(centerPoint)
            path.lineTo(startPoint1)
            path.lineTo(startPoint2)
            path.lineTo(endPoint2)
            path.lineTo(endPoint1)
            path.close()

            context.drawPath(path, paint)
        }
    }

    fun mainChartData(): ChartData? {
        if (chartDataList.isNotEmpty()) {
            return chartDataList.first()
        } else {
            return null
        }
    }

    /**
     * Maps a touch to a point on the main series. The slot comes from indexAtTouchPoint; x is
     * index × width/(count - 1), measured from 0 rather than from gridRect's left; y is the item's
     * value, or its volume for a Volume series. Returns (0, 0) when there is no main series or the
     * index is out of range.
     */
    fun valuePointAtTouchPoint(touchPoint: CGPoint): CGPoint {
        val mainData = mainChartData()
        val index = indexAtTouchPoint(touchPoint)

        if (index >= 0 && mainData != null && index < mainData.chartItemList.count()) {
            val horizontalSpacing = CGRectGetWidth(gridRect) / (mainData.chartItemList.count() - 1)
            val item = mainData.chartItemList[index]
            var value = item.value

            if (mainData.chartDrawingType == ChartDrawingType.Volume) {
                value = item.volume
            }

            return CGPointMake(horizontalSpacing * index, ordinateOrigin(value))
        } else {
            return CGPointMake(0.0, 0.0)
        }
    }

    /**
     * Picks the slot proportionally: x / gridWidth × count, floored and clamped to 0..count - 1.
     * Example: width 300, 60 items and x 155 give 31. No main series, or an empty one, gives 0.
     */
    fun indexAtTouchPoint(touchPoint: CGPoint): Int {
        val mainData = mainChartData() ?: return 0
        var index = floor(touchPoint.x / CGRectGetWidth(gridRect) * mainData.chartItemList.count()).toInt()

        if (index >= mainData.chartItemList.count()) {
            index = mainData.chartItemList.count() - 1
        }

        return if (index >= 0) index else 0
    }

    /**
     * One Paint shared by every drawer; drawers set the style and color they need before use.
     * drawHorizontalBaseLine uses its own Paint so its dash effect does not stay on this one.
     */
    open var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun fontValue(font: String, fontSize: Double, bold: Boolean = false): Typeface {
        return fontValue(font, fontSize, bold, paint)
    }

    fun fontName(): String {
        return "Helvetica"
    }

    /**
     * Passes the shared paint to setPaintFont and then measures with it, so measuring and drawing
     * use one Paint object; drawers set the typeface they want after measuring.
     */
    fun textSizeWithFontSize(text: String, font: String, fontSize: Double): CGSize {
        setPaintFont(font, fontSize, false, paint)
        return textSizeWithFont(text, font, fontSize, paint)
    }

    /**
     * Measures a sample label to size the value label column: "888.88" by default, "8888-8-8" for
     * long labels and "888" for short ones. The width is at least 1.8% of the panel width, which
     * is 7.2 for a panel 400 wide.
     */
    fun horizontalLabelSize(): CGSize {
        var text = "888.88"

        if (axisLabelLong) {
            text = "8888-8-8"
        } else {
            if (axisLabelShort) {
                text = "888"
            }
        }

        val labelSize = textSizeWithFontSize(text, fontName(), axisFontSize())

        val minWidth = size.width * 0.018

        if (labelSize.width < minWidth) {
            labelSize.width = minWidth
        }

        return labelSize
    }

    /**
     * Carves the plot area out of the panel. The bottom label row comes off the height when X
     * labels show, the left margin and right label column come off the width, and the whole rect
     * is inset by half a line width so edge strokes stay inside. With labels on the left, the
     * origin moves right by the label width and the grid then reaches the panel's right edge.
     * Example: a 400 by 200 panel with label width 20, lineWidth 1.672 and no X labels gives x
     * 5.236, y 0.836, width 373.928 and height 198.328.
     */
    fun calculateGridRect(): CGRect {
        val labelSize = horizontalLabelSize()

        val bottomAxisHeight = if (showAxisLabelX) labelSize.height else 0.0
        val height = size.height - bottomAxisHeight - 0.0
        val left = size.width * verticalLeftMarginRatio
        var width = size.width - size.width * verticalLeftMarginRatio
        val rightAxisWidth = if (showAxisLabelY) labelSize.width else 0.0

        width -= rightAxisWidth

        return CGRectInset(
            CGRectMake(
                if (axisLabelLeft) left + labelSize.width else left,
                0.0,
                width,
                height
            ),
            lineWidth / 2, lineWidth / 2
        )
    }

    /**
     * Places the title just inside the grid's top-left corner, offset by 0.8% of the grid width
     * and 0.78% of the grid height. An empty title gets zero height, so the legend rows below move
     * up.
     */
    fun chartTitleRect(): CGRect {
        val font = fontName()
        val fontSize = axisFontSize()
        val left = gridRect.size.width * 0.008
        val size = textSizeWithFontSize(title, font, fontSize)
        val top = gridRect.size.height * 0.0078
        if (title.length == 0) {
            size.height = 0.0
        }
        return CGRectMake(CGRectGetMinX(gridRect) + left, top, size.width, size.height)
    }

    /**
     * Draws the bold title and, when comparisons exist, "vs" and the comparison legends on the
     * same row. With showBrandName and showRangeChange it adds a second row: the date span of the
     * main series and its change from baseValue, or from the first item's open (its value when the
     * open is missing). Example: a base of 100 and a last value of 95 give a difference of 5 and
     * -5%, drawn with minus signs in downColor.
     */
    fun drawMainLegend() {
        val font = fontName()
        val fontSize = axisFontSize()
        val mainRect = chartTitleRect()

        paint.typeface = fontValue(font, fontSize, true)
        paint.style = Paint.Style.FILL
        paint.color = fontColor
        paint.textAlign = Paint.Align.LEFT

        drawText(title, mainRect, context, paint)

        // compare
        if (comparisonLegendList.count() > 0) {
            val versusText = "vs"
            val size = textSizeWithFontSize(versusText, font, fontSize)
            val left = mainRect.size.height * 0.88
            val rect = CGRectMake(mainRect.origin.x + mainRect.size.width + left, mainRect.origin.y, size.width, size.height)

            // versus
            drawText(versusText, rect, context, paint)

            // compare
            drawHorizontalChartLegendList(comparisonLegendList, rect.origin.x + rect.size.width + left)
        }

        // date and positive
        if (showBrandName && showRangeChange) {
            val dateFontSize = fontSize - 1

            // value font
            paint.typeface = fontValue(font, dateFontSize)
            paint.style = Paint.Style.FILL
            paint.color = fontColor

            // These returns leave the method after the title and comparison row are drawn, so an
            // unusable main series only drops the range row.
            val data = mainChartData() ?: return
            val startItem = data.firstChartItem() ?: return
            val endItem = data.lastChartItem() ?: return

            if (startItem.date >= endItem.date
                || startItem.value == -999999999999.0
                || endItem.value == -999999999999.0) return

            val left = mainRect.size.height * 0.98

            // today year
            val todayYear = Util.dateYear(Util.time())

            // date range
            val dateFormat = if (Util.dateYear(startItem.date) == todayYear
                && Util.dateYear(endItem.date) == todayYear) "MMM d" else "y-M-d"
            var dateRangeText = if(Util.dateDay(startItem.date) == Util.dateDay(endItem.date)
                ) Util.dateFormat(startItem.date, dateFormat)
                else Util.dateFormat(startItem.date, dateFormat) + " - " + Util.dateFormat(endItem.date, dateFormat)
            var size = textSizeWithFontSize(dateRangeText, font, fontSize)
            var rect = CGRectMake(mainRect.origin.x, mainRect.origin.y + left, size.width, size.height)

            paint.style = Paint.Style.FILL
            paint.color = fontColor
            drawText(dateRangeText, rect, context, paint)

            // positive and up and down
            var baseValue:Double = baseValue
            if (baseValue == 0.0) {
                baseValue = if (startItem.open == -999999999999.0) startItem.value else startItem.open
            }
            val currentValue = Math.abs(endItem.value - baseValue)
            val positiveValue = ((endItem.value - baseValue) / baseValue) * 100
            val up = endItem.value >= baseValue
            var positiveText = ""
            val positiveValueAbs = Util.smartRound(currentValue, 2);
            val positiveValuePercentAbs = Util.smartRound(Math.abs(positiveValue));
            val positiveColor: Int

            if (up) {
                positiveText = "+" + positiveValueAbs + " (+" + positiveValuePercentAbs + "%)"
                positiveColor = upColor
            } else {
                positiveText = "-" + positiveValueAbs + " (-" + positiveValuePercentAbs + "%)"
                positiveColor = downColor
            }

            // placed after the date range text
            val positiveSize = textSizeWithFontSize(positiveText, font, fontSize)
            rect = CGRectMake(
                mainRect.origin.x + size.width * 1.058,
                mainRect.origin.y + left, positiveSize.width, positiveSize.height
            )

            paint.style = Paint.Style.FILL
            paint.color = positiveColor
            drawText(positiveText, rect, context, paint)
        }
    }

    /**
     * Draws one legend per row under the title: a small color bar half a text height wide and 0.8
     * text heights high, then the name after a gap of 0.36 text heights, in a fixed color literal
     * rather than fontColor. Rows step down by chartLegendVerticalHeight.
     */
    fun drawChartLegendList() {
        val font = getChartLegendFont()
        val fontSize = getLegendFontSize()
        val itemHeight = chartLegendVerticalHeight()
        val left = chartLegendMarginLeft()
        var top = chartLegendMarginTop()

        if (chartLegendList.size == 0) {
            return
        }

        for (legend in chartLegendList) {
            val text = legend.name
            val size = textSizeWithFontSize(text, font, fontSize)

            //colorBallSize
            val colorBallSize = size.height * 0.5
            val colorBallHeight = size.height * 0.8

            // color ball offset
            val colorBallTop = top + (size.height * 0.86 - colorBallHeight) / 2

            val colorBallRect = CGRectMake(left, colorBallTop, colorBallSize, colorBallHeight)
            val paddingLeft = colorBallSize + size.height * 0.36

            // draw color ball
            paint.style = Paint.Style.FILL
            paint.color = legend.color
            drawRect(colorBallRect.origin.x, colorBallRect.origin.y, colorBallRect.size.width, colorBallRect.size.height, context, paint)

            // text
            val rect = CGRectMake(left + paddingLeft, top, size.width, size.height)

            // draw text
            paint.style = Paint.Style.FILL
            paint.color = 0xFF808080.toInt()
            paint.typeface = fontValue(font, fontSize)
            drawText(text, rect, context, paint)
            top +=  itemHeight
        }
    }

    fun chartLegendMarginLeft(): Double {
        return chartTitleRect().origin.x
    }

    /**
     * Starts the list below the title: the title's bottom × 2.18 when the range row is shown, ×
     * 1.1 otherwise. Example: a title bottom of 12 gives 26.16 or 13.2.
     */
    fun chartLegendMarginTop(): Double {
        val rect = chartTitleRect()

        return if(showRangeChange) {
            (rect.origin.y + rect.size.height) * 2.18
        } else {
            (rect.origin.y + rect.size.height) * 1.1
        }
    }

    /**
     * Returns the x just past the widest legend name, laid out the way drawChartLegendList lays it
     * out, plus a tenth of a text height; 0 when no legend has a name.
     */
    fun chartLegendValueMarginLeft(): Double {
        val font = getChartLegendFont()
        val left = chartLegendMarginLeft()
        val top = chartLegendMarginTop()
        var result = 0.0

        for (legend in chartLegendList) {
            val text = legend.name

            if (text.length <= 0) continue

            val size = textSizeWithFontSize(text, font, axisFontSize())
            val rect = CGRectMake(left + size.height * 0.5 + size.height * 0.36, top, size.width, size.height)
            val nextValue = rect.origin.x + rect.size.width + size.height * 0.1

            if (nextValue > result) {
                result = nextValue
            }
        }

        return result
    }

    /**
     * The row height is the height of an empty string at the axis font.
     */
    fun chartLegendVerticalHeight(): Double {
        val labelSize = textSizeWithFontSize(stringEmpty, getChartLegendFont(), axisFontSize())
        return labelSize.height * 1
    }

    fun getChartLegendFont(): String {
        return fontName()
    }

    fun getLegendFontSize(): Double {
        return axisFontSize() * 0.86
    }

    /**
     * Lays legends out left to right, starting marginLeftValue from the grid's left edge. Each
     * color bar is centered on the current margin, its name starts 0.36 text heights to the right,
     * and the margin then moves on by the name's width plus 0.9 text heights.
     */
    fun drawHorizontalChartLegendList(legendList: List<ChartLegendItem>, marginLeftValue: Double) {
        var margin: Double = marginLeftValue
        val font: String = fontName()
        val fontSize: Double = axisFontSize()
        val top: Double = gridRect.size.height * 0.0078

        for (legend in legendList) {
            val text: String = legend.name

            if (text.length <= 0) continue

            // legend
            val labelSize: CGSize = textSizeWithFontSize(text, font, getLegendFontSize())
            val rect: CGRect = CGRectMake(CGRectGetMinX(gridRect) + margin + labelSize.height * 0.36, top, labelSize.width, labelSize.height)

            // draw text
            paint.typeface = fontValue(font, fontSize)
            paint.style = Paint.Style.FILL
            paint.color = fontColor

            drawText(text, rect, context, paint)

            // color ball
            val ballWidth: Double = labelSize.height * 0.5
            val ballHeight: Double = labelSize.height * 0.7

            // color ball rect
            val ballRect: CGRect = CGRectMake(CGRectGetMinX(gridRect) + margin - ballWidth / 2, top + (labelSize.height - ballHeight) / 2, ballWidth, ballHeight)

            // draw color ball
            paint.style = Paint.Style.FILL
            paint.color = legend.color
            drawRect(ballRect.origin.x, ballRect.origin.y, ballRect.size.width, ballRect.size.height, context, paint)

            // next margin
            margin += labelSize.width + labelSize.height * 0.9
        }
    }

    fun drawBrandName() {
        val font: String = fontName()
        val fontSize: Double = axisFontSize() * 1.2
        val brandNameText: String = "\u00A9 " + Util.yearOfDate(Util.now) + " Stock Master"
        val left: Double = gridRect.size.width * 0.008

        // size & rect
        val size: CGSize = textSizeWithFontSize(brandNameText, font, fontSize)
        val rect: CGRect = CGRectMake(CGRectGetMinX(gridRect) + left, CGRectGetMaxY(gridRect) - size.height, size.width, size.height)

        // draw
        paint.typeface = fontValue(font, fontSize)
        paint.textAlign = Paint.Align.LEFT
        paint.style = Paint.Style.FILL
        paint.color = 0xE5D0D0D0.toInt()

        drawText(brandNameText, rect, context, paint)
    }

    /**
     * Draws a dashed line across the grid at baseValue, and nothing when baseValue is 0. A
     * separate Paint carries the dash effect so it never reaches the shared paint.
     */
    fun drawHorizontalBaseLine() {
        if (baseValue == 0.0) {
            return
        }

        var verticalScale: Double = verticalScale()
        var y: Double = ordinateOrigin(baseValue) + lineWidth / 2
        var paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.pathEffect = DashPathEffect(floatArrayOf(5.0f, 3.0f), 0.0f)
        paint.color = 0xFFAC0000.toInt()
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = lineWidth.toFloat() / 2.0f
        val pathRef = android.graphics.Path()
        pathRef.moveTo(CGRectGetMinX(gridRect), y)
        pathRef.lineTo(CGRectGetMaxX(gridRect), y)
        context.drawPath(pathRef, paint)
    }

    /**
     * Picks grid values for a duration axis in seconds. It chooses a unit from
     * range/preferredCount: seconds up to 60, minutes up to 3600, hours up to 86400, and days
     * otherwise. It then tries steps of one unit, half a unit, and the step rounded up and down to
     * whole units, and returns the first list whose length is from preferredCount - 1 to
     * preferredCount + 4. Example: 0 to 1200 with 5 wanted gives a step of 240 and the list 1200,
     * 960, 720, 480, 240. When nothing matches it returns an empty list.
     */
    fun durationHorizontalValueList(preferredCount: Int, maxValue: Double, minValue: Double, isIntValue: Boolean, forceValue: Double): MutableList<Double> {
        val diffValue: Double = maxValue - minValue

        if (!isSignificantFloat(diffValue)) return mutableListOf()

        val minCount: Int = if (preferredCount > 2) (preferredCount - 1) else 2
        val maxCount: Int = if (preferredCount > 2) (preferredCount + 5) else 2

        // decimal list value
        val stepValue: Double = diffValue / preferredCount

        // int list value
        if (isIntValue && stepValue < 1.0) {
            val minList: Int = floor(minValue).toInt()
            val maxList: Int = ceil(maxValue).toInt()
            val result: MutableList<Double> = mutableListOf()
            for (index: Int in minList..maxList) {
                result.add(index * 1.0)
            }
            return result
        }

        // auto unit: seconds, minutes, hours or days
        var unitSecond: Double = 86400.0
        if (1.0 <= stepValue && stepValue <= 60.0) {
            unitSecond = 1.0
        } else if (60.0 <= stepValue && stepValue <= 3600.0) {
            unitSecond = 60.0 // 1m ~
        } else if (3600.0 <= stepValue && stepValue <= 86400.0) {
            unitSecond = 3600.0 // 1h ~
        }

        val unitMinute: Double = unitSecond
        val unitSecondStep: Double = stepValue / unitSecond
        val ceilSecond: Double = ceil(unitSecondStep)
        val floorSecond: Double = floor(unitSecondStep)
        val ceilMinute: Double = ceilSecond * unitMinute
        val floorMinute: Double = floorSecond * unitMinute

        // list step value
        val listStepValues: MutableList<Double> = mutableListOf(unitMinute, unitMinute / 2, ceilMinute, floorMinute)

        // step values list
        val allSteps: MutableList<MutableList<Double>> = mutableListOf()
        for (step: Double in listStepValues) {
            val list: MutableList<Double> = stepValueList(step, maxValue, minValue)
            allSteps.add(list)
        }

        // find best step
        for (index: Int in minCount until maxCount) {
            for (list: MutableList<Double> in allSteps) {
                if (list.count() == index) {
                    // A forced value is merged into the chosen list by ensureValue; the percentage
                    // axis forces 1.0 so the no-change line gets a label.
                    if (forceValue == -999999999999.0) {
                        return list
                    }

                    ensureValue(forceValue, list)

                    // best step value
                    return list
                }
            }
        }

        // failed
        return mutableListOf()
    }

    /**
     * Picks grid values on readable steps. From step = range/preferredCount it takes the power of
     * ten at or below the step, at least 1 for integers. It then tries steps of ten times that
     * power, half of that, and the step rounded up and down at that power, and accepts a list of
     * preferredCount - 1 or preferredCount entries. Failing that, it retries with the rounded-up
     * step minus a half, three quarters or a quarter of the power, and finally uses the raw step.
     * Example: 0 to 100 with 5 wanted gives a step of 20 and returns 100, 80, 60, 40, 20.
     */
    fun significantValueList(preferredCount: Int, maxValue: Double, minValue: Double, isIntValue: Boolean, forceValue: Double): MutableList<Double> {
        val diffValue: Double = maxValue - minValue

        if (!isSignificantFloat(diffValue)) return mutableListOf()

        val minCount: Int = if (preferredCount > 2) (preferredCount - 1) else 2
        val maxCount: Int = if (preferredCount > 2) (preferredCount + 1) else 2

        // decimal list value
        val stepValue: Double = diffValue / preferredCount

        // int list value
        if (isIntValue && stepValue < 1.0) {
            val minList: Int = floor(minValue).toInt()
            val maxList: Int = ceil(maxValue).toInt()
            val result: MutableList<Double> = mutableListOf()
            for (index: Int in minList..maxList) {
                result.add(index * 1.0)
            }
            return result
        }

        // Example: a step of 2.26 gives minComma 0 and a power of 1, so the rounded steps are 3
        // and 2.
        val minComma: Double = floor(log10(stepValue))
        val maxComma: Double = if (isIntValue && minComma < 0) 0.0 else minComma
        val tenMax: Double = 10.0.pow(maxComma)
        val significantValue: Double = stepValue / tenMax
        val ceilValue: Double = ceil(significantValue) * tenMax
        val floorValue: Double = floor(significantValue) * tenMax

        // list step value
        var listStepValues: MutableList<Double> = mutableListOf(10.0.pow(maxComma + 1.0), 10.0.pow(maxComma + 1.0) / 2, ceilValue, floorValue)

        // step values list
        var allSteps: MutableList<MutableList<Double>> = mutableListOf()
        for (step: Double in listStepValues) {
            var list: MutableList<Double> = stepValueList(step, maxValue, minValue)
            allSteps.add(list)
        }

        // find best step
        for (index: Int in minCount until maxCount) {
            for (list: MutableList<Double> in allSteps) {
                if (list.count() == index) {
                    if (forceValue == -999999999999.0) {
                        return list
                    }

                    ensureValue(forceValue, list)

                    // best step value
                    return list
                }
            }
        }

        // next value list
        listStepValues = mutableListOf(
            ceilValue - tenMax / 2,
            ceilValue - tenMax / 4 * 3,
            ceilValue - tenMax / 4 * 1
        )
        allSteps = mutableListOf()

        for (step: Double in listStepValues) {
            var list: MutableList<Double> = stepValueList(step, maxValue, minValue)
            allSteps.add(list)
        }

        // find best step again
        for (index: Int in minCount until maxCount) {
            for (list: MutableList<Double> in allSteps) {

                if (list.count() == index) {
                    if (forceValue == -999999999999.0) {
                        return list
                    } else {
                        ensureValue(forceValue, list)

                        // best step value
                        return list
                    }
                }
            }
        }

        // last step
        val lastStepValues: MutableList<Double> = stepValueList(stepValue, maxValue, minValue)

        return lastStepValues
    }

    /**
     * Lists multiples of step from the largest one at or below maxValue downward, stopping before
     * any at or below minValue; the first one is added even when it is itself at or below
     * minValue. Example: step 20, max 95 and min 10 give 80, 60, 40, 20. A step of 0 or less gives
     * an empty list.
     */
    fun stepValueList(step: Double, maxValue: Double, minValue: Double): MutableList<Double> {
        var list: MutableList<Double> = mutableListOf()

        if (step > 0.0) {
            var fixedMax: Double = floor(maxValue / step) * step
            list.add(fixedMax)

            while (true) {
                fixedMax -= step
                if (!(fixedMax > minValue)) break
                list.add(fixedMax)
            }
        }

        return list
    }

    /**
     * Puts value into a descending grid list. An entry within 5.8% of the average gap, (first -
     * last)/count, is replaced by value; otherwise value is inserted before the first smaller
     * entry, or appended at the end. Example: [1.15, 1.10, 1.05, 0.95] has no entry near 1.0 and
     * becomes [1.15, 1.10, 1.05, 1.0, 0.95]. Lists shorter than 2 are left alone.
     */
    fun ensureValue(value: Double, stepValueList: MutableList<Double>) {
        if (stepValueList.count() < 2) {
            return
        }

        val valueRange = (stepValueList[0] - stepValueList[stepValueList.count() - 1]) / stepValueList.count()
        val offset = valueRange * 0.058

        for ((index: Int, eachValue: Double) in stepValueList.withIndex()) {

            if (eachValue > value - offset && eachValue < value + offset) {
                stepValueList[index] = value
                return
            }
        }

        for ((index: Int, eachValue: Double) in stepValueList.withIndex()) {

            if (eachValue < value) {
                stepValueList.add(index, value)
                return
            }
        }

        stepValueList.add(value)
    }

    /**
     * Draws the top and bottom borders, plus a line and a label for each grid value that falls
     * inside the grid. The values come from horizontalValueList or, when that is empty, from the
     * duration or significant step search. Each label uses the first format that applies:
     * percentage axis, percentage value, integer, time of day, duration, and finally plain numbers
     * with decimals chosen from the step size.
     */
    fun drawHorizontalGrid() {

        // check manual value
        var valueList: MutableList<Double> = horizontalValueList

        if (valueList.count() == 0) {
            if (isHorizontalValueDuration) {
                valueList = durationHorizontalValueList(
                    horizontalGridCount,
                    maxValue,
                    minValue,
                    isHorizontalValueInt,
                    if (percentageOrdinateAxis) 1.0 else -999999999999.0
                )
            } else {
                valueList = significantValueList(
                    horizontalGridCount,
                    maxValue,
                    minValue,
                    isHorizontalValueInt,
                    if (percentageOrdinateAxis) 1.0 else -999999999999.0
                )
            }
        }

        // abbr value
        var abbrIntValue = 0

        if (valueList.count() > 0) {
            if (!maxMinSame) {
                // abbr
                val abbrStep: Double = Util.abbrStepValue(minValue, maxValue, valueList.count())
                if (abbrStep < 0.0) {
                    horizontalFullValue = true
                }

                val floatValue = if (horizontalFullValue) {
                    (maxValue - minValue) / valueList.count()
                } else {
                    abbrStep
                }

                // Decimals grow as the step shrinks. Example: a step of 3 gives 0 decimals, 0.5
                // gives 1, 0.05 gives 2 and 0.0005 gives 4.
                abbrIntValue = if (floatValue < 0.000000001) 10 else if (floatValue < 0.00000001) 9 else if (floatValue < 0.0000001) 8 else if (floatValue < 0.000001) 7 else if (floatValue < 0.00001) 6 else if (floatValue < 0.0001) 5 else if (floatValue < 0.001) 4 else if (floatValue < 0.01) 3 else if (floatValue < 0.1) 2 else if (floatValue >= 0.1 && floatValue < 1.0) 1 else 0
            } else {
                abbrIntValue = 2
            }
        }

        // text font
        val font = fontName()
        val lineColor = gridColor

        // main rect
        val rect = gridRect
        // height
        val height = gridHeight
        val lineWidth = lineWidth


        // top grid line
        paint.strokeWidth = (lineWidth / 2).toFloat()
        paint.color = lineColor

        drawLine(CGRectGetMinX(rect), lineWidth / 4, CGRectGetMaxX(rect), lineWidth / 4, context, paint)

        // label column width
        val width = horizontalLabelSize().width

        for (eachValue in valueList) {
            var text = stringEmpty
            var containTextValue = eachValue

            // y value
            var y: Double = ordinateOrigin(containTextValue)

            // percentage grid
            if (percentageOrdinateAxis) {
                // Grid values here are ratios, so y uses the value times firstValue, and the label
                // shows the change: 1.05 reads as about 5%.
                y = ordinateOrigin(containTextValue * firstValue)
                text = Util.abbrTextOfFloat((containTextValue - 1) * 100.0, abbrIntValue) + "%"
            } else {
                if (percentageValue) {
                    y = ordinateOrigin(containTextValue)
                    text = Util.abbrTextOfFloat(containTextValue) + "%"
                } else {
                // int value grid
                if (isHorizontalValueInt) {
                    y = ordinateOrigin(containTextValue)
                    text = containTextValue.toInt().toString()
                } else {
                // time value grid
                if (isHorizontalValueTime) {
                    y = ordinateOrigin(containTextValue)
                    var today: Date = Util.dateDay(Util.time())
                    // The value counts seconds before midnight: the label is today's start plus
                    // 86400 - value, so 3600 shows 11:00 in the evening.
                    text = Util.dateFormat(Util.datetimeAddSecond(today, 24 * 60 * 60 - containTextValue.toInt()), "h:mm a")
                } else {
                // duration
                    if (isHorizontalValueDuration) {
                        y = ordinateOrigin(containTextValue)

                        // Uses the largest unit not above the value and rounds to no decimals.
                        // Example: 5400 is divided by 3600 and shows 2h; 90 shows 2m.
                        if (1.0 <= containTextValue && containTextValue <= 59.999) {
                            text = String.format("%.0fs", containTextValue / 1)
                        } else if (60.0 <= containTextValue && containTextValue <= 3599.999) {
                            text = String.format("%.0fm", containTextValue / 60)
                        } else if (3600.0 <= containTextValue && containTextValue <= 24 * 60 * 60 - 1.0 + 0.999) {
                            text = String.format("%.0fh", containTextValue / 3600)
                        } else {
                            text = String.format("%.0fd", containTextValue / (24 * 3600))
                        }

                    // normal grid
                    } else {
                        // match y orgin
                        y = ordinateOrigin(containTextValue)

                        // Plain labels are only built for values whose y lands on the grid.
                        if (y >= 0.0 && y <= CGRectGetMaxY(rect)) {
                            if (horizontalFullValue) {
                                // full number
                                text = Util.round(containTextValue, abbrIntValue).toString()
                            } else {
                                if (horizontalValueDecimal > 0) {
                                    // decimal point
                                    text = Util.abbrTextOfFloat(containTextValue, horizontalValueDecimal)
                                } else {
                                    // default
                                    text = Util.abbrTextOfFloat(containTextValue, abbrIntValue)
                                }
                            }
                        }
                    }
                    }
                }
                }
            }

            // size
            val size = textSizeWithFontSize(text, font, axisFontSize())

            // normal grid
            if (y >= 0.0 && y <= CGRectGetMaxY(rect)) {
                // color
                paint.color = lineColor

                // draw line
                drawLine(CGRectGetMinX(rect), y, CGRectGetMaxX(rect), y, context, paint)

                // y
                if (showAxisLabelY) {
                    // Labels are centered on their line but pulled back inside when they would
                    // cross the top or the grid bottom.
                    var axisY = y - size.height / 2
                    // min
                    if (axisY < 0.0 && axisY + size.height > 0.0) {
                        axisY = 0.0
                    } else {
                        // max
                        if (axisY < CGRectGetMaxY(rect) && axisY + size.height > CGRectGetMaxY(rect)) {
                            axisY = CGRectGetMaxY(rect) - size.height
                        }
                    }

                    // label rect, left or right of the grid
                    val labelRect = if (axisLabelLeft) {
                        // Left labels end at the label column's right edge; right labels are
                        // centered in the space between the grid and the panel edge.
                        CGRectMake(width - size.width, axisY, size.width, size.height)
                    } else {
                        CGRectMake(
                            CGRectGetMaxX(rect) + (this.size.width - CGRectGetMaxX(rect) - size.width) / 2,
                            axisY, size.width, size.height
                        )
                    }

                    // draw text
                    paint.typeface = fontValue(fontName(), axisFontSize())
                    paint.style = Paint.Style.FILL
                    paint.color = fontColor
                    drawText(text, labelRect, context, paint)
                }
            }
        }

        // bottom line
        paint.color =  lineColor
        // The bottom border sits half a line below gridHeight; the top border was drawn a quarter
        // line down.
        drawLine(CGRectGetMinX(rect), height + lineWidth / 2, CGRectGetMaxX(rect), height + lineWidth / 2, context, paint)
    }

    fun drawVerticalGrid(chartData: ChartData) {
        if (isIndexAxisX) {
            drawVerticalGridByIndex(chartData)
        } else {
            drawVerticalGridByDate(chartData)
        }
    }

    /**
     * Draws the left border, optionally one line per slot, then a separator and a label at the
     * start of each date group, and finally the right border. lastX advances by spacing × count
     * for each group, so groups of 0, 12 and 20 items with spacing 5 put separators at 0, 60 and
     * 160 from the left. Labels are centered on the separator, or half a slot to its right with
     * dateBlock.
     */
    fun drawVerticalGridByDate(chartData: ChartData) {

        // line width
        val lineWidth: Float = (this.lineWidth / 2).toFloat()
        val lineColor = gridColor

        paint.strokeWidth = lineWidth
        paint.color = lineColor
        paint.strokeCap = Paint.Cap.ROUND

        // date labels
        val dateCountList: MutableList<DateCount> = dateCountList(chartData)
        var lastX: Double = CGRectGetMinX(gridRect)
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        drawLine(lastX, CGRectGetMinY(gridRect), lastX, CGRectGetMaxY(gridRect), context, paint)

        if (showAllVerticalLine) {
            // more lines
            for (index: Int in 0 until chartData.chartItemList.size) {
                val itemX = itemCenterX(horizontalSpacing, index) - horizontalSpacing / 2
                paint.strokeWidth = lineWidth
                paint.color = lineColor
                drawLine(itemX, CGRectGetMinY(gridRect), itemX, CGRectGetMaxY(gridRect), context, paint)
            }
        }

        // font
        val font: String = fontName()
        val fontSize: Double = axisFontSize()

        // date axis
        for (index in 0 until dateCountList.count()) {
            val dateCount: DateCount = dateCountList[index]

            // move x
            lastX += horizontalSpacing * dateCount.count

            // vertical line
            if (!showAllVerticalLine) {
                paint.strokeWidth = lineWidth
                paint.color = lineColor
                drawLine(lastX, CGRectGetMinY(gridRect), lastX, CGRectGetMaxY(gridRect), context, paint)
            }

            // text for axis
            if (showAxisLabelX) {
                // text for axis
                val text: String = dateAxisText(dateCount)
                // text size
                var size: CGSize = textSizeWithFontSize(text, font, fontSize)
                // centered x
                val x: Double = if(dateBlock) (lastX + horizontalSpacing / 2) else lastX
                // text rect
                val rect: CGRect = CGRectMake(x, CGRectGetMaxY(gridRect), size.width, size.height)
                // text attribute
                paint.typeface = fontValue(font, fontSize)
                paint.style = Paint.Style.FILL
                paint.color = fontColor
                paint.textAlign = Paint.Align.CENTER
                // draw text
                drawText(text, rect, context, paint)
            }
        }

        // last vertical line
        paint.strokeWidth = lineWidth
        paint.color = lineColor
        drawLine(CGRectGetMaxX(gridRect), CGRectGetMinY(gridRect), CGRectGetMaxX(gridRect), CGRectGetMaxY(gridRect), context, paint)
    }

    /**
     * Same layout as drawVerticalGridByDate, using index groups and index labels.
     */
    fun drawVerticalGridByIndex(chartData: ChartData) {

        // line width
        val lineWidth: Float = (this.lineWidth / 2).toFloat()
        val lineColor = gridColor

        paint.strokeWidth = lineWidth
        paint.color = lineColor
        paint.strokeCap = Paint.Cap.ROUND

        // date labels
        val dateCountList: MutableList<IndexCount> = indexCountList(chartData)
        var lastX: Double = CGRectGetMinX(gridRect)
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        drawLine(lastX, CGRectGetMinY(gridRect), lastX, CGRectGetMaxY(gridRect), context, paint)

        // more lines
        if (showAllVerticalLine) {
            for (index in 0 until chartData.chartItemList.size) {
                val itemX: Double = itemCenterX(horizontalSpacing, index) - horizontalSpacing / 2
                paint.strokeWidth = lineWidth
                paint.color = lineColor
                drawLine(itemX, CGRectGetMinY(gridRect), itemX, CGRectGetMaxY(gridRect), context, paint)
            }
        }

        // date axis
        for (index in 0 until dateCountList.count()) {
            val dateCount: IndexCount = dateCountList[index]

            // move x
            lastX += horizontalSpacing * dateCount.count

            // vertical line
            if (!showAllVerticalLine) {
                paint.strokeWidth = lineWidth
                paint.color = lineColor
                drawLine(lastX, CGRectGetMinY(gridRect), lastX, CGRectGetMaxY(gridRect), context, paint)
            }

            // text for axis
            if (showAxisLabelX) {
                // text for axis
                val text: String = dateAxisText(dateCount)
                // text size
                val size: CGSize = textSizeWithFontSize(text, fontName(), axisFontSize())
                // centered x
                val x: Double = if(dateBlock) (lastX + horizontalSpacing / 2) else lastX
                // text rect
                val rect: CGRect = CGRectMake(x, CGRectGetMaxY(gridRect), size.width, size.height)
                // text attribute
                paint.typeface = fontValue(fontName(), axisFontSize())
                paint.style = Paint.Style.FILL
                paint.color = this.fontColor
                paint.textAlign = Paint.Align.CENTER
                // draw text
                drawText(text, rect, context, paint)
            }
        }

        // last vertical line
        paint.strokeWidth = lineWidth
        paint.color = lineColor
        drawLine(CGRectGetMaxX(gridRect), CGRectGetMinY(gridRect), CGRectGetMaxX(gridRect), CGRectGetMaxY(gridRect), context, paint)
    }

    /**
     * Spacing between item slots. Example: a grid 300 wide with 61 items gives 5, or 300/61 with
     * dateBlock; a single item takes the whole width.
     */
    fun horizontalSpacing(chartData: ChartData): Double {
        val horizontalSpacing: Double

        if (dateBlock) {
            horizontalSpacing = gridRect.size.width / chartData.chartItemList.size
        } else {
            if (chartData.chartItemList.size == 1) {
                horizontalSpacing = gridRect.size.width
            } else {
                horizontalSpacing = gridRect.size.width / (chartData.chartItemList.size - 1)
            }
        }

        return horizontalSpacing
    }

    /**
     * The slot's left edge, plus half a slot with dateBlock so items sit centered in their cells.
     */
    fun itemCenterX(horizontalSpacing: Double, index: Int): Double {
        val minX: Double = CGRectGetMinX(gridRect)
        val itemOffsetX: Double = minX + horizontalSpacing * index
        return if(dateBlock) itemOffsetX + horizontalSpacing * 0.5 else itemOffsetX
    }

    /**
     * itemWidthRatio takes precedence when set. Otherwise one item fills the grid, and several
     * items get spacing × (1 - 2 × spacing ratio), capped at 2.1% of the grid width. Example:
     * spacing 5 and ratio 0.12 give 3.8, under the 6.3 cap of a grid 300 wide.
     */
    fun itemWidth(chartData: ChartData): Double {
        val horizontalSpacing: Double = horizontalSpacing(chartData)
        if (itemWidthRatio > 0.0) {
            return horizontalSpacing * itemWidthRatio
        }

        if (chartData.chartItemList.size == 1) {
            return CGRectGetWidth(gridRect)
        }

        val width: Double = horizontalSpacing * (1 - 2 * chartItemSpacingRatio)
        val maxWidth: Double = CGRectGetWidth(gridRect) * 0.021

        return if (width > maxWidth) {
            maxWidth
        } else {
            width
        }
    }

    /**
     * Pixels per chart unit on a linear axis.
     */
    fun verticalScale(): Double {
        return gridRect.size.height / (maxValue - minValue)
    }

    /**
     * Down when the close is below the open and up otherwise, so a flat candle uses upColor.
     */
    fun candlestickItemColor(chartData: ChartData, index: Int): Int {
        val item = chartData.chartItemList[index]
        return if (item.close < item.open) downColor else upColor
    }

    fun candlestickItemColor(open: Double, close: Double): Int {
        return if (close < open) downColor else upColor
    }

    fun candlestickItemColorAtIndex(chartData: ChartData, index: Int): Int {
        val item: ChartItem = chartData.chartItemList[index]
        if (item.close < item.open) {
            return downColor
        } else {
            return upColor
        }
    }

    /**
     * The first item has no predecessor and is colored by its own open and close; later items
     * compare their close with the previous item's close.
     */
    fun chartItemColor(chartData: ChartData, index: Int): Int {
        // trend
        if (index == 0) {
            return candlestickItemColor(chartData, index)
        } else {
            val item: ChartItem = chartData.chartItemList[index]
            val preitem: ChartItem = chartData.chartItemList[index - 1]

            if (item.close < preitem.close) {
                return downColor
            } else {
                return upColor
            }
        }
    }

    /**
     * Turns a bucket map into DateCounts in ascending date order, each tagged with dateType.
     */
    fun sortedDateCountList(dictionary: Map<Date, Int>, dateType: DateType): MutableList<DateCount> {
        var list: MutableList<DateCount> = mutableListOf()
        var dates: MutableList<Date> = dictionary.keys.toMutableList().sorted().toMutableList()

        for (eachValue: Date in dates) {

            val count = dictionary[eachValue] ?: continue

            val date: DateCount = DateCount.create(eachValue, count, dateType)
            list.add(date)
        }

        return list
    }

    /**
     * For each boundary in the coarser list that matches a date in the finer list, sets the
     * coarser dateType on the entry just before the match. After shiftDateOfDateCountList moves
     * each date back by one entry, that entry holds the matching date, so its label uses the
     * coarser format; on a day grid, the first of a month gets a month label. A match on the first
     * entry in the first pass has no predecessor and changes nothing.
     */
    fun mergeDateCountList(dateCountList: MutableList<DateCount>, anotherDateCountList: MutableList<DateCount>){
        var preValue: DateCount? = null

        for (anotherEach: DateCount in anotherDateCountList) {
            for (dateCount: DateCount in dateCountList) {
                if (dateCount.date == anotherEach.date) {
                    preValue?.dateType = anotherEach.dateType
                }
                preValue = dateCount
            }
        }
    }

    /**
     * Turns group starts into boundary labels. Each entry takes the next entry's date and the
     * final entry is dropped. The first group's date is kept as a new entry with count 0 when that
     * group has exactly one item, or has items and showFirstAxisDate is set. Example: A:12, B:20,
     * C:8 become B:12, C:20, or A:0, B:12, C:20 with the first date kept; drawing then labels B
     * where its items begin.
     */
    fun shiftDateOfDateCountList(dateCountList: MutableList<DateCount>) {
        if (dateCountList.count() > 1) {
            val date = dateCountList.first()
            val firstDate = date.date
            val firstCount = date.count

            for (index in 0 until dateCountList.count() - 1) {
                val dateCount: DateCount = dateCountList[index]
                val nextDate: DateCount = dateCountList[index + 1]
                dateCount.date = nextDate.date
            }

            // insert first
            if (firstCount > 0 && showFirstAxisDate || firstCount == 1) {
                val newDateCount: DateCount = DateCount()
                newDateCount.date = firstDate
                newDateCount.dateType = date.dateType
                newDateCount.count = 0

                dateCountList.add(0, newDateCount)
            }

            // remove last date
            dateCountList.removeAt(dateCountList.count() - 1)
        }
    }

    /**
     * Index version of sortedDateCountList.
     */
    fun sortedIndexCountList(dictionary: Map<Int, Int>, dateType: DateType): MutableList<IndexCount> {
        var list: MutableList<IndexCount> = mutableListOf()
        var dates: MutableList<Int> = dictionary.keys.toMutableList().sorted().toMutableList()

        for (eachValue: Int in dates) {

            val count = dictionary[eachValue] ?: continue

            val date = IndexCount.create(eachValue, count, dateType)
            list.add(date)
        }

        return list
    }

    /**
     * Index version of mergeDateCountList, matching on index.
     */
    fun mergeIndexCountList(indexCountList: MutableList<IndexCount>, anotherIndexCountList: MutableList<IndexCount>){
        var preValue: IndexCount? = null

        for (anotherEach: IndexCount in anotherIndexCountList) {
            for (indexCount: IndexCount in indexCountList) {
                if (indexCount.index == anotherEach.index) {
                    preValue?.dateType = anotherEach.dateType
                }
                preValue = indexCount
            }
        }
    }

    /**
     * Index version of shiftDateOfDateCountList.
     */
    fun shiftIndexOfIndexCountList(indexCountList: MutableList<IndexCount>) {
        if (indexCountList.count() > 1) {
            val index = indexCountList.first()
            val firstIndex = index.index
            val firstCount = index.count

            for (eachIndex in 0 until indexCountList.count() - 1) {
                val indexCount: IndexCount = indexCountList[eachIndex]
                val nextIndex: IndexCount = indexCountList[eachIndex + 1]
                indexCount.index = nextIndex.index
            }

            // insert first
            if (firstCount > 0 && showFirstAxisDate || firstCount == 1) {
                val newIndexCount: IndexCount = IndexCount()
                newIndexCount.index = firstIndex
                newIndexCount.dateType = index.dateType
                newIndexCount.count = 0

                indexCountList.add(0, newIndexCount)
            }

            // remove last index
            indexCountList.removeAt(indexCountList.count() - 1)
        }
    }

    /**
     * When no dateFormat is set, the format follows the group type: minutes "H:s", hour groups
     * "ha", days and weeks "d", months and quarters "MMM", and years "y".
     */
    fun dateAxisText(dateCount: DateCount): String {
        if (dateFormat.length == 0) {
            var format = "MMM"

            when (dateCount.dateType) {
                DateType.Minute -> format = "H:s"
                DateType.Quarter, DateType.Month -> {}
                DateType.Hour, DateType.TwoHour, DateType.FourHour -> format = "ha"
                DateType.Day, DateType.Week -> format = "d"
                DateType.Year, DateType.FiveYear, DateType.TenYear -> format = "y"
            }

            return Util.dateFormat(dateCount.date, format)
        } else {
            return Util.dateFormat(dateCount.date, dateFormat)
        }
    }

    /**
     * Writes the bucket number with a unit suffix when no dateFormat is set. Example: bucket 12 of
     * Month type gives "12mo"; with a dateFormat, only "12" is written.
     */
    fun dateAxisText(indexCount: IndexCount): String {
        if (dateFormat.length == 0) {
            var format = "d"

            when (indexCount.dateType) {
                DateType.Minute -> format = "m"
                DateType.Day, DateType.Week -> {}
                DateType.Hour, DateType.TwoHour, DateType.FourHour -> format = "h"
                DateType.Month -> format = "mo"
                DateType.Quarter -> format = "q"
                DateType.Year, DateType.FiveYear, DateType.TenYear -> format = "y"
            }

            return indexCount.index.toString() + format
        } else {
            return indexCount.index.toString()
        }
    }

    /**
     * Buckets items by index/30 and index/365 with integer division. It uses the 30-item buckets
     * when there are no more than verticalGridMaxCount of them, and the 365-item buckets
     * otherwise. Labels show bucket numbers. Example: indexes 0 to 99 give counts 30, 30, 30, 10
     * and, after the shift, labels 1mo, 2mo and 3mo at 30, 60 and 90 slots.
     */
    fun indexCountList(chartData: ChartData): MutableList<IndexCount> {
        val monthIndex: MutableMap<Int, Int> = mutableMapOf()
        val yearIndex: MutableMap<Int, Int> = mutableMapOf()

        for (index in 0 until chartData.chartItemList.count()) {
            val chartItem: ChartItem = chartData.chartItemList[index]
            val nMonth = chartItem.index / 30
            val nYear = chartItem.index / 365

            increaseIndexCount(monthIndex, nMonth)
            increaseIndexCount(yearIndex, nYear)
        }

        var result = this.sortedIndexCountList(monthIndex, DateType.Month)
        val yearList = this.sortedIndexCountList(yearIndex, DateType.Year)

        if (result.count() <= this.verticalGridMaxCount) {
            this.mergeIndexCountList(result, yearList)
        } else {
            result = yearList
        }

        this.shiftIndexOfIndexCountList(result)

        return result
    }

    /**
     * Counts items per hour, two hours, day, week, month, quarter, year, five years and ten years.
     * It then keeps the finest grouping whose group count is from 1 to verticalGridMaxCount,
     * merging coarser lists into it so boundaries get coarser labels. The finer groupings are only
     * counted when dateType allows: hours below Day, and days to months below Quarter. If nothing
     * fits, the ten-year list is used, and the result is shifted into boundary labels.
     */
    fun dateCountList(chartData: ChartData): MutableList<DateCount> {
        // show date count
        val hourIndex: MutableMap<Date, Int> = mutableMapOf()
        val twoHourIndex: MutableMap<Date, Int> = mutableMapOf()
        val dayIndex: MutableMap<Date, Int> = mutableMapOf()
        val weekIndex: MutableMap<Date, Int> = mutableMapOf()
        val monthIndex: MutableMap<Date, Int> = mutableMapOf()
        val quarterIndex: MutableMap<Date, Int> = mutableMapOf()
        val yearIndex: MutableMap<Date, Int> = mutableMapOf()
        val fiveIndex: MutableMap<Date, Int> = mutableMapOf()
        val tenIndex: MutableMap<Date, Int> = mutableMapOf()

        for (index in 0 until chartData.chartItemList.count()) {
            val chartItem: ChartItem = chartData.chartItemList[index]

            if (this.dateType < DateType.Day) {
                val hour = Util.dateHour(chartItem.date)
                increaseDateCount(hourIndex, hour)

                val twoHour = Util.dateTwoHour(chartItem.date)
                increaseDateCount(twoHourIndex, twoHour)
            }

            if (this.dateType < DateType.Quarter) {
                val day = Util.dateDay(chartItem.date)
                increaseDateCount(dayIndex, day)

                val week = Util.dateWeek(chartItem.date)
                increaseDateCount(weekIndex, week)

                val month = Util.dateMonth(chartItem.date)
                increaseDateCount(monthIndex, month)
            }

            val quarter = Util.dateQuarter(chartItem.date)
            increaseDateCount(quarterIndex, quarter)

            val year = Util.dateYear(chartItem.date)
            increaseDateCount(yearIndex, year)

            val five = Util.dateFiveYear(chartItem.date)
            increaseDateCount(fiveIndex, five)

            val ten = Util.dateTenYear(chartItem.date)
            increaseDateCount(tenIndex, ten)
        }

        var dateCountList: MutableList<DateCount> = this.sortedDateCountList(hourIndex, DateType.Hour)
        var towHourList: MutableList<DateCount> = this.sortedDateCountList(twoHourIndex, DateType.TwoHour)
        val dayList: MutableList<DateCount> = this.sortedDateCountList(dayIndex, DateType.Day)
        val weekDayList: MutableList<DateCount> = this.sortedDateCountList(weekIndex, DateType.Day)
        val monthList: MutableList<DateCount> = this.sortedDateCountList(monthIndex, DateType.Month)
        val quarterList: MutableList<DateCount> = this.sortedDateCountList(quarterIndex, DateType.Quarter)
        val yearList: MutableList<DateCount> = this.sortedDateCountList(yearIndex, DateType.Year)
        val fiveYearList: MutableList<DateCount> = this.sortedDateCountList(fiveIndex, DateType.FiveYear)
        val ternYearList: MutableList<DateCount> = this.sortedDateCountList(tenIndex, DateType.FiveYear)

        if (dateCountList.count() > 0 && dateCountList.count() <= this.verticalGridMaxCount) {
            this.mergeDateCountList(dateCountList, dayList)
        } else if (towHourList.count() > 0 && towHourList.count() <= this.verticalGridMaxCount) {
            this.mergeDateCountList(towHourList, dayList)
            dateCountList = towHourList
        } else if (dayList.count() > 0 && dayList.count() <= this.verticalGridMaxCount) {
            this.mergeDateCountList(dayList, monthList)
            this.mergeDateCountList(dayList, yearList)
            dateCountList = dayList
        } else if (weekDayList.count() > 0 && weekDayList.count() <= this.verticalGridMaxCount && dayList.count() <= 30) {
            // week day match
            val weekDic: MutableMap<Date, Date> = mutableMapOf()

            // The week grouping is used only when there are at most 30 days. Each week key is
            // moved to the first day with data within offsets 0 to 5 of it, so the boundary falls
            // on a real item's date.
            for ((eachDate: Date, value: Int) in weekIndex) {
                for (eachday: Int in 0 until 6) {
                    val matchDay = Util.datetimeAddDay(eachDate, eachday)
                    if (dayIndex[matchDay] != null){
                        weekDic[eachDate] = matchDay
                        break
                    }
                }
            }
            if (weekDic.isNotEmpty()) {
                // replace to real day
                for ((weekDay: Date, matchDay: Date) in weekDic) {
                    val weekDayValue: Int = weekIndex[weekDay] ?: 0
                    weekIndex.remove(weekDay)
                    weekIndex[matchDay] = weekDayValue
                }
                dateCountList = sortedDateCountList(weekIndex, DateType.Day)
            } else {
                dateCountList = weekDayList
            }

            this.mergeDateCountList(dateCountList, monthList)
            this.mergeDateCountList(dateCountList, yearList)

        } else if (monthList.count() > 0 && monthList.count() <= this.verticalGridMaxCount) {
            this.mergeDateCountList(monthList, yearList)
            dateCountList = monthList
        } else if (quarterList.count() > 0 && quarterList.count() <= this.verticalGridMaxCount) {
            this.mergeDateCountList(quarterList, yearList)
            dateCountList = quarterList
        } else if (yearList.count() > 0 && yearList.count() <= this.verticalGridMaxCount) {
            this.mergeDateCountList(yearList, fiveYearList)
            this.mergeDateCountList(yearList, ternYearList)
            dateCountList = yearList
        } else if (fiveYearList.count() > 0 && fiveYearList.count() <= this.verticalGridMaxCount) {
            this.mergeDateCountList(fiveYearList, ternYearList)
            dateCountList = fiveYearList
        } else if (ternYearList.count() > 0 && ternYearList.count() <= this.verticalGridMaxCount) {
            dateCountList = ternYearList
        } else {
            dateCountList = ternYearList
        }

        this.shiftDateOfDateCountList(dateCountList)

        return dateCountList
    }

    fun drawChartToImage() { }

    fun saveImage() { }
}
